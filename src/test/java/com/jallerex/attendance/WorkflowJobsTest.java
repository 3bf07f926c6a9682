/*
 * Robolectric tests that drive the app's message centre, notice settings, push handling,
 * application and approval screens, bulletins and work reports against a local server. Each test
 * first sets up server state through the HTTP helpers, using a session cookie from sid, then
 * drives the UI through host. It clicks views, uses host.until to get the next activity and
 * host.run to let work and replies finish. Results are checked on screen, back through the server
 * API, in the shadowed alarm and notification services, or in the app's SQLite database through
 * count. A fresh Host is started before each test and stopped after it.
 */
package com.jallerex.attendance;

import static com.jallerex.attendance.ContactsJobsTest.click;
import static com.jallerex.attendance.ContactsJobsTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.activity.application.ApplicationActivity;
import com.jallerex.attendance.activity.apply.*;
import com.jallerex.attendance.activity.bulletin.BulletinListActivity;
import com.jallerex.attendance.activity.contacts.ContactsActivity;
import com.jallerex.attendance.activity.message.*;
import com.jallerex.attendance.activity.personal.PersonalActivity;
import com.jallerex.attendance.activity.personal.PersonalSettingActivity;
import com.jallerex.attendance.activity.personal.WorkReportActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Jobs 16 to 18: the message centre and its settings, push messages and reminders, bulletins, applications and approvals. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowJobsTest {
    /**
     * Started anew in setUp and stopped in tearDown, so each test has its own host.
     */
    private Host host;
    /**
     * Session cookie of the second account, as "name=value" without attributes; tests use it to
     * file applications and read back their state.
     */
    private String bob;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
        // sid connects to Host.PORT, so it must run after Host.start.
        bob = sid("13800000002", "bob123");
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the next test's Host.start does not find
        // the last one running.
        host.stop();
    }

    @Test
    public void messageCentreReadMarksAndActions() throws Exception {
        // Two applications by bob make two approval notices for the admin, hence the badge below
        // and the count "2" in the Approvals group.
        http(bob, "/app/workflow/apply.htm", "type=leave&reason=Dentist");
        http(bob, "/app/workflow/apply.htm", "type=trip&reason=Fair");
        Activity main = host.login("13800000001", "admin123");
        host.run(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_badge).getVisibility());
        main.findViewById(R.id.message_icon).performClick();
        Activity centre = host.until(MessageListActivity.class);
        host.run(1500);
        ListView groups = centre.findViewById(R.id.message_type_list);
        assertEquals("2", ((TextView) row(groups, "Approvals").findViewById(R.id.message_number)).getText().toString());
        click(groups, "Approvals");
        Activity info = host.until(MessageInfoActivity.class);
        host.run(1000);
        // row builds its view anew from the adapter, so this reads the group's state after the
        // notices were opened; none are left unread in the local table either.
        assertEquals(View.GONE, row(groups, "Approvals").findViewById(R.id.message_number).getVisibility());
        assertEquals(0, unread());
        ListView messages = info.findViewById(R.id.message_info_list);
        // shown finds the Approve label inside the Dentist row; the server's passed list then
        // confirms the decision reached it.
        shown(row(messages, "Dentist"), "Approve").performClick();
        host.run(1000);
        assertTrue(text(row(messages, "Dentist")).contains("Approved"));
        assertTrue(http(bob, "/app/workflow/myList.htm", "type=pass").contains("Dentist"));
        // Opened again, the centre gets the decided notice again, changed and so unread; the other keeps its read mark.
        info.finish();
        centre.finish();
        host.until(com.jallerex.attendance.activity.main.MainActivity.class).findViewById(R.id.message_icon).performClick();
        centre = host.until(MessageListActivity.class);
        host.run(1500);
        // Only the changed notice counts as unread now.
        assertEquals("1", ((TextView) row(centre.findViewById(R.id.message_type_list), "Approvals").findViewById(R.id.message_number)).getText().toString());
        click(centre.findViewById(R.id.message_type_list), "Approvals");
        info = host.until(MessageInfoActivity.class);
        host.run(1000);
        View dentist = row(info.findViewById(R.id.message_info_list), "Dentist");
        // shown returns null when no view has exactly the text "Approve", so the button is gone
        // from the decided row.
        assertTrue(text(dentist).contains("Approved") && shown(dentist, "Approve") == null);
    }

    @Test
    public void notificationSettingsAndReminderTime() throws Exception {
        // The admin's own session, used to read the saved notice config from the server.
        String alice = sid("13800000001", "admin123");
        Activity main = host.login("13800000001", "admin123");
        main.findViewById(R.id.profile_image).performClick();
        Activity personal = host.until(PersonalActivity.class);
        host.run(1000);
        click(personal.findViewById(R.id.personal_setting_list), personal.getString(R.string.app_com_setting));
        Activity settings = host.until(PersonalSettingActivity.class);
        host.run(500);
        ListView list = settings.findViewById(R.id.setting_list);
        // Position 1 of the settings list opens the message settings; the view comes from the
        // adapter because performItemClick needs one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity notice = host.until(MessageSettingActivity.class);
        host.run(1000);
        notice.findViewById(R.id.emp_weekly_report_switch_btn).performClick();
        host.run(1000);
        // Turning the weekly report switch off is saved on the server, as the config reply shows.
        assertTrue(http(alice, "/app/notice/getNoticeConfig.htm", "").contains("\"empWeeklyReport\":\"OFF\""));
        notice.findViewById(R.id.work_on_notice_time_container).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        host.run(1500);
        assertTrue(Host.texts(notice).contains("30 minutes before work"));
        // The reminder alarm is set again for 08:30, thirty minutes before work starts.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(set.get(0).getTriggerAtMs());
        // Compares minutes since midnight in one assert: 8 × 60 + 30 = 510, and 08:30 gives 8 × 60
        // + 30 = 510 too.
        assertEquals(8 * 60 + 30, at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE));
        notice.findViewById(R.id.sign_notice_switch_btn).performClick();
        host.run(1500);
        // Turning the sign-in notice off cancels the alarm, leaving none scheduled.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void pushMessagesAndReminderAlarm() throws Exception {
        Activity main = host.login("13800000002", "bob123");
        // bob has no messages at login, so the badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.message_badge).getVisibility());
        // The sign-in reminder the main screen set rings as a notification.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Polls at most 50 times 100 ms, about five seconds, for the main screen to schedule its
        // alarm; get(0) below needs one.
        for (int i = 0; i < 50 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++) host.run(100);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        host.run(500);
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Time to sign in", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        http(bob, "/app/workflow/apply.htm", "type=leave&reason=Dentist");
        String alice = sid("13800000001", "admin123");
        // between takes the first "id": value from the admin's pending list, that is, the audit id
        // of bob's application, and passes it in a batch.
        http(alice, "/app/workflow/batchAction.htm", "action=pass&auditIds=" + between(http(alice, "/app/workflow/dealwithList2.htm", "type=1"), "\"id\":", ","));
        // A received notification with empty extras is enough for the main screen to show the
        // badge again.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{}");
        host.run(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_badge).getVisibility());
        // Opening a notification of type apply brings up the message centre.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{'msg_id':1,'cid':1,'type':'apply'}");
        Activity centre = host.until(MessageListActivity.class);
        host.run(1500);
        click(centre.findViewById(R.id.message_type_list), "My applications");
        Activity info = host.until(MessageInfoActivity.class);
        host.run(1000);
        assertTrue(Host.texts(info).contains("Your Leave application was approved by Alice Admin"));
        // The server withdraws the message: it leaves the open list and the database.
        String id = between(http(bob, "/app/notice/latest2.htm", "full=true"), "\"id\":\"", "\"");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{'type':'DELETE','cid':1,'msgId':'" + id + "'}");
        host.run(1000);
        assertFalse(Host.texts(info).contains("Your Leave application was approved by Alice Admin"));
        assertEquals(0, count("select count(*) from message where id = ?", id));
    }

    @Test
    public void applicationsGridAndMyApplications() throws Exception {
        http(bob, "/app/workflow/apply.htm", "type=leave&reason=Dentist");
        // Tab 1 of the logged-in main screen gives the application screen.
        Activity apply = ContactsJobsTest.tab(host.login("13800000002", "bob123"), 1, NewVersionApplyActivity.class, host);
        assertTrue(Host.texts(apply).containsAll(java.util.Arrays.asList("Attendance", "Leave", "Office", "Expense")));
        click(apply.findViewById(R.id.apply_category_container), "Business trip");
        Activity form = host.until(WebViewActivity.class);
        // The form is opened by a relative URL carrying the chosen type.
        assertEquals("/app/workflow/form.htm?type=trip", form.getIntent().getStringExtra("url"));
        form.finish();
        host.run(300);
        apply.findViewById(R.id.my_apply_btn).performClick();
        Activity mine = host.until(MyApplyActivity.class);
        host.run(1500);
        // Page 0 lists bob's waiting application; page 1 does not.
        assertTrue(text(tab(mine, 0)).contains("Leave (waiting)"));
        assertFalse(text(tab(mine, 1)).contains("Leave"));
    }

    @Test
    public void approvalsFilteredAndBatchApproved() throws Exception {
        http(bob, "/app/workflow/apply.htm", "type=leave&reason=Dentist");
        http(bob, "/app/workflow/apply.htm", "type=trip&reason=Fair");
        http(bob, "/app/workflow/apply.htm", "type=expense&reason=Taxi");
        Activity apply = ContactsJobsTest.tab(host.login("13800000001", "admin123"), 1, NewVersionApplyActivity.class, host);
        apply.findViewById(R.id.my_approval_btn).performClick();
        Activity approvals = host.until(MyApprovalActivity.class);
        host.run(1500);
        // The tab title counts the three applications filed above.
        assertTrue(Host.texts(approvals).contains("Pending(3)"));
        // Kept across the filter and the batch action; the same page view is read again after
        // each.
        View pending = tab(approvals, 0);
        approvals.findViewById(R.id.right_text_btn).performClick();
        host.run(1000);
        Dialog filter = ShadowDialog.getLatestDialog();
        click(filter.findViewById(R.id.condition_list), "Expense");
        filter.findViewById(R.id.search_btn).performClick();
        host.run(1000);
        assertTrue(text(pending.findViewById(R.id.load_more_list)).contains("Taxi"));
        assertFalse(text(pending.findViewById(R.id.load_more_list)).contains("Dentist"));
        // Tapping the filter's chip drops it.
        ((ViewGroup) pending.findViewById(R.id.filter_container)).getChildAt(0).performClick();
        host.run(1000);
        assertTrue(text(pending.findViewById(R.id.load_more_list)).contains("Dentist"));

        // After this, clicks on rows select them, as the "2 selected" check shows, rather than
        // opening them.
        approvals.findViewById(R.id.right_option_text).performClick();
        click(pending.findViewById(R.id.load_more_list), "Dentist");
        click(pending.findViewById(R.id.load_more_list), "Fair");
        assertTrue(Host.texts(approvals).contains("2 selected"));
        pending.findViewById(R.id.pass_btn).performClick();
        host.run(1500);
        String left = text(pending.findViewById(R.id.load_more_list));
        // left is the assertion message, so a failure shows what was still listed.
        assertTrue(left, left.contains("Taxi") && !left.contains("Dentist") && !left.contains("Fair"));
        assertTrue(Host.texts(approvals).contains("Pending(1)"));
        String passed = http(bob, "/app/workflow/myList.htm", "type=pass");
        // Only the two chosen applications reached bob's passed list on the server.
        assertTrue(passed, passed.contains("Dentist") && passed.contains("Fair") && !passed.contains("Taxi"));
    }

    @Test
    public void bulletinsReportsAndApplicationCentre() throws Exception {
        String alice = sid("13800000001", "admin123");
        // The admin posts a bulletin and bob files a type 1 report, which the admin's report
        // screen shows as one received weekly report.
        http(alice, "/app/bulletin/add.htm", "title=Holiday&content=Closed+Friday");
        http(bob, "/app/bulletin/addWorkReport.htm", "type=1&content=Sold+ten");
        // Tab 3 of the main screen is the application centre.
        Activity centre = ContactsJobsTest.tab(host.login("13800000001", "admin123"), 3, ApplicationActivity.class, host);
        click(centre.findViewById(R.id.grid_container), "Bulletins");
        Activity bulletins = host.until(BulletinListActivity.class);
        host.run(1500);
        assertTrue(Host.texts(bulletins).contains("New bulletin"));
        // The bulletin is found on page 1 of the bulletin screen.
        click(tab(bulletins, 1).findViewById(R.id.load_more_list), "Holiday");
        Activity detail = host.until(WebViewActivity.class);
        assertTrue(detail.getIntent().getStringExtra("url").startsWith("/app/bulletin/detail.htm?id="));
        detail.finish();
        bulletins.finish();
        host.run(300);

        click(centre.findViewById(R.id.grid_container), "Work reports");
        Activity reports = host.until(WorkReportActivity.class);
        host.run(1500);
        assertTrue(Host.texts(reports).contains("Received (1)"));
        assertTrue(text(tab(reports, 1)).contains("Weekly report"));
        reports.findViewById(R.id.add_btn).performClick();
        host.run(500);
        // inner digs the dialog's list out of its decor view; choosing Weekly report opens the
        // form for type 1.
        click(inner(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "Weekly report");
        assertEquals("/app/bulletin/reportForm.htm?type=1", host.until(WebViewActivity.class).getIntent().getStringExtra("url"));
        // top is the report form opened just above.
        host.top().finish();
        reports.finish();
        host.run(300);

        // The bridge asks the server for the screen's data, then opens the directory at the user's department.
        click(centre.findViewById(R.id.grid_container), "My department");
        Activity department = host.until(ContactsActivity.class);
        host.run(1500);
        assertTrue(Host.texts(department).containsAll(java.util.Arrays.asList("Sales", "Engineering", "Alice Admin")));
    }

    /** The push service's broadcast for a notification or message, with the extras it carries. */
    private static void push(String action, String extra) {
        // Single quotes become double so callers can write JSON without escaping; the whole string
        // goes in one extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra("cn.jpush.android.EXTRA", extra.replace('\'', '"')));
    }

    private static int unread() {
        // The read flag is bound as the string "0" because rawQuery binds arguments as strings.
        return count("select count(*) from message where read = ?", "0");
    }

    private static int count(String sql, String arg) {
        // Opens the app's database read-only; try-with-resources closes the cursor and then the
        // database even when an assert fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("woqu.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             android.database.Cursor c = db.rawQuery(sql, new String[]{arg})) {
            // A count(*) query always gives exactly one row, so moving to the first row is enough.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Returns the first row whose text contains the given text. Each row is built by getView with
     * no view to reuse, so it reflects the adapter's data at call time; tests call row again after
     * a change. With no match it fails the test, naming the text.
     */
    private static View row(View list, String text) {
        ListView l = (ListView) list;
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            if (text(row).contains(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, unlike row,
     * which matches by contains; returns the first match or null. A match in a child is searched
     * again to return it.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (shown(((ViewGroup) v).getChildAt(i), text) != null) return shown(((ViewGroup) v).getChildAt(i), text);
        return null;
    }

    /**
     * Depth-first search for the first AdapterView, such as a dialog's list, returning it or null.
     */
    private static View inner(View v) {
        if (v instanceof android.widget.AdapterView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (inner(((ViewGroup) v).getChildAt(i)) != null) return inner(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** The view of a tab list screen's page. */
    private static View tab(Activity a, int page) {
        // Pages are taken in the fragment manager's order, so index 0 is the first page.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(page).getView();
    }

    /**
     * Returns the text after the first from up to the next to. For example, with s =
     * {"id":42,"n":1}, from = "id": and to = a comma, it returns 42.
     */
    private static String between(String s, String from, String to) {
        int i = s.indexOf(from) + from.length();
        return s.substring(i, s.indexOf(to, i));
    }

    /** Logs in over the server's HTTP API, as another device; returns the session cookie. */
    private static String sid(String phone, String password) throws Exception {
        // Logs in with a GET whose query holds the phone and password.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + "/app/login/doLogin.htm?phone=" + phone + "&password=" + password).openConnection();
        String cookie = c.getHeaderField("Set-Cookie");
        // Keeps the cookie up to its first semicolon: "sid=abc; Path=/" gives "sid=abc", the form
        // the Cookie header takes.
        return cookie.substring(0, cookie.indexOf(';'));
    }

    /** A request as the session's user; the reply must be a success. Returns its data. */
    private static String http(String sid, String path, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path + "?" + query).openConnection();
        // The cookie makes the server treat the request as that user's session.
        c.setRequestProperty("Cookie", sid);
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The body is the assert message, so a failing reply is shown whole.
        assertTrue(body, body.contains("\"result\":0"));
        // The reply is URL-decoded so callers can search it for plain text such as a reason or an
        // id.
        return URLDecoder.decode(body, "UTF-8");
    }
}
