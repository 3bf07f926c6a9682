/*
 * Logs an employee into the main screen under Robolectric with native graphics and checks punching
 * by Wi-Fi, GPS, QR code, Bluetooth beacon and face, along with refresh, reminder alarms, the
 * message badge, the bulletin ticker, tabs, the tour dialog and the fence upload service. Server
 * state is prepared over HTTP with sid and post, which send multipart forms as the administrator
 * or the employee while the app runs under its own login. Device conditions are faked through
 * shadows: the Wi-Fi connection, GPS fixes, BLE scan results and camera preview frames. Helpers
 * poll by running the app in 100 ms slices, and click finds only views that are actually visible,
 * so each step waits until the screen shows what it needs.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallerex.attendance.activity.cloudwalk.LiveActivity;
import com.jallerex.attendance.activity.cloudwalk.StartLiveActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.dialog.MainGuideDialog;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The main screen after an employee logs in: the day's attendance from sync, punches of each kind
 * against devices the administrator added, refresh, reminders, badge, bulletin ticker, tabs, tour
 * and fence upload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenJobsTest {
    /**
     * Toast text of a successful punch; toast() uses it as a regex, so it must match the whole
     * text exactly.
     */
    private static final String SIGNED = "Signed in";
    private Host host;
    /**
     * The administrator's session id, obtained once per test before any login in the app.
     */
    private String adminSid;

    @Before
    public void setUp() throws Exception {
        // The screen is drawn frame by frame, so view animations (the refresh spinner's) run.
        ShadowView.setUseRealDrawTraversals(true);
        host = Host.start();
        adminSid = sid("13800000001", "admin123");
    }

    @After
    public void tearDown() {
        host.stop();
        // The draw traversal setting is static, so it is switched back off to keep it from
        // reaching other test classes.
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void wifiPunchSignsOnTheCompanyHotspotOnlyAndRefreshBringsInOtherSigns() throws Exception {
        post(adminSid, "/app/company/addWifi.htm", "ssid", "Office", "bssid", "aa:bb:cc:dd:ee:01");
        // The phone starts on a guest hotspot, not the one the administrator registered.
        wifi("Guest", "aa:bb:cc:dd:ee:99");
        MainActivity main = login();
        // The first login shows the tour dialog, which must close once its start button is tapped.
        Dialog tour = ShadowDialog.getLatestDialog();
        assertTrue(tour instanceof MainGuideDialog && tour.isShowing());
        tour.findViewById(R.id.guide_start_btn).performClick();
        assertFalse(tour.isShowing());
        assertTrue(Host.texts(main).toString(), Host.texts(main).containsAll(Arrays.asList("Jallerex", "Day shift 09:00-18:00",
                "Current Wi-Fi: Guest", "On duty", "Sign in", "Off duty", "Sign out")));
        // A reminder alarm for the 09:00 start must be scheduled, matched as its action plus its
        // content extra.
        await(() -> alarms().contains("com.jallerex.attendance.agents.attendanceRemind Work starts at 09:00"));

        // The guest hotspot is refused with a message naming it.
        sign(main, "Wi-Fi Guest is not a sign-in hotspot of your company");
        wifi("Office", "aa:bb:cc:dd:ee:01");
        sign(main, SIGNED);
        // Once signed in, the Sign in label is gone from the screen.
        assertFalse(Host.texts(main).contains("Sign in"));

        // The same account signs out on the office hotspot straight through the server; the open
        // screen still shows Sign out, and after a pull to refresh that label must be gone.
        post(sid("13800000002", "bob123"), "/app/employee/sign4wifi.htm", "bssid", "aa:bb:cc:dd:ee:01", "signType", "off");
        assertTrue(Host.texts(main).contains("Sign out"));
        pull(main);
        assertFalse(Host.texts(main).toString(), Host.texts(main).contains("Sign out"));
        // Only a Wi-Fi point exists, so neither a start of the fence service nor its alarm may be
        // found.
        assertFalse("no fence upload without GPS points", fenceStarted());
    }

    @Test
    public void gpsPunchSignsWithinTheRangeOnlyAndFenceUploadStarts() throws Exception {
        post(adminSid, "/app/company/addGPS.htm", "name", "HQ", "latitude", "30.2741", "longitude", "120.1551", "range", "200");
        MainActivity main = login();
        // With a GPS point registered, the fence service start or its alarm must appear after
        // login.
        await(MainScreenJobsTest::fenceStarted);
        use(main, "GPS");
        at(30.2841, 120.1551);
        // 0.01 degree north of HQ is about 1,112 m, so the regex expects a four-digit distance
        // starting with 1, along with the 200 m limit.
        sign(main, "You are 1\\d{3} m from HQ; signing is allowed within 200 m");
        at(30.2745, 120.1551);
        // 0.0004 degree north of HQ is about 44 m, inside the 200 m range.
        sign(main, SIGNED);
    }

    @Test
    public void qrCodePunchSignsWithTheScannedMachineCode() throws Exception {
        post(adminSid, "/app/company/addDevice.htm", "name", "Front desk", "code", "KQ-0001");
        MainActivity main = login();
        use(main, "QR code");
        click(main, R.id.sign_in_btn);
        // The scanner receives one preview frame holding a QR code of the device code; the app
        // must then return to the main screen with the success toast.
        frame(host.until(ScanQRCodeActivity.class), "KQ-0001");
        host.until(MainActivity.class);
        toast(SIGNED);
    }

    @Test
    public void beaconAddedWhileOpenIsOfferedAfterRefreshAndSignsWhenFound() throws Exception {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        post(adminSid, "/app/company/addWifi.htm", "ssid", "Office", "bssid", "aa:bb:cc:dd:ee:01");
        MainActivity main = login();
        // The beacon UUID ends in the company id padded to twelve digits, so cid 7 ends it in
        // 000000000007; the beacon is added only after the app is open.
        String uuid = String.format("fda50693-a4e2-4fb1-afcf-%012d", AppContext.getCid());
        post(adminSid, "/app/company/addBeacon.htm", "name", "Door", "uuid", uuid, "major", "10", "minor", "7");
        // A refresh must bring in the beacon added while the screen was open before its punch type
        // is chosen.
        pull(main);
        use(main, "Bluetooth device");
        // The beacon in range advertises its iBeacon frame; a scan reports it.
        UUID u = UUID.fromString(uuid);
        // The advertisement is built in a 30-byte buffer from the UUID's two halves followed by
        // major 10 and minor 7, the values registered above.
        byte[] ad = ByteBuffer.allocate(30).put(new byte[]{2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15}).putLong(u.getMostSignificantBits())
                .putLong(u.getLeastSignificantBits()).putShort((short) 10).putShort((short) 7).put((byte) 0xc5).array();
        // The scan result comes from a made-up device address with an RSSI of -60 dBm.
        shadowOf(bt.getBluetoothLeScanner()).addScanResult(new ScanResult(bt.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(ad), -60, 0));
        sign(main, SIGNED);
    }

    @Test
    public void faceAndGpsPunchNeedsARecordedFaceAndALiveCheck() throws Exception {
        post(adminSid, "/app/company/addGPS.htm", "name", "HQ", "latitude", "30.2741", "longitude", "120.1551", "range", "200");
        // About 15 m from HQ (0.0001 degree in each direction), inside the 200 m range.
        at(30.2742, 120.1552);
        MainActivity main = login();
        use(main, "Face");
        click(main, R.id.sign_in_btn);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without a recorded face, tapping sign offers to register one; the negative button
        // declines the offer.
        assertEquals("Your face is not registered yet. Register it now?", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The same account binds a face image through the server; the field name file makes post
        // send it as a file part.
        post(sid("13800000002", "bob123"), "/app/empauthbio/bind.htm", "file", "face image");
        pull(main);
        click(main, R.id.sign_in_btn);
        click(host.until(StartLiveActivity.class), R.id.bt_startdect);
        LiveActivity live = host.until(LiveActivity.class);
        // Two preview frames, 700 ms apart, are fed to the live check before the app must return
        // with the success toast.
        frame(live, null);
        host.run(700);
        frame(live, null);
        host.until(MainActivity.class);
        toast(SIGNED);
    }

    @Test
    public void bulletinTickerMessageBadgeAndTabs() throws Exception {
        post(adminSid, "/app/bulletin/add.htm", "title", "Fire drill", "content", "Fire drill on Friday at 3 pm");
        // A new process: the version check (and with it the ticker) runs for its first main screen.
        ReflectionHelpers.setStaticField(MainActivity.class, "showUpdateDialog", true);
        MainActivity main = login();
        // Waits until both the message badge and the bulletin container are shown.
        await(() -> main.findViewById(R.id.message_badge).isShown() && main.findViewById(R.id.bulletin_container).isShown());
        // (Robolectric's ViewFlipper shadow hides a lone first child, which Android shows.)
        assertEquals("Fire drill on Friday at 3 pm", ((TextView) ((ViewGroup) main.findViewById(R.id.vf_scroll)).getChildAt(0)).getText().toString());
        click(main, R.id.layout_bulletin_close);
        assertFalse(main.findViewById(R.id.bulletin_container).isShown());

        List<String> opened = new ArrayList<>();
        // The fifth child of main_container is taken as the tab bar; each tab click must start one
        // activity, recorded by short class name in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_container)).getChildAt(4);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        }
        // The message icon supplies the fifth expected activity.
        click(main, R.id.message_icon);
        opened.add(shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals(Arrays.asList(".activity.webview.WebViewActivity", ".activity.apply.NewVersionApplyActivity",
                ".activity.contacts.ContactsActivity", ".activity.application.ApplicationActivity", ".activity.message.MessageListActivity"), opened);
    }

    private MainActivity login() throws Exception {
        host.login("13800000002", "bob123");
        MainActivity main = host.until(MainActivity.class);
        // The login counts as done only once a sign button is visible on the screen.
        await(() -> shown(main.getWindow().getDecorView(), R.id.sign_in_btn) != null);
        return main;
    }

    /** Taps the first sign button and waits for the toast that answers it. */
    private void sign(Activity main, String toast) throws Exception {
        click(main, R.id.sign_in_btn);
        toast(toast);
    }

    private void toast(String pattern) throws Exception {
        // The pattern must match the whole toast text; with no toast the text compared is "null".
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches(pattern));
    }

    /** Runs the app until the condition holds, for at most ten seconds. */
    private void await(BooleanSupplier condition) throws Exception {
        boolean ok;
        // The condition is checked before each run, so the loop ends as soon as it holds; at most
        // 100 runs of 100 ms.
        for (int i = 0; !(ok = condition.getAsBoolean()) && i < 100; i++) host.run(100);
        // On failure the message lists the top screen's texts and the last toast.
        assertTrue("not so on " + Host.texts(host.top()) + ", last toast " + ShadowToast.getTextOfLatestToast(), ok);
    }

    /** Chooses a punch type in the switch icon's list. */
    private void use(Activity main, String type) throws Exception {
        click(main, R.id.device_switch_icon);
        // The switch icon opens an AlertDialog whose rows are matched by text starting with the
        // type name and a space; every matching row is clicked.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (items.getItemAtPosition(i).toString().startsWith(type + " ")) items.performItemClick(null, i, i);
        // One second of running lets the chosen type take effect before the caller goes on.
        host.run(1000);
    }

    /** A downward drag on the attendance list. */
    private void pull(Activity main) throws Exception {
        View v = main.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Eleven touch events 20 ms apart at x=100, from y=50 to y=650 in 60 px steps: DOWN first,
        // UP last and MOVE in between.
        for (int i = 0; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
        // Waits for the refresh spinner to stop, then 300 ms more for the list to update.
        await(() -> !((SwipeRefreshLayout) v).isRefreshing());
        host.run(300);
    }

    private static void wifi(String ssid, String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Both the Wi-Fi info and an active, connected Wi-Fi network are set, so the app sees a
        // live Wi-Fi connection with that SSID and BSSID.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        // Only the fix is simulated; the provider's enabled state is left as it is.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Shows the camera a QR code, or without text a face-like shaded picture. */
    private static void frame(Activity a, String qr) throws Exception {
        // The preview view's private camera field is read by reflection so frames can be pushed
        // into it.
        Camera camera = ReflectionHelpers.getField(a.findViewById(R.id.preview_camera), "camera");
        Camera.Size s = camera.getParameters().getPreviewSize();
        // An NV21 frame is a full luminance plane plus half as many chroma bytes, so 640×480 needs
        // 460,800 bytes.
        byte[] nv21 = new byte[s.width * s.height * 3 / 2];
        // Every byte starts at 128, so the chroma stays neutral and the picture is gray-scale.
        Arrays.fill(nv21, (byte) 128);
        BitMatrix m = qr == null ? null : new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, s.width, s.height);
        for (int y = 0; y < s.height; y++)
            for (int x = 0; x < s.width; x++) nv21[y * s.width + x] = (byte) (m == null ? x * 255 / s.width : m.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static List<String> alarms() {
        List<String> l = new ArrayList<>();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Each alarm becomes its action, a space and its content extra, or "null" when the
            // extra is absent.
            l.add(i.getAction() + " " + i.getStringExtra("content"));
        }
        return l;
    }

    /** The fence upload service started now, or its alarm set for the working day's start. */
    private static boolean fenceStarted() {
        Intent s;
        // Drains the started-service queue, so a later call cannot see starts an earlier one
        // consumed; it then falls back to the scheduled alarms.
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (s.getComponent().getClassName().endsWith(".UCCLocusService")) return true;
        return alarms().toString().contains(".UCCLocusAlarm");
    }

    /** Clicks the first shown view with the id, once the screen shows one. */
    private void click(Activity a, int id) throws Exception {
        // Up to 50 tries with 100 ms of running after each miss, about five seconds.
        for (int i = 0; i < 50; i++, host.run(100)) {
            View v = shown(a.getWindow().getDecorView(), id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + a.getResources().getResourceEntryName(id) + " on " + Host.texts(a));
    }

    private static View shown(View v, int id) {
        // An invisible or gone view hides its whole subtree, so matches beneath it are skipped.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        return null;
    }

    /** Logs in over the server's HTTP API; returns the session id. */
    static String sid(String phone, String password) throws Exception {
        HttpURLConnection c = request(null, "/app/login/doLogin.htm", "phone", phone, "password", password);
        String cookie = c.getHeaderField("Set-Cookie");
        // Closing the input stream completes the exchange; only the header is needed.
        c.getInputStream().close();
        // Keeps the text from the fifth character up to the first ';', the value request later
        // sends back after "SID=".
        return cookie.substring(4, cookie.indexOf(';'));
    }

    /** Posts a form (a "file" field as a file) as the session's user; the reply must be a success. */
    static void post(String sid, String path, String... kv) throws Exception {
        try (InputStream in = request(sid, path, kv).getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"result\":0"));
        }
    }

    private static HttpURLConnection request(String sid, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Each name/value pair becomes a multipart part with boundary b; a field named file also
        // gets a filename, so the server receives it as an upload; kv must hold an even number of
        // strings.
        for (int i = 0; i < kv.length; i += 2)
            form.append("--b\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append(kv[i].equals("file") ? "\"; filename=\"f\"" : "\"")
                    .append("\r\n\r\n").append(kv[i + 1]).append("\r\n");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        // Without a session id the request carries no cookie, as for logging in.
        if (sid != null) c.setRequestProperty("Cookie", "SID=" + sid);
        try (OutputStream out = c.getOutputStream()) {
            // The closing boundary --b-- ends the body, and closing the stream sends it; the reply
            // is left for the caller to read.
            out.write(form.append("--b--\r\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }
}
