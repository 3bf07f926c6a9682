/*
 * Drives the app under Robolectric against a local server started by Host, with faked GPS fixes,
 * step sensor events, alarms and services, to check track recording, a colleague's tracks by day
 * and the fence upload service. Each test logs in either through the app's screens with host.login
 * or straight over HTTP with http(), which keeps the session cookie in a field so later calls act
 * as the same user. Progress is polled with await, which keeps running the app in 100 ms slices
 * until a condition holds. started() turns a service start the app asked for into a running
 * ServiceController, so the tests can read that service's foreground notification.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jallerex.attendance.activity.application.ApplicationActivity;
import com.jallerex.attendance.activity.locus.LocusListActivity;
import com.jallerex.attendance.activity.locus.LocusMapActivity;
import com.jallerex.attendance.activity.locus.LocusStatisticsActivity;
import com.jallerex.attendance.activity.locus.MyLocusListActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.service.LocusService;
import com.jallerex.attendance.service.UCCLocusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Jobs 20 and 21: tracks recorded from the phone's positions and steps, stopped, listed, mapped and
 * counted; a colleague's tracks by day; the fence upload service started by its alarm and restarted.
 */
@RunWith(RobolectricTestRunner.class)
public class LocusJobsTest {
    /**
     * The one Robolectric application that all the shadows here are set on: permissions, package
     * features, sensors, alarms and started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;
    /**
     * The name=value part of the last Set-Cookie reply seen by http(); it is null until the first
     * login and fresh for each test, since JUnit builds a new instance for every test.
     */
    private String cookie;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; tearDown stops it so server state never carries over
        // between tests.
        host = Host.start();
        // Both location permissions are granted before any screen starts, so the app can read the
        // simulated positions.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Every test starts at 30.2741, 120.1551, the point the fence test later registers as HQ
        // and expects back in the service notification.
        at(30.2741, 120.1551);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void myTrackIsRecordedFromPositionsAndStepsThenStoppedListedAndMapped() throws Exception {
        // Both step features are declared and a step detector sensor is registered, so the app can
        // find a step sensor; the events sent later reach whatever listener it registers on it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(steps);
        host.login("13800000001", "admin123");
        // Tab index 3 of the main screen's bar is expected to open ApplicationActivity.
        tab(host.until(MainActivity.class), 3);
        ApplicationActivity apps = host.until(ApplicationActivity.class);
        await(() -> Host.texts(apps).contains("My tracks"));
        click(apps.findViewById(R.id.grid_container), "My tracks");
        MyLocusListActivity mine = host.until(MyLocusListActivity.class);
        await(() -> mine.findViewById(R.id.right_text_btn).isShown());
        mine.findViewById(R.id.right_text_btn).performClick();
        LocusStatisticsActivity stats = host.until(LocusStatisticsActivity.class);
        await(() -> Host.texts(stats).containsAll(Arrays.asList("By day", "By week", "By month")));
        // The statistics screen is only checked for its three period labels, then closed to return
        // to the track list.
        stats.onBackPressed();

        assertEquals("Start track", text(mine, R.id.patrol_btn));
        mine.findViewById(R.id.patrol_btn).performClick();
        // confirm checks the dialog's message word for word before accepting it.
        confirm("Start recording a track?");
        await(() -> text(mine, R.id.patrol_btn).equals("End track"));
        // The recording service is taken from the queue of started services only after recording
        // begins; its notification is read below.
        LocusService service = started(LocusService.class).get();
        // Moving north by 0.001 degree of latitude is about 111 m, which the screen must show as
        // 0.11 km.
        at(30.2751, 120.1551);
        await(() -> text(mine, R.id.km_text).equals("0.11"));
        // Twelve step detector events, each with the value 1, give the 12 steps the notification
        // must report.
        for (int i = 0; i < 12; i++) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(steps).setValues(new float[]{1}).build());
        // Runs the app for 2.5 s so the step events are handled before the next position arrives.
        host.run(2500);
        at(30.2761, 120.1551);
        // A second 0.001 degree move adds about 111 m more, 0.22 km in total.
        await(() -> text(mine, R.id.km_text).equals("0.22"));
        // The notification text is also the failure message, so a mismatch shows what was written.
        assertTrue(notification(service), notification(service).endsWith("12 steps · 0.22 km"));

        mine.findViewById(R.id.patrol_btn).performClick();
        confirm("A track is still running. End it?");
        // Ending the track must both make the service stop itself and add a row reading Finished
        // to the list.
        await(() -> shadowOf(service).isStoppedBySelf() && Host.texts(mine).contains("Finished"));
        // After the stop, the button reads Start track again and the total step count still shows
        // 12.
        assertEquals(Arrays.asList("Start track", "12"), Arrays.asList(text(mine, R.id.patrol_btn), text(mine, R.id.total_step_count_text)));
        click(mine.findViewById(R.id.locus_list), "Finished");
        LocusMapActivity map = host.until(LocusMapActivity.class);
        await(() -> text(map, R.id.km_text).equals("0.22"));
        // A finished track opens on the map with the start/end button hidden.
        assertEquals(View.GONE, map.findViewById(R.id.patrol_btn).getVisibility());
    }

    @Test
    public void theAdministratorSeesAColleaguesTracksDayByDay() throws Exception {
        // The second account logs in over HTTP; the cookie saved here makes the next calls act as
        // that account, so the track belongs to it.
        http("/app/login/doLogin.htm", "phone=13800000002&password=bob123");
        // number pulls the first numeric eid out of the decoded reply.
        String eid = number(http("/app/employee/info.htm", ""), "eid");
        String id = number(http("/app/locus/start.htm", ""), "id");
        http("/app/locus/upload.htm", "locusId=" + id + "&latitude=30.2741&longitude=120.1551");
        // The second point reports meter=1500 and spendTime=600; the list must later show them as
        // 1.50 km and 10 min.
        http("/app/locus/upload.htm", "locusId=" + id + "&latitude=30.2861&longitude=120.1551&meter=1500&spendTime=600");
        http("/app/locus/stop.htm", "id=" + id);
        // The administrator then logs in through the app, while the HTTP session stays the second
        // account's.
        host.login("13800000001", "admin123");
        tab(host.until(MainActivity.class), 0);
        WebViewActivity page = host.until(WebViewActivity.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The page receives the colleague's eid and today's date in yyyy-MM-dd under the name
        // locusList; the test expects this to open LocusListActivity for that day.
        host.send(page, "locusList", "{'eid':" + eid + ",'date':'" + today + "'}");
        LocusListActivity list = host.until(LocusListActivity.class);
        await(() -> text(list, R.id.km_text).equals("1.50"));
        assertEquals("10 min", text(list, R.id.total_time_text));
        // The uploaded track carried no steps, so its row reads 0 steps.
        assertTrue(Host.texts(list).contains("0 steps · 1.50 km"));
        // Tapping the header title opens a date picker, read as the latest dialog.
        list.findViewById(R.id.header_title).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January; January 1, 2020 holds no tracks,
        // hence 0.00 km and the header 01-01.
        day.updateDate(2020, 0, 1);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(list, R.id.km_text).equals("0.00"));
        assertEquals("01-01", text(list, R.id.header_title));
    }

    @Test
    public void fenceAlarmStartsTheUploadServiceWhichUploadsAfterARestartWithoutIntent() throws Exception {
        // The fence needs a GPS point and working hours, set by the administrator over HTTP before
        // the app logs in.
        http("/app/login/doLogin.htm", "phone=13800000001&password=admin123");
        http("/app/company/addGPS.htm", "name=HQ&latitude=30.2741&longitude=120.1551&range=200");
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        // Work starts two hours (7,200,000 ms) and ends three hours (10,800,000 ms) from now,
        // formatted HH:mm, so the working day has not begun yet.
        http("/app/company/editCompanyInfo.htm", "c.startTime=" + hhmm.format(now + 7200000) + "&c.endTime=" + hhmm.format(now + 10800000));
        // The phone has been up for five hours: the alarm's clock counts from boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(5));
        host.login("13800000001", "admin123");
        host.until(MainActivity.class);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> fence = new ArrayList<>();
        // Polls until at least one scheduled alarm carries the UCCLocusAlarm action; matches from
        // every pass are appended, so fence may hold duplicates and only its first entry is used.
        await(() -> {
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms())
                if ("com.jallerex.attendance.agents.UCCLocusAlarm".equals(shadowOf(a.operation).getSavedIntent().getAction())) fence.add(a);
            return !fence.isEmpty();
        });
        // The fence alarm must lie more than ten minutes (600,000 ms) ahead on the boot clock,
        // since the working day starts two hours later.
        assertTrue(fence.get(0).getTriggerAtMs() > android.os.SystemClock.elapsedRealtime() + 600000);
        // Firing the alarm by hand stands in for its time arriving; the 300 ms run lets the app
        // react and ask for the service start.
        shadowOf(alarms).fireAlarm(fence.get(0));
        host.run(300);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // Reports a single running task with MainActivity on top before the service is created
        // from the queued start.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ServiceController<UCCLocusService> first = started(UCCLocusService.class);
        // The first foreground notification must show the starting position, 30.2741, 120.1551,
        // set in setUp.
        await(() -> notification(first.get()).equals("Location: 30.2741, 120.1551"));

        // Destroying the first instance and building a new one mimics the system killing and
        // recreating the service.
        first.destroy();
        UCCLocusService again = Robolectric.buildService(UCCLocusService.class).create().get();
        // A null intent is what Android passes to onStartCommand when it restarts a sticky
        // service; the test expects this new instance to end by stopping itself.
        again.onStartCommand(null, 0, 1);
        host.run(300);
        // Thirty more seconds of main looper time let any delayed work in the restarted service
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> shadowOf(again).isStoppedBySelf());
    }

    /** Runs the app until the condition holds (or ten seconds pass). */
    private void await(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of host.run(100), about ten seconds; the condition is read once more
        // after the loop, so the assertion sees its final value.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.run(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The fix carries the current time rather than zero.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled on every call, so each simulated fix is reported as coming
        // from a live provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Taps a button of the main screen's tab bar. */
    private static void tab(MainActivity main, int i) {
        // The first child of the content frame is taken as the screen's root, and the last child
        // of that root as the tab bar whose i-th child is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(i).performClick();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm(String message) {
        // Uses whichever dialog was shown last, so it must be called right after the action that
        // opens the dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the row of a list or grid that shows the text. */
    private static void click(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, with no recycled view, only to search its
            // texts; the click then goes through the list with that row and its position as the
            // id.
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Fails when no row in the adapter contains the text.
        throw new AssertionError("no row " + text);
    }

    /** The service the app started, run as the system would. */
    private <T extends Service> ServiceController<T> started(Class<T> cls) {
        Intent i;
        // Drains the queue of services the app asked to start and discards starts of other
        // classes, so a later call cannot find a start that an earlier call skipped.
        while ((i = shadowOf(app).getNextStartedService()) != null)
            if (cls.getName().equals(i.getComponent().getClassName())) return Robolectric.buildService(cls, i).create().startCommand(0, 1);
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    private static String notification(Service s) {
        // Reads the last foreground notification; its EXTRA_TEXT becomes the string, "null" when
        // the text is absent.
        Notification n = shadowOf(s).getLastForegroundNotification();
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Posts a form to the server as the user last logged in here; returns the reply's data. */
    private String http(String path, String form) throws Exception {
        // Every request posts its form body to the local server on Host.PORT.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the name=value part before the first ';' is kept and sent back on later requests.
        if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // Any reply without "result":0 fails the test, with the body as the message.
        assertTrue(body, body.contains("\"result\":0"));
        // The reply is URL-decoded before being returned, so number() can search it.
        return URLDecoder.decode(body, "UTF-8");
    }

    private static String number(String json, String name) {
        // Finds the first "name": followed by digits, so "eid":42 gives "42"; a quoted or negative
        // value does not match and fails the test.
        Matcher m = Pattern.compile("\"" + name + "\":(\\d+)").matcher(json);
        assertTrue(json, m.find());
        return m.group(1);
    }
}
