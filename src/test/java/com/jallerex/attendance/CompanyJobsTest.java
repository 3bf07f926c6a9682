/*
 * Drives the attendance app end to end under Robolectric for company and sign-in device jobs,
 * against a local server started by Host before each test and stopped after it. Each test logs in
 * through the real screens, taps rows, buttons and dialogs, and then checks both what the screens
 * show and what the server returns through fetch, which calls RemoteApiClient with the app's own
 * session. The tap, find and menu helpers locate on-screen rows by text, so a test sees only what
 * a user would see. scan feeds a generated QR code to the scanner's camera, and atHeadOffice sets
 * the phone's location fix. The order inside each test follows the app's screen flow: each
 * host.until waits for the next screen before the test touches it.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallerex.attendance.activity.common.InputTextActivity;
import com.jallerex.attendance.activity.company.CompanyInitializationSettingActivity;
import com.jallerex.attendance.activity.company.CreateCompanyActivity;
import com.jallerex.attendance.activity.company.CreateCompanyFinishActivity;
import com.jallerex.attendance.activity.company.NewVersionJoinCompanyActivity;
import com.jallerex.attendance.activity.company.SignDeviceSettingActivity;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.activity.personal.AddBluetoothActivity;
import com.jallerex.attendance.activity.personal.AddGpsActivity;
import com.jallerex.attendance.activity.personal.AddQrcodeDeviceActivity;
import com.jallerex.attendance.activity.personal.AddWifiActivity;
import com.jallerex.attendance.activity.personal.BatchAddWifiList;
import com.jallerex.attendance.activity.personal.CompanyAddressSettingActivity;
import com.jallerex.attendance.activity.personal.CompanyNameSettingActivity;
import com.jallerex.attendance.activity.personal.CompanySettingActivity;
import com.jallerex.attendance.activity.personal.DeviceSettingActivity;
import com.jallerex.attendance.activity.personal.EditCompanyConfirmActivity;
import com.jallerex.attendance.activity.personal.IndustryChooseActivity;
import com.jallerex.attendance.activity.personal.PersonalActivity;
import com.jallerex.attendance.activity.personal.WifiListActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.DayInfo;
import com.jallerex.attendance.bean.InCompany;
import com.jallerex.attendance.bean.SyncEmployeeInfo;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Company and device jobs: switch and join, the create wizard, the company profile and admin, sign-in devices. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    /** Bob's employee id in the seed. */
    private static final int BOB_EID = 5;
    /**
     * The Robolectric application, used for system services, shadows and the intents that open
     * screens directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh Host for every test, so the server data and the app state never carry from one test
     * to the next.
     */
    private Host host;

    /**
     * Host.start must run before any login or fetch, because every helper below goes through this
     * host.
     */
    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    /**
     * Stops the host so the next test starts on a fresh one.
     */
    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void switchCompany() throws Exception {
        Activity main = login();
        // The seed company, read before the second one is created so the test can switch back to
        // it.
        Long first = AppContext.getCid();
        // Creates a second company through the API rather than the wizard, keeping this test on
        // the switch screen alone.
        User second = fetch(h -> RemoteApiClient.newCompany(new RequestParams("c.companyName", "Second Works"), h));
        // Makes the first company current, so that tapping Second Works in the UI is the step that
        // has to change the company.
        this.<Map<String, Object>>fetch(h -> RemoteApiClient.switchCompany(first, h));
        main.findViewById(R.id.profile_image).performClick();
        tap(host.until(PersonalActivity.class), "Switch company");
        tap(host.until(SwitchCompanyActivity.class), "Second Works");
        // The switch reloads the main screen; two seconds of run lets that round trip finish
        // before the checks.
        host.run(2000);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(second.getCid(), AppContext.getCid());
        assertTrue(Host.texts(host.top()).contains("Second Works"));
        // The server must agree with the screen: the entry at index 1 of the member's company
        // list, taken here to be the second company, is marked current.
        List<InCompany> in = fetch(RemoteApiClient::inCompanys);
        assertTrue(in.get(1).isCurrent());
    }

    @Test
    public void joinCompanyByQrCode() throws Exception {
        // The admin dissolves the seed company, so Bob belongs to none and is sent to the join screen.
        this.<User>fetch(h -> RemoteApiClient.login("13800000001", "admin123", h));
        // The dismiss call needs a code texted to the admin, so one is requested first and then
        // read back from the host by phone number.
        fetch(RemoteApiClient::sendCodeToAdmin);
        String code = host.code("13800000001");
        fetch(h -> RemoteApiClient.dismissCompany(code, h));
        // Logs in as Bob through the login screen; with no company left, the app routes him to
        // NewVersionJoinCompanyActivity instead of the main screen.
        host.login("13800000002", "bob123");
        Activity join = host.until(NewVersionJoinCompanyActivity.class);
        join.findViewById(R.id.scan_join_company_btn).performClick();
        // The join link points at the local host's port, so the page the app opens is served by
        // the test server.
        String url = "http://127.0.0.1:" + Host.PORT + "/app/user/join.htm?code=AB12CD";
        // The scanner decodes this URL from a synthetic camera frame (see scan), so the test
        // covers real QR decoding and not only the handling of its result.
        scan(host.until(ScanQRCodeActivity.class), url);
        // A scanned join URL must open unchanged in the web view, passed as the "url" extra.
        assertEquals(url, host.until(WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void createCompanyWizard() throws Exception {
        login();
        // Fakes a connected Wi-Fi network so the sign-device step can offer it as the company's
        // first device.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID carries quotes, in the form Android's WifiInfo reports it.
        shadowOf(wifi).setSSID("\"Nova-Office\"");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Sets the location fix before the wizard opens, so its GPS device is created at latitude
        // 30.2741.
        atHeadOffice();
        // Opens the wizard directly by intent after login; host.run(500) then gives the screen
        // time to load.
        Activity a = host.open(new Intent(app, CreateCompanyActivity.class));
        host.run(500);
        ((EditText) a.findViewById(R.id.company_name)).setText("Nova Works Ltd.");
        ((EditText) a.findViewById(R.id.short_name)).setText("Nova");
        a.findViewById(R.id.area).performClick();
        // The region picker page answers through the app's JavaScript bridge.
        Object bridge = shadowOf((WebView) host.until(WebViewActivity.class).findViewById(R.id.web_view_container)).getJavascriptInterface("AppBridge");
        // The bridge object's class is not visible to the test, so send is looked up by its three
        // String parameters and made accessible before the call.
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        // Plays the page's reply: action "getAddress", a JSON region and the callback id "1".
        send.invoke(bridge, "getAddress", "{\"region\":{\"province\":\"Zhejiang\",\"city\":\"Hangzhou\"}}", "1");
        host.until(CreateCompanyActivity.class);
        // The area field shows province and city joined with no separator, here "Zhejiang" +
        // "Hangzhou".
        assertEquals("ZhejiangHangzhou", ((EditText) a.findViewById(R.id.area)).getText().toString());
        a.findViewById(R.id.scale).performClick();
        // The scale field opens a single-choice AlertDialog; item 1 is checked and then confirmed
        // with the positive button.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(d.getListView(), 1, 1);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(200);
        a.findViewById(R.id.next_btn).performClick();
        Activity s = host.until(SignDeviceSettingActivity.class);
        // The connected network's BSSID appears on the sign-device screen, proving the Wi-Fi fake
        // above reached it.
        assertTrue(Host.texts(s).contains("aa:bb:cc:dd:ee:01"));
        // Because Wi-Fi is connected, the screen must not show the prompt to turn Wi-Fi on.
        assertFalse(Host.texts(s).contains(s.getString(R.string.app_android_openWifi)));
        s.findViewById(R.id.next_btn).performClick();
        Activity init = host.until(CompanyInitializationSettingActivity.class);
        // Taps the shift-name row, which opens InputTextActivity; right_text_btn then saves the
        // typed name back into the settings screen.
        tap(init, "班次名称");
        Activity input = host.until(InputTextActivity.class);
        ((EditText) input.findViewById(R.id.text_input)).setText("Early shift");
        input.findViewById(R.id.right_text_btn).performClick();
        host.until(CompanyInitializationSettingActivity.class).findViewById(R.id.next_btn).performClick();
        Activity finish = host.until(CreateCompanyFinishActivity.class);
        // The finish screen shows the admin's account, the phone number used by login().
        assertTrue(Host.texts(finish).contains("账号:13800000001"));
        finish.findViewById(R.id.left_btn).performClick();
        host.run(2000);
        // The main screen now shows the short name and the new shift; only the name was entered,
        // so the hours shown are the defaults 09:00-18:00.
        assertTrue(Host.texts(host.top()).containsAll(Arrays.asList("Nova", "Early shift 09:00-18:00")));
        // The server holds two devices: index 0 is the Wi-Fi device keyed by BSSID, index 1 the
        // GPS point at the fix from atHeadOffice.
        List<Device> devices = fetch(RemoteApiClient::deviceList);
        assertEquals("aa:bb:cc:dd:ee:01", devices.get(0).getSerialNumber());
        assertEquals(30.2741, devices.get(1).getLocations().get(0).getLatitude(), 1e-6);
    }

    @Test
    public void companyProfile() throws Exception {
        // Reaches company settings from the profile button, as a user would.
        login().findViewById(R.id.profile_image).performClick();
        tap(host.until(PersonalActivity.class), "Company information");
        Activity cs = host.until(CompanySettingActivity.class);
        // The company-name row is found by the seed's current name; the edit is saved with the
        // header's right_text_btn.
        tap(cs, "Jallerex Trading Co., Ltd.");
        Activity name = host.until(CompanyNameSettingActivity.class);
        ((EditText) name.findViewById(R.id.company_name)).setText("Jallerex Group Co., Ltd.");
        name.findViewById(R.id.right_text_btn).performClick();
        // Industry is picked in two levels: a category on IndustryChooseActivity, then, after 300
        // ms, a sub-industry on whatever screen is on top.
        tap(host.until(CompanySettingActivity.class), "Industry");
        tap(host.until(IndustryChooseActivity.class), "Manufacturing");
        host.run(300);
        tap(host.top(), "Electronics");
        tap(host.until(CompanySettingActivity.class), "Company address");
        Activity address = host.until(CompanyAddressSettingActivity.class);
        // The locate button opens MapActivity; confirming it with right_text_btn returns to the
        // address screen, and the street is typed there afterwards.
        address.findViewById(R.id.locate).performClick();
        host.until(MapActivity.class).findViewById(R.id.right_text_btn).performClick();
        ((EditText) host.until(CompanyAddressSettingActivity.class).findViewById(R.id.address)).setText("99 Binjiang Road");
        // Saves with the address activity captured before the map, which is expected to be the
        // same instance the map returned to.
        address.findViewById(R.id.right_text_btn).performClick();
        host.until(CompanySettingActivity.class);
        host.run(500);
        assertTrue(Host.texts(cs).containsAll(Arrays.asList("Jallerex Group Co., Ltd.", "Electronics")));
        // The address row is the last text on the settings screen and ends with the street typed
        // above; the message lists every text if this fails.
        assertTrue(Host.texts(cs).toString(), Host.texts(cs).get(Host.texts(cs).size() - 1).endsWith("99 Binjiang Road"));
        // Checks the saved name, industry and address on the server, not only on screen.
        Company c = this.<SyncEmployeeInfo>fetch(RemoteApiClient::syncEmployeeInfo).getCompany();
        assertEquals(Arrays.asList("Jallerex Group Co., Ltd.", "Electronics", "99 Binjiang Road"), Arrays.asList(c.getCompanyName(), c.getIndustryName(), c.getAddress()));
    }

    @Test
    public void adminStepsNeedTheTextedCode() throws Exception {
        // Both admin actions need a code texted to the admin; this test checks that a wrong code
        // changes nothing and the right one does.
        login();
        Activity transfer = host.open(new Intent(app, EditCompanyConfirmActivity.class)
                .putExtra("type", EditCompanyConfirmActivity.CHANGE_ADMIN).putExtra("eid", BOB_EID));
        // Asks for a code without entering one, only to learn the real code.
        String code = confirm(transfer, null);
        // Builds a code certain to differ from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        confirm(transfer, code.equals("000000") ? "111111" : "000000");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // After the refused transfer, the logged-in user must still be admin.
        assertTrue(this.<DayInfo>fetch(RemoteApiClient::showDayInfo).isAdmin());
        transfer.findViewById(R.id.left_btn).performClick();
        Activity dismiss = host.open(new Intent(app, EditCompanyConfirmActivity.class).putExtra("type", EditCompanyConfirmActivity.DISMISS_COMPANY));
        // The inner call requests and returns the texted code and the outer call enters it, so the
        // dismiss is confirmed with the right code.
        confirm(dismiss, confirm(dismiss, null));
        host.until(SwitchCompanyActivity.class);
        // Once the company is dissolved, the app lands on the switch screen and the user belongs
        // to no company.
        assertTrue(this.<List<InCompany>>fetch(RemoteApiClient::inCompanys).isEmpty());
    }

    @Test
    public void addSignInDevices() throws Exception {
        // Grants location and Bluetooth permissions up front so scanning needs no permission
        // dialogs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Three fake networks: two office networks (5200 MHz and 2412 MHz) and a guest one, which
        // is left unpicked.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office-5G", "aa:bb:cc:00:00:01", "", -50, 5200),
                ShadowScanResult.newInstance("Office-2G", "aa:bb:cc:00:00:02", "", -60, 2412),
                ShadowScanResult.newInstance("Guest", "aa:bb:cc:00:00:03", "", -70, 2412)));
        login().findViewById(R.id.profile_image).performClick();
        tap(host.until(PersonalActivity.class), "Sign-in devices");
        Activity ds = host.until(DeviceSettingActivity.class);

        // The QR code device's serial comes from scanning "M-20481"; the name is typed afterwards
        // and saved with right_text_btn.
        menu(ds, "QR code attendance machine");
        scan(host.until(ScanQRCodeActivity.class), "M-20481");
        Activity qr = host.until(AddQrcodeDeviceActivity.class);
        ((EditText) qr.findViewById(R.id.device_name)).setText("Front desk");
        qr.findViewById(R.id.right_text_btn).performClick();
        host.until(DeviceSettingActivity.class);

        menu(ds, "Add Wi-Fi devices in batch");
        Activity batch = host.until(BatchAddWifiList.class);
        // Picks two rows in the batch list before saving them together.
        tap(batch, "Office-2G");
        tap(batch, "Office-5G");
        batch.findViewById(R.id.right_text_btn).performClick();
        host.run(1000);
        // Networks already added are dropped from the batch list after saving.
        assertFalse(Host.texts(batch).contains("Office-2G"));
        batch.findViewById(R.id.left_btn).performClick();
        host.until(DeviceSettingActivity.class);

        // The GPS screen takes its point from the location fix, so the fix is set before the
        // screen opens.
        atHeadOffice();
        menu(ds, "Add GPS location");
        Activity gps = host.until(AddGpsActivity.class);
        host.run(500);
        // Saved without a name, the point is refused and not stored.
        gps.findViewById(R.id.right_text_btn).performClick();
        host.run(500);
        ((EditText) gps.findViewById(R.id.device_name)).setText("Head office");
        ((Spinner) gps.findViewById(R.id.device_range_spinner)).setSelection(6);
        // Saves a second time, now with a name and the range at spinner index 6.
        gps.findViewById(R.id.right_text_btn).performClick();
        host.until(DeviceSettingActivity.class);
        // Tapping a device row opens a dialog; its positive button opens the edit screen for that
        // device.
        tap(ds, "Head office");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity edit = host.until(AddGpsActivity.class);
        // The edit screen restores the chosen range: stripping non-digits from the selected label
        // must leave "800".
        assertEquals("800", ((Spinner) edit.findViewById(R.id.device_range_spinner)).getSelectedItem().toString().replaceAll("\\D", ""));
        edit.findViewById(R.id.right_text_btn).performClick();
        host.until(DeviceSettingActivity.class);
        host.run(500);
        assertTrue(Host.texts(ds).containsAll(Arrays.asList("Front desk", "Office-2G", "Office-5G", "Head office")));

        // Declares BLE support and enables the adapter so the Bluetooth screen starts a LE scan.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        menu(ds, "Add Bluetooth device");
        Activity bt = host.until(AddBluetoothActivity.class);
        host.run(500);
        // An iBeacon advertisement: UUID fd000000-...-000000000001 (company 1), major 7, minor 9.
        byte[] ad = new byte[30];
        // The fixed header is copied to the start of the 30-byte record; apart from the bytes set
        // below, the rest stays zero.
        byte[] head = {2, 1, 6, 26, (byte) 0xff, 0x4c, 0, 2, 0x15};
        System.arraycopy(head, 0, ad, 0, head.length);
        // Bytes 9, 24, 26 and 28 are set to the values named in the comment above; every other
        // byte keeps its zero.
        ad[9] = (byte) 0xfd;
        ad[24] = 1;
        ad[26] = 7;
        ad[28] = 9;
        // Delivers the record straight to the scan callback the screen registered, as if the
        // device at 00:11:22:33:44:55 had been heard at -60 dBm.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60, ad);
        // Tapping the found device opens a rename dialog; confirming it adds the beacon under the
        // typed name.
        tap(bt, "00:11:22:33:44:55");
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_bluetooth_device_name)).setText("Desk beacon");
        rename.findViewById(R.id.add_beacon_btn_confirm).performClick();
        host.run(1000);
        List<Device> devices = fetch(RemoteApiClient::deviceList);
        assertEquals("Desk beacon", devices.get(devices.size() - 1).getName());
        // Five devices in all: the QR code machine, two Wi-Fi networks, the GPS point and the
        // beacon, added last.
        assertEquals(5, devices.size());
    }

    @Test
    public void pickedWifiIsAddedThenSwitchedOffAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Guest", "aa:bb:cc:00:00:03", "", -70, 2412)));
        login();
        // The "wifi" extra makes the device settings screen go straight on to the Wi-Fi list.
        Activity ds = host.open(new Intent(app, DeviceSettingActivity.class).putExtra("ADD_DEVICE_TYPE", "wifi"));
        tap(host.until(WifiListActivity.class), "Guest");
        Activity add = host.until(AddWifiActivity.class);
        ((EditText) add.findViewById(R.id.device_name)).setText("Guest hall");
        add.findViewById(R.id.right_text_btn).performClick();
        host.until(DeviceSettingActivity.class);
        // tap returns the row, so the row's own switch can be clicked to turn the device off.
        tap(ds, "Guest hall").findViewById(R.id.switch_btn).performClick();
        host.run(500);
        // The only device on the server now has status "OFF".
        assertEquals("OFF", this.<List<Device>>fetch(RemoteApiClient::deviceList).get(0).getDeviceStatus());
        // Tapping the row again opens the dialog whose positive button deletes the device.
        tap(ds, "Guest hall");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(1000);
        assertFalse(Host.texts(ds).contains("Guest hall"));
        // After the delete, both the screen and the server have no device left.
        assertTrue(this.<List<Device>>fetch(RemoteApiClient::deviceList).isEmpty());
    }

    /** The phone's location device reports a fix at the seed company's office. */
    private void atHeadOffice() {
        // Stamped with the current time so the fix counts as fresh.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        // Sets the fix Robolectric's LocationManager hands to the app.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /**
     * Logs in as the seed admin, waits for MainActivity, then gives it two seconds to finish
     * loading.
     */
    private Activity login() throws Exception {
        host.login("13800000001", "admin123");
        Activity main = host.until(MainActivity.class);
        host.run(2000);
        return main;
    }

    /** Without a code, has one texted to the admin and returns it; with one, enters it and confirms. */
    private String confirm(Activity screen, String code) throws Exception {
        // Waits briefly so the confirm screen is ready before it is touched.
        host.run(300);
        if (code == null) {
            // Asks the server to text a code; after one second the host is asked for the code sent
            // to the admin's phone.
            screen.findViewById(R.id.resend_btn).performClick();
            host.run(1000);
            return host.code("13800000001");
        }
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        // Submits the typed code and waits one second for the server's answer; the code is
        // returned so calls can be chained.
        screen.findViewById(R.id.right_text_btn).performClick();
        host.run(1000);
        return code;
    }

    /** Taps the header's add button and then the popup menu's item with the title. */
    private void menu(Activity a, String item) throws Exception {
        // The same right_text_btn serves as the add button on the device screen.
        a.findViewById(R.id.right_text_btn).performClick();
        host.run(200);
        // The menu is the application's latest popup window, so this must run after the click has
        // opened it.
        View list = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(list, item);
    }

    private View tap(Activity a, String text) throws Exception {
        // Searches the whole window, including views outside the activity's content frame.
        return tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows the text, as a user does, once it is on screen; returns the row. */
    private View tap(View root, String text) throws Exception {
        View v = null;
        // Polls up to 50 times, 100 ms of run apart (about five seconds), because rows often
        // appear only after a server reply.
        for (int i = 0; i < 50 && (v = find(root, text)) == null; i++) host.run(100);
        // The message lists every text on the top screen to show what was there instead.
        if (v == null) throw new AssertionError("no row shows " + text + " in " + Host.texts(host.top()));
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        ListView l = (ListView) v.getParent();
        int position = l.getPositionForView(v);
        // Goes through performItemClick with the adapter's id, so the list's item listener runs as
        // it does for a real tap.
        l.performItemClick(v, position, l.getItemIdAtPosition(position));
        host.run(200);
        return v;
    }

    private static View find(View v, String text) {
        // Skips hidden or gone views and their whole subtree, so text the user cannot see never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly, so "Guest" does not match a row showing "Guest hall".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Searches depth first and returns the first match in child order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Shows the QR code to the scanner's camera as a 640x480 NV21 preview frame. */
    private void scan(Activity scanner, String text) throws Exception {
        host.run(300);
        // The code is drawn 400x400 so it fits in the 640x480 frame with room around it.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // An NV21 frame is a full luminance plane plus a half-size chroma plane: 640*480 = 307200
        // luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Fills everything with 128 first, which leaves the chroma plane neutral so the image is
        // grey scale.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                frame[y * 640 + x] = x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40) ? 0 : (byte) 255;
        // Reads the scanner view's private "camera" field and hands the frame to that camera's
        // preview callback, where the app decodes it.
        shadowOf((Camera) ReflectionHelpers.getField(scanner.findViewById(R.id.preview_camera), "camera")).invokePreviewCallback(frame);
    }

    /** Asks the server through the app's own client, with the app's session. */
    @SuppressWarnings("unchecked")
    private <T> T fetch(Consumer<RemoteApiClient.ResponseHandler<T>> call) throws Exception {
        // One slot that the handler fills; null means no answer yet.
        Object[] got = new Object[1];
        call.accept(new RemoteApiClient.ResponseHandler<T>() {
            @Override
            public void onSuccess(T t) {
                // A null result is replaced with a non-null marker so the wait loop can tell it
                // arrived.
                got[0] = t == null ? "" : t;
            }

            @Override
            public void onFailure(String message) {
                // A failure is kept as an AssertionError and thrown on the test thread below.
                got[0] = new AssertionError(message);
            }
        });
        // Waits up to 100 steps of 100 ms (about ten seconds); if no answer comes, null is
        // returned.
        for (int i = 0; i < 100 && got[0] == null; i++) host.run(100);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return (T) got[0];
    }
}
