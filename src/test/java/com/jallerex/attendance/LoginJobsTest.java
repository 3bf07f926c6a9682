/*
 * Checks the app's launch and login paths under Robolectric against the Host server: wrong
 * credentials, a session already open on another device, a first-login password change, company
 * switching and the password reset by code. The app is driven through its screens with Host, while
 * http() posts forms straight to the server with the Client-UUID another-device and keeps that
 * session's cookie, so a test can prepare server state or act as a second phone. toastAfter and
 * dialog poll by running the app in 100 ms slices, up to about ten seconds, for the toast or
 * dialog that an action produces.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerex.attendance.activity.company.NewVersionJoinCompanyActivity;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.activity.login.AccountPasswordSettingActivity;
import com.jallerex.attendance.activity.login.CheckPhoneActivity;
import com.jallerex.attendance.activity.login.FirstLoginModifyPwdActivity;
import com.jallerex.attendance.activity.login.LoginActivity;
import com.jallerex.attendance.activity.login.PhoneInputActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.service.LocusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Start, log in with its status branches, and the forgotten password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private Host host;
    /**
     * Session cookie of the other device's requests, shared by every http() call within one test.
     */
    private String cookie;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void logInRefusesBadCredentialsWarnsOfOtherDeviceAndRestartsTrack() throws Exception {
        // The second account logs in and starts a track from the other device first, so the app's
        // own login later meets an open session and a running track.
        http("/app/login/doLogin.htm", "phone=13800000002&password=bob123");
        http("/app/locus/start.htm", "");
        host.launch();
        Activity login = host.until(LoginActivity.class);
        // Each failed attempt is judged by its toast alone; fill types both fields afresh every
        // time.
        assertEquals("Wrong phone number or password", toastAfter(fill(login, "13800000002", "bob999")));
        assertEquals("This phone number is not registered", toastAfter(fill(login, "13800000099", "bob123")));
        fill(login, "13800000002", "bob123").performClick();
        AlertDialog warning = dialog();
        // A good login for this account shows a dialog whose message must mention another device;
        // accepting it leads on to the main screen.
        assertTrue(((TextView) warning.findViewById(android.R.id.message)).getText().toString().contains("another device"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(MainActivity.class);
        host.run(1000);

        // Service starts recorded so far are cleared, so only those the relaunch asks for are
        // searched.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        host.launch();
        host.until(MainActivity.class);
        Intent service;
        // Walks the started services until a LocusService start turns up; the test passes only
        // when the relaunch, with the account's track still running, asks for that service.
        do service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!LocusService.class.getName().equals(service.getComponent().getClassName()));
    }

    @Test
    public void firstLoginChangesThePassword() throws Exception {
        host.login("13800000004", "dave123");
        Activity change = host.until(FirstLoginModifyPwdActivity.class);
        ((EditText) change.findViewById(R.id.new_password)).setText("dave456");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("dave456");
        // Saving the new password shows a confirmation dialog; accepting it must lead to the main
        // screen.
        change.findViewById(R.id.right_text_btn).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(MainActivity.class);
        // The follow-up login over HTTP must succeed with the new password, which shows the change
        // reached the server.
        http("/app/login/doLogin.htm", "phone=13800000004&password=dave456");
    }

    @Test
    public void userOutsideItsCompanyIsSwitchedIntoAnother() throws Exception {
        http("/app/login/doLogin.htm", "phone=13800000001&password=admin123");
        // After a second company named Spare is created, the administrator's company is deleted
        // with the verification code Host reports for that phone; logging in must still reach the
        // main screen.
        http("/app/user/newcompany.htm", "c.companyName=Spare");
        http("/app/company/sendCode.htm", "");
        http("/app/company/deleteCompany.htm", "code=" + host.code("13800000001"));
        host.login("13800000001", "admin123");
        host.until(MainActivity.class);
    }

    @Test
    public void userWithoutCompanyIsSentToJoinOrSwitch() throws Exception {
        http("/app/login/doLogin.htm", "phone=13800000001&password=admin123");
        http("/app/company/sendCode.htm", "");
        // Deleting the only company leaves the account 13800000002 with none, so both its login
        // and a relaunch must lead to NewVersionJoinCompanyActivity.
        http("/app/company/deleteCompany.htm", "code=" + host.code("13800000001"));
        host.login("13800000002", "bob123");
        host.until(NewVersionJoinCompanyActivity.class);
        host.launch();
        host.until(NewVersionJoinCompanyActivity.class);

        // The administrator's session then creates Spare and adds that account to it; a relaunch
        // must now open SwitchCompanyActivity.
        http("/app/user/newcompany.htm", "c.companyName=Spare");
        http("/app/contacts/addEmployee2.htm", "phone=13800000002&name=Bob&depId=1");
        host.launch();
        host.until(SwitchCompanyActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetByCode() throws Exception {
        host.launch();
        host.until(LoginActivity.class).findViewById(R.id.forgot_btn).performClick();
        Activity input = host.until(PhoneInputActivity.class);
        ((EditText) input.findViewById(R.id.phone)).setText("13800000099");
        // An unknown number must produce the toast held in app_com_register007, compared through
        // the resource rather than as a fixed string.
        assertEquals(input.getString(R.string.app_com_register007), toastAfter(input.findViewById(R.id.next_btn)));
        ((EditText) input.findViewById(R.id.phone)).setText("13800000003");
        input.findViewById(R.id.next_btn).performClick();
        // For a known number, accepting the dialog that follows leads to the code check screen.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity check = host.until(CheckPhoneActivity.class);
        String code = host.code("13800000003");
        EditText codeInput = check.findViewById(R.id.code);
        // Changing only the first character makes the code surely wrong: a leading 1 becomes 2 and
        // anything else becomes 1, so 483920 becomes 183920.
        codeInput.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        assertEquals("Wrong verification code", toastAfter(check.findViewById(R.id.next_btn)));
        codeInput.setText(code);
        check.findViewById(R.id.next_btn).performClick();
        Activity set = host.until(AccountPasswordSettingActivity.class);
        ((EditText) set.findViewById(R.id.new_password)).setText("carol456");
        // Once the new password is saved the app must return to the login screen, where the new
        // password must log in.
        set.findViewById(R.id.finished_btn).performClick();
        fill(host.until(LoginActivity.class), "13800000003", "carol456").performClick();
        host.until(MainActivity.class);
    }

    /** Types phone and password on the login screen; returns its login button. */
    private static View fill(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        return login.findViewById(R.id.login_btn);
    }

    private String toastAfter(View button) throws Exception {
        // Clears earlier toasts, so a stale one is never returned as the answer to this click.
        ShadowToast.reset();
        button.performClick();
        // Polls for up to 100 rounds of 100 ms; it returns null when no toast appears, which fails
        // the caller's assertEquals.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) host.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private AlertDialog dialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog counts, so a dismissed earlier dialog or another dialog
            // type keeps the loop waiting.
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
            host.run(100);
        }
        throw new AssertionError("no dialog");
    }

    /** A request from another device straight to the server; keeps its session. */
    private void http(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        // Marks each request as coming from a device other than the app under test.
        c.setRequestProperty("Client-UUID", "another-device");
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the name=value part before the first ';' is kept and sent back on later requests.
        if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // Replies without "result":0 fail with the body as the message; the body is otherwise
        // dropped.
        assertTrue(body, body.contains("\"result\":0"));
    }
}
