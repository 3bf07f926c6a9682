/*
 * Plays a web page against the app's JavaScript bridge, one test per group of handlers. send()
 * calls the AppBridge object's send method by reflection with a fresh callback id, and answer()
 * polls the web view's last evaluated JavaScript for that id. Because answer() clears what it
 * read, one id can be answered more than once in order. Helpers wait on the Host's looper for the
 * next activity, the dialog on screen or a list's rows. Geocoding, location, wifi, camera frames
 * and the picked files are all faked through Robolectric shadows. Each test starts and stops its
 * own Host.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallerex.attendance.activity.cloudwalk.LiveActivity;
import com.jallerex.attendance.activity.cloudwalk.StartLiveActivity;
import com.jallerex.attendance.activity.contacts.ContactsActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.activity.personal.AboutActivity;
import com.jallerex.attendance.activity.personal.ForgetSafePasswordActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.activity.webview.WebViewPagerActivity;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Job 22: web pages and their JavaScript bridge, one test per group of handlers. The test plays the
 * page: it calls window.AppBridge.send and reads what the app answers through window.onAppBridgeResult.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest {
    /**
     * The application whose system services, strings and cache dir the tests fake and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void navigationAndPageData() throws Exception {
        Activity a = page();
        // The title is sent with spaces around it, and the header is expected to show it trimmed.
        send(a, "setTitle", "{'title':' Leave '}");
        host.run(200);
        assertEquals("Leave", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
        // A callback-type button's key comes back on the menu callback when its text is tapped.
        String menu = send(a, "setOptionButtons", "{'btns':[{'name':'Save','key':'save','actionType':'callback'}]}");
        host.run(200);
        TextView option = a.findViewById(R.id.right_option_text);
        assertEquals("Save", option.getText().toString());
        option.performClick();
        assertTrue(answer(a, menu).contains("\"data\":\"save\""));
        // openPageWithData starts a new web page; next() waits until another activity is on top.
        String opened = send(a, "openPageWithData", "{'url':'/app/detail.htm','title':'Detail','data':{'id':7}}");
        Activity b = next(a);
        assertTrue(Host.texts(b).contains("Detail"));
        // The child page reads back the data object its parent passed.
        assertTrue(answer(b, send(b, "getPageData", "{}")).contains("\"id\":7"));
        // Closing the child with data answers the parent's original openPageWithData callback, not
        // a new one.
        send(b, "closePageWithData", "{'ok':'yes'}");
        assertTrue(answer(a, opened).contains("\"ok\":\"yes\""));
        // Page a is marked home. After two more pages, closeTo home answers true on the topmost
        // page and unwinds to a, finishing b on the way.
        send(a, "setPageKey", "{'pageKey':'home'}");
        send(a, "openPage", "{'url':'/app/list.htm'}");
        b = next(a);
        send(b, "openPage", "{'url':'/app/item.htm'}");
        Activity c = next(b);
        assertTrue(answer(c, send(c, "closeTo", "{'pageKey':'home'}")).contains("\"data\":true"));
        assertTrue(host.run(300) == a && b.isFinishing());
        // With action webview and actived 1, the pager is expected to open with both segment
        // titles shown.
        send(a, "openScrollViewContainer", "{'action':'webview','actived':1,'segments':[{'title':'Day','url':'/app/day.htm'},{'title':'Month','url':'/app/month.htm'}]}");
        Activity pager = host.until(WebViewPagerActivity.class);
        assertTrue(Host.texts(pager).containsAll(Arrays.asList("Day", "Month")));
        send(pager, "setTitle", "{'title':'Stats'}");
        host.run(200);
        assertTrue(Host.texts(pager).contains("Stats"));
    }

    @Test
    public void dialogsAndPickers() throws Exception {
        Activity a = page();
        // The negative button of the confirm dialog answers cancel.
        String cb = send(a, "confirm", "{'title':'Delete?','message':'The draft is lost','confirmName':'Yes','cancelName':'No'}");
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(answer(a, cb).contains("\"status\":\"cancel\""));
        // alert is answered failed here without any button being pressed.
        assertTrue(answer(a, send(a, "alert", "{'message':'Hi','buttonName':'Understood'}")).contains("\"status\":\"failed\""));
        cb = send(a, "datepicker", "{'format':'yyyy/MM/dd'}");
        host.run(200);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero based: updateDate(2024, 2, 5) is 5 March 2024, which
        // yyyy/MM/dd formats as 2024/03/05.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(answer(a, cb).contains("\"result\":\"2024/03/05\""));
        cb = send(a, "dropdownMenu", "{'title':'Type','items':[{'name':'Leave','value':1},{'name':'Trip','value':2}]}");
        AlertDialog menu = dialog();
        // Position 1 selects the second item, Trip, and the positive button then confirms it.
        menu.getListView().performItemClick(null, 1, 1);
        menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(answer(a, cb).contains("\"name\":\"Trip\""));
        send(a, "toast", "{'message':'Saved'}");
        host.run(200);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsAndQrCode() throws Exception {
        Activity a = page();
        String cb = send(a, "scanQRCode", "{}");
        // Width and height 0 ask QRCodeWriter for its smallest matrix. frame() stretches that
        // matrix over the 640 by 480 preview, mapping pixel (x, y) to module (x*w/640, y*h/480),
        // so x = 639 still lands inside the matrix. Dark modules become 0 and light ones 255.
        BitMatrix qr = new QRCodeWriter().encode("ROOM-301", BarcodeFormat.QR_CODE, 0, 0);
        frame(host.until(ScanQRCodeActivity.class), (x, y) -> qr.get(x * qr.getWidth() / 640, y * qr.getHeight() / 480) ? 0 : 255);
        assertTrue(answer(a, cb).contains("\"resultStr\":\"ROOM-301\""));
        cb = send(a, "chooseEmp", "{}");
        Activity contacts = host.until(ContactsActivity.class);
        host.run(1000);
        // Tapping the search bar opens a separate search screen; typing the name filters its
        // employee list, and the first row is chosen.
        contacts.findViewById(R.id.search_bar).performClick();
        Activity search = next(contacts);
        ((EditText) search.findViewById(R.id.edt_key)).setText("Carol");
        click(search.findViewById(R.id.employee_list), 0);
        assertTrue(answer(a, cb).contains("\"title\":\"Carol Dev\""));
    }

    @Test
    @Config(shadows = Places.class)
    public void locationAndMaps() throws Exception {
        // The fix must be placed before the page opens. Places then maps any point to the one
        // address line.
        place(30.2741, 120.1551);
        Activity a = page();
        String here = answer(a, send(a, "currentLocation", "{}"));
        // currentLocation answers with the fix's latitude and the street part as simpleAddress.
        assertTrue(here, here.contains("\"latitude\":30.2741") && here.contains("\"simpleAddress\":\"18 Wensan Road\""));
        String cb = send(a, "selectLocation", "{'latitude':30.2741,'longitude':120.1551}");
        Activity map = host.until(MapActivity.class);
        host.run(1000);
        map.findViewById(R.id.right_text_btn).performClick();
        String picked = answer(a, cb);
        // The picked answer carries the province from Places and the street-only address.
        assertTrue(picked, picked.contains("\"province\":\"Zhejiang\"") && picked.contains("Address\":\"18 Wensan Road\""));
        // viewLocation without coordinates answers failed; with them it opens ViewMapActivity.
        assertTrue(answer(a, send(a, "viewLocation", "{'range':100}")).contains("\"status\":\"failed\""));
        send(a, "viewLocation", "{'latitude':30.2741,'longitude':120.1551}");
        host.until(com.jallerex.attendance.activity.map.ViewMapActivity.class);
    }

    @Test
    public void wifiAndBeacons() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // GPS is enabled before the page opens. The wifi handlers are then tried with wifi off,
        // with a connection, and with scan results.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity a = page();
        wifi.setWifiEnabled(false);
        // With wifi disabled, the handler answers failed.
        assertTrue(answer(a, send(a, "wifi", "{}")).contains("\"status\":\"failed\""));
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(wifi).setConnectionInfo(info);
        String on = answer(a, send(a, "wifi", "{}"));
        assertTrue(on, on.contains("\"bssid\":\"aa:bb:cc:dd:ee:01\"") && on.contains("\"ssid\":\"Office\""));
        // Two scan results, the second at -80 dBm on 2437 MHz. The list answer must name the
        // second network followed directly by its BSSID.
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Office", "aa:bb:cc:dd:ee:01", "", -50, 2412),
                ShadowScanResult.newInstance("Lab", "aa:bb:cc:dd:ee:02", "", -80, 2437)));
        String list = answer(a, send(a, "wifiList", "{}"));
        assertTrue(list, list.contains("\"name\":\"Lab\",\"bssid\":\"aa:bb:cc:dd:ee:02\""));
        send(a, "beaconList", "{}");
        // Instead of answering, beaconList shows an alert titled with the app's bluetooth tip
        // string, which is read from the latest alert.
        assertEquals(app.getString(R.string.app_android_bluetoothTip004), ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void images() throws Exception {
        Activity a = page();
        // A 40 by 30 JPEG is written to the cache and then handed back as the result of the
        // chooser intent, the way a picked photo arrives.
        String cb = send(a, "takeImage", "{'option':'photo'}");
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.run(300);
        shadowOf(a).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String up = answer(a, cb);
        // The first answer may be an interim one containing "request"; the test then waits for the
        // next answer on the same id, which holds the uploaded url.
        if (up.contains("\"request\"")) up = answer(a, cb);
        Matcher url = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(up);
        assertTrue(up, url.find());
        // The stub server must serve the uploaded file back with status 200.
        assertEquals(200, ((HttpURLConnection) new URL(url.group(1)).openConnection()).getResponseCode());

        // Reset so that the loop below waits for the save toast rather than an earlier one.
        ShadowToast.reset();
        send(a, "savePhoto", "{'url':'" + url.group(1) + "'}");
        // Waits up to 50 runs of 100 ms for any toast.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) host.run(100);
        assertEquals(app.getString(R.string.app_com_AddressBook_Employee_0020), ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in the VIMI8 folder under the external DCIM path after the
        // save.
        assertEquals(1, new File(com.blankj.utilcode.util.PathUtils.getExternalDcimPath(), "VIMI8").list().length);

        cb = send(a, "takeImage", "{'option':'camera'}");
        // host.requested returns the capture intent the app started. Its EXTRA_OUTPUT uri is where
        // the photo must be written before the result is delivered.
        Intent capture = host.requested(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent());
        up = answer(a, cb);
        if (up.contains("\"request\"")) up = answer(a, cb);
        url = Pattern.compile("\"url\":\"([^\"]+)\"").matcher(up);
        assertTrue(up, url.find());
        // The camera's 80 x 60 photo, read back at half size.
        Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(new URL(url.group(1)).openStream());
        assertEquals(40, uploaded.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void face() throws Exception {
        Activity a = page();
        // The start screen's button opens LiveActivity, faceToCamera feeds it frames, and the
        // answer then carries an uploaded url.
        String cb = send(a, "livingCheck", "{'url':'/app/workflow/upload.htm'}");
        host.until(StartLiveActivity.class).findViewById(R.id.bt_startdect).performClick();
        faceToCamera();
        assertTrue(answer(a, cb).contains("\"url\":\"http"));
        // faceVerify answers with the id of the matched face token, 5 here.
        cb = send(a, "faceVerify", "{'timeOut':30,'emps':[{'name':'Alice Admin','eid':1,'facetokens':[{'id':5,'bioType':'face','bioData':'token-5'}]}]}");
        host.until(StartLiveActivity.class).findViewById(R.id.bt_startdect).performClick();
        faceToCamera();
        assertTrue(answer(a, cb).contains("\"id\":5"));
    }

    @Test
    public void payNeedsTheSafePassword() throws Exception {
        Activity a = page();
        String pay = "{'title':'Lunch','btnTitle':'Pay now','tradeInfoUrl':'/app/pay/tradeInfo.htm','tradeCreateUrl':'/app/pay/tradeCreate.htm',"
                + "'tradeExecuteUrl':'/app/pay/tradeExecute.htm','datas':{'title':'Lunch','amount':'12.50'}}";
        // The first pay attempt runs before any safe password exists. The pay button then leads to
        // an alert whose positive button opens ForgetSafePasswordActivity, and that screen is
        // closed unused.
        send(a, "woqupay", pay);
        sheet(R.id.pay).findViewById(R.id.pay).performClick();
        AlertDialog unset = dialog();
        assertEquals("你还未设置安全密码, 请设置", ((TextView) unset.findViewById(android.R.id.message)).getText().toString());
        unset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity set = next(a);
        assertTrue(set instanceof ForgetSafePasswordActivity);
        set.finish();
        host.run(300);
        // The password is set over HTTP, outside the app, before the second attempt.
        setSafePassword("135790");
        String cb = send(a, "woqupay", pay);
        Dialog sheet = sheet(R.id.pay);
        assertEquals("Lunch", ((TextView) sheet.findViewById(R.id.title_pay)).getText().toString());
        sheet.findViewById(R.id.pay).performClick();
        Dialog keys = sheet(R.id.ct_keyboard);
        // A wrong six-digit entry toasts and clears the field. The right one completes the trade,
        // answering paySuccess with a trade number and toasting the amount and title.
        type(keys, "111111");
        assertEquals("Wrong safe password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) keys.findViewById(R.id.edt_password)).getText().toString());
        type(keys, "135790");
        assertTrue(answer(a, cb).contains("\"status\":\"paySuccess\",\"data\":{\"tradeNo\""));
        assertEquals("Paid 12.50 for Lunch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsAndBroadcasts() throws Exception {
        Activity a = page();
        // Both callbacks are registered on page a before page b exists; their answers arrive later
        // on these ids.
        String heard = send(a, "onBroadcast", "{'key':'leaveSaved'}");
        String appear = send(a, "pageOnAppear", "{}");
        send(a, "openPage", "{'url':'/app/leave.htm','title':'New leave'}");
        Activity b = next(a);
        // A broadcast from b answers success on b and delivers its data on a's onBroadcast
        // callback.
        assertTrue(answer(b, send(b, "broadcast", "{'key':'leaveSaved','data':{'days':2}}")).contains("\"status\":\"success\""));
        assertTrue(answer(a, heard).contains("\"days\":2"));
        // Going back from b makes a appear again, which answers its pageOnAppear callback.
        b.onBackPressed();
        assertTrue(answer(a, appear).contains("\"status\":\"success\""));
        // With intercept true, the back press is answered on the callback and a stays on top
        // instead of closing.
        String back = send(a, "captureBackAction", "{'intercept':true}");
        host.run(200);
        a.onBackPressed();
        assertTrue(answer(a, back).contains("\"status\":\"success\""));
        assertEquals(a, host.run(300));
        send(a, "openScrollViewContainer", "{'action':'callback','actived':0,'url':'/app/stats.htm','segments':[{'title':'Day'},{'title':'Month'}]}");
        Activity pager = host.until(WebViewPagerActivity.class);
        String segment = send(pager, "onSegmentChanged", "{}");
        // The third child of title_group is expected to be the second segment, answered as index
        // 1.
        host.run(200);
        ((ViewGroup) pager.findViewById(R.id.title_group)).getChildAt(2).performClick();
        assertTrue(answer(pager, segment).contains("\"index\":1"));
    }

    @Test
    public void defaultHandler() throws Exception {
        Activity a = page();
        // An unknown handler answers unsupport and shows an alert whose positive button opens
        // AboutActivity.
        assertTrue(answer(a, send(a, "noSuchHandler", "{}")).contains("\"status\":\"unsupport\""));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(AboutActivity.class);
    }

    /** The main screen's attendance tab opens the user's attendance web page. */
    static Activity page(Host host) throws Exception {
        // Also used by MiscJobsTest. Logs in with the first seeded credentials, then clicks the
        // first child of the last child of the content root.
        host.login("13800000001", "admin123");
        MainActivity main = host.until(MainActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0).performClick();
        return host.until(WebViewActivity.class);
    }

    private Activity page() throws Exception {
        return page(host);
    }

    /** The page calls window.AppBridge.send(handler, json, callbackId); returns the callback id. */
    static String send(Activity page, String handler, String json) throws Exception {
        // Reaches the object the web view registered as AppBridge and calls its send method by
        // reflection, as page JavaScript would. Single quotes in the JSON become double quotes, so
        // requests can be written in Java strings without escaping. The id comes from
        // System.nanoTime, so each call gets its own.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view_container)).getJavascriptInterface("AppBridge");
        Method m = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        m.setAccessible(true);
        String id = "cb" + System.nanoTime();
        m.invoke(bridge, handler, json.replace('\'', '"'), id);
        return id;
    }

    /** The next answer the page gets on the callback: the JSON given to window.onAppBridgeResult. */
    private String answer(Activity page, String id) throws Exception {
        WebView web = page.findViewById(R.id.web_view_container);
        for (int i = 0; i < 100; i++) {
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // An answer is matched by the quoted callback id followed by a comma. Evaluating an
            // empty script then replaces the last evaluated JavaScript, so a second answer() on
            // the same id waits for a newer answer instead of returning this one again. Gives up
            // after 100 runs of 100 ms.
            if (js != null && js.contains("(\"" + id + "\",")) {
                web.evaluateJavascript("", null);
                return js;
            }
            host.run(100);
        }
        throw new AssertionError("no answer on " + id);
    }

    private void click(View list, int position) throws Exception {
        ListView l = (ListView) list;
        // Waits up to 50 runs of 100 ms until the list has a row at position, then clicks that row
        // with the adapter's item id.
        for (int i = 0; i < 50 && (l.getAdapter() == null || l.getAdapter().getCount() <= position); i++) host.run(100);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, l.getItemIdAtPosition(position));
    }

    private Activity next(Activity from) throws Exception {
        // Waits while from is still on top, up to 100 runs of 100 ms, and returns whatever is on
        // top then, which may still be from.
        for (int i = 0; i < 100 && host.top() == from; i++) host.run(100);
        return host.top();
    }

    private AlertDialog dialog() throws Exception {
        return (AlertDialog) sheet(0);
    }

    /** The dialog on screen that shows the view, or with 0 the alert on screen. */
    private Dialog sheet(int viewId) throws Exception {
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and only while it shows; with 0, any showing
            // AlertDialog matches.
            if (d != null && d.isShowing() && (viewId == 0 ? d instanceof AlertDialog : d.findViewById(viewId) != null)) return d;
            host.run(100);
        }
        throw new AssertionError("no dialog");
    }

    /** Taps the digits on the safe password keyboard. */
    private void type(Dialog keys, String digits) throws Exception {
        ViewGroup board = keys.findViewById(R.id.ct_keyboard);
        for (char c : digits.toCharArray()) {
            // Maps a digit to a key index laid out three keys per row: '1' to '9' become 0 to 8,
            // and '0' becomes 10. For '5', k = 4, so row 1, column 1; for '0', k = 10, so row 3,
            // column 1.
            int k = c == '0' ? 10 : c - '1';
            ((ViewGroup) board.getChildAt(k / 3)).getChildAt(k % 3).performClick();
        }
        // One second of running afterwards lets the entered password be checked and answered.
        host.run(1000);
    }

    /** The user sets a safe password from another device, by the code texted to the phone. */
    private void setSafePassword(String password) throws Exception {
        // Only the name=value part of the login cookie, before the first ';', is sent back. The
        // second call triggers the code, and host.code reads that code for the phone number.
        String cookie = post(null, "/app/login/doLogin.htm", "phone=13800000001&password=admin123").getHeaderField("Set-Cookie").split(";")[0];
        post(cookie, "/app/user/sendForgetSecurityPwdCode.htm", "").getInputStream().close();
        post(cookie, "/app/user/setSecurityPwd.htm", "code=" + host.code("13800000001") + "&password=" + password).getInputStream().close();
    }

    private static HttpURLConnection post(String cookie, String path, String form) throws Exception {
        // Writing to the output stream makes HttpURLConnection send a POST; each call must get
        // 200, or the test fails right there.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        return c;
    }

    interface Luma {
        int at(int x, int y);
    }

    /** The screen's camera delivers one 640x480 NV21 preview frame of the given brightness. */
    private void frame(Activity screen, Luma luma) throws Exception {
        host.run(300);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size each:
        // 640*480*3/2 = 460800 bytes. Filling with 128 leaves the chroma neutral, and only the
        // first 307200 luma bytes are set from luma.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++) for (int x = 0; x < 640; x++) nv21[y * 640 + x] = (byte) luma.at(x, y);
        // The camera is read from the preview view's camera field, and its shadow delivers the
        // frame to the registered preview callback.
        Camera camera = ReflectionHelpers.getField(screen.findViewById(R.id.preview_camera), "camera");
        shadowOf(camera).invokePreviewCallback(nv21);
        host.run(300);
    }

    /** The user holds a face to the live check's camera until it passes. */
    private void faceToCamera() throws Exception {
        Activity live = host.until(LiveActivity.class);
        // Each frame is dark on the left half (30) and bright on the right half (220). Up to ten
        // frames are sent, stopping once LiveActivity is finishing.
        for (int i = 0; i < 10 && !live.isFinishing(); i++) frame(live, (x, y) -> x < 320 ? 30 : 220);
    }

    /** The phone's position fix, with location on and allowed. */
    private void place(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamped with the current time rather than left at zero.
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The phone's geocoder: every point lies at one address in Hangzhou. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            // Any point gets the same address line but keeps the queried coordinates, so answers
            // echo the latitude and longitude that were asked for; max is not used.
            Address at = new Address(Locale.CHINA);
            at.setAdminArea("Zhejiang");
            at.setLocality("Hangzhou");
            at.setSubLocality("Xihu");
            at.setAddressLine(0, "ZhejiangHangzhouXihu18 Wensan Road");
            at.setLatitude(lat);
            at.setLongitude(lng);
            listener.onGeocode(Collections.singletonList(at));
        }
    }
}
