/*
 * Drives the app's account, personal and language screens end to end under Robolectric against a
 * local server started fresh for each test, tapping views and checking toasts, dialogs and screen
 * texts. Most helpers (row, view, dialog, shownDialog, toastWhen) poll by calling host.run(100) up
 * to 100 times, so server replies that arrive later have time to land before an assertion reads
 * the screen. The http helper acts as a second client that talks to the same server with its own
 * session cookie, so a test can confirm server state independently of the app. tearDown clears the
 * server.seed property that one test sets, so a custom seed does not carry into later tests.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerex.attendance.activity.login.LoginActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.personal.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Account jobs: password and phone change, safe password, personal info and logout, language and About. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Phone number of the main test account; its starting password is bob123 and its starting safe
     * password is unset, as the safe-password test assumes.
     */
    private static final String BOB = "13800000002";
    /**
     * Reassigned inside forcedUpdateAndAlertBulletinAtStartThenDebugPagesAndAbout after the seed
     * property is set, so that test runs against a server started with its own seed.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("server.seed");
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() throws Exception {
        // Row 1 of the account list opens the password change; row 0 opens the phone change, as
        // the next test uses.
        row(account(), R.id.account_setting_list, 1);
        Activity change = host.until(ChangePasswordActivity.class);
        // Returns the save button so the same button can be tapped again after the fields are
        // refilled; this first try has a wrong old password.
        View save = passwords(change, "bob999", "bob456", "bob456");
        assertEquals("Wrong password", toastAfter(save));
        // Correct old password but a confirmation that differs from the new one, so the app's own
        // mismatch message is expected.
        passwords(change, "bob123", "bob456", "bob457");
        assertEquals(change.getString(R.string.app_com_passwordManagement0010), toastAfter(save));
        // All three fields are valid now, so the save succeeds, shows the new-password message and
        // closes the screen.
        passwords(change, "bob123", "bob456", "bob456");
        assertEquals(change.getString(R.string.app_com_newPassword4), toastAfter(save));
        assertTrue(change.isFinishing());
        // Logs in from the test's own client: the new password must be accepted ("result":0) and
        // the old one refused.
        assertTrue(http("/app/login/doLogin.htm", "phone=" + BOB + "&password=bob456").contains("\"result\":0"));
        assertTrue(http("/app/login/doLogin.htm", "phone=" + BOB + "&password=bob123").contains("Wrong phone number or password"));
    }

    @Test
    public void changePhoneChecksPasswordAndCodeThenLogsInAgain() throws Exception {
        row(account(), R.id.account_setting_list, 0);
        Activity main = host.until(ChangePhoneMainActivity.class);
        assertEquals(BOB, ((TextView) main.findViewById(R.id.phone_text)).getText().toString());
        main.findViewById(R.id.change_phone_btn).performClick();
        // The class name is used exactly as the app declares it.
        Activity change = host.until(ChangePhoneActicity.class);
        View next = change.findViewById(R.id.right_text_btn);
        ((EditText) change.findViewById(R.id.password)).setText("bob999");
        assertEquals("Wrong password", toastAfter(next));
        ((EditText) change.findViewById(R.id.password)).setText("bob123");
        // The phone field only appears after the server accepts the password, which is why the
        // next line reaches it through view() and not findViewById.
        next.performClick();
        ((EditText) view(change, R.id.phone)).setText("13900000009");
        next.performClick();
        // Reads the verification code the server issued for the new number.
        String code = host.code("13900000009");
        ((EditText) view(change, R.id.code)).setText(wrong(code));
        assertEquals("Wrong verification code", toastAfter(next));
        ((EditText) change.findViewById(R.id.code)).setText(code);
        next.performClick();
        // A successful change sends the app back to login; the old number must now be unknown and
        // the new one must reach the main screen.
        Activity login = host.until(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText(BOB);
        ((EditText) login.findViewById(R.id.password)).setText("bob123");
        assertEquals("This phone number is not registered", toastAfter(login.findViewById(R.id.login_btn)));
        host.login("13900000009", "bob123");
        host.until(MainActivity.class);
    }

    @Test
    public void safePasswordIsSetThenLockedAfterFiveWrongTriesResetByCodeAndChanged() throws Exception {
        // Kept so later steps can tap rows on this same account screen after other screens close.
        Activity account = account();
        // With no safe password set yet, row 0 leads to the SMS code screen rather than a change
        // screen.
        row(account, R.id.password_setting_list, 0);
        Activity forget = host.until(ForgetSafePasswordActivity.class);
        forget.findViewById(R.id.btn_getVerificationCode).performClick();
        String code = host.code(BOB);
        ((EditText) forget.findViewById(R.id.edt_verificationCode)).setText(wrong(code));
        assertEquals("验证码输入不正确", toastAfter(forget.findViewById(R.id.btn_next)));
        ((EditText) forget.findViewById(R.id.edt_verificationCode)).setText(code);
        forget.findViewById(R.id.btn_next).performClick();
        // Enter and confirm the same six digits; the confirm screen's button then reports success.
        keys(host.until(SetSafePasswordActivity.class), "135790");
        keys(host.until(SetSafePasswordAgainActivity.class), "135790");
        assertEquals("密码设置成功", toastAfter((View) host.top().findViewById(R.id.btn_confirm)));

        row(host.until(AccountSettingActivity.class), R.id.password_setting_list, 0);
        Activity change = host.until(ChangeSafePasswordActivity.class);
        // Five wrong entries; each toast ends with the remaining-tries count, counting down 4, 3,
        // 2, 1, 0. A lambda is needed because typing on the keypad is not a single button tap.
        for (int i = 4; i >= 0; i--) assertTrue(toastWhen(() -> keys(change, "000000")).endsWith("还剩" + i + "次机会"));
        // The fifth failure brings up a limit dialog instead of another toast.
        AlertDialog limit = dialog();
        assertEquals("今日修改密码错误次数过多,前去找回密码", ((TextView) limit.findViewById(android.R.id.message)).getText().toString());
        limit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's negative button finish the change screen before it is checked.
        host.run(300);
        assertTrue(change.isFinishing());
        // Once locked, row 0 is refused by the server with a message, so the change screen does
        // not open.
        assertEquals("Too many wrong safe passwords today; reset it by SMS code", toastWhen(() -> row(host.top(), R.id.password_setting_list, 0)));

        // Row 1 is the reset-by-SMS path, which still works while the change path is locked.
        row(account, R.id.password_setting_list, 1);
        forget = host.until(ForgetSafePasswordActivity.class);
        forget.findViewById(R.id.btn_getVerificationCode).performClick();
        ((EditText) forget.findViewById(R.id.edt_verificationCode)).setText(host.code(BOB));
        forget.findViewById(R.id.btn_next).performClick();
        keys(host.until(SetSafePasswordActivity.class), "246802");
        Activity again = host.until(SetSafePasswordAgainActivity.class);
        keys(again, "246802");
        again.findViewById(R.id.btn_confirm).performClick();
        // Waits for the server to store the new safe password; the confirm screen closes on
        // success.
        host.run(1000);
        assertTrue(again.isFinishing());

        // The change path works again: the current password 246802 unlocks setting 112233.
        row(account, R.id.password_setting_list, 0);
        keys(host.until(ChangeSafePasswordActivity.class), "246802");
        keys(host.until(SetSafePasswordActivity.class), "112233");
        again = host.until(SetSafePasswordAgainActivity.class);
        keys(again, "112233");
        again.findViewById(R.id.btn_confirm).performClick();
        host.run(1000);
        assertTrue(again.isFinishing());
        // Reaching the set screen after typing 112233 proves the second change was stored.
        row(account, R.id.password_setting_list, 0);
        keys(host.until(ChangeSafePasswordActivity.class), "112233");
        host.until(SetSafePasswordActivity.class);
    }

    @Test
    public void personalInfoUploadsTheAvatarAndLogoutNeedsLoginAgain() throws Exception {
        Activity hub = hub();
        // Host.texts gathers the screen's visible texts; the hub shows name, title and company
        // from the server.
        assertTrue(Host.texts(hub).containsAll(Arrays.asList("Bob Sales", "Sales rep", "Jallerex Trading Co., Ltd.")));
        hub.findViewById(R.id.personal_info).performClick();
        Activity info = host.until(PersonalInfoActivity.class);
        assertTrue(Host.texts(info).containsAll(Arrays.asList("Bob Sales", BOB, "Jallerex Trading Co., Ltd.")));
        info.findViewById(R.id.profile_image_container).performClick();
        // Item 0 of the avatar dialog is the picker that asks through a chooser intent; the picked
        // file only needs to exist.
        ListView choices = dialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Answers the chooser request as if the user had picked the file, which makes the app ask
        // for a crop.
        shadowOf(info).receiveResult(host.requested(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(info);
        // Then by camera: the camera writes its photo to the output the app gave.
        info.findViewById(R.id.profile_image_container).performClick();
        choices = dialog().getListView();
        // Item 1 asks the camera, whose request names an EXTRA_OUTPUT uri.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        Intent capture = host.requested(MediaStore.ACTION_IMAGE_CAPTURE);
        // Plays the camera by writing known text into that output, so the server's stored avatar
        // can later be compared with it.
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("camera avatar".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, new Intent());
        crop(info);

        info.findViewById(R.id.left_btn).performClick();
        row(hub, R.id.personal_setting_list, 0);
        Activity settings = host.until(PersonalSettingActivity.class);
        row(settings, R.id.about_list, 0);
        // About closes before its version check answers; the answer then comes to a closed screen.
        Activity about = host.until(AboutActivity.class);
        ListView check = about.findViewById(R.id.check_update_list);
        ShadowToast.reset();
        // Starts the version check and leaves About at once, before the reply can arrive.
        check.performItemClick(check.getAdapter().getView(0, null, check), 0, 0);
        about.findViewById(R.id.left_btn).performClick();
        host.until(PersonalSettingActivity.class);
        host.run(1000);
        // After waiting, no toast may appear from the reply to the closed screen.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.logout).performClick();
        // The positive button confirms logout.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.until(LoginActivity.class);
        assertTrue(hub.isFinishing() && settings.isFinishing());
        // Launching the app again must stop at login, so logout left no session to resume.
        host.launch();
        host.until(LoginActivity.class);

        // The two replies are joined so one regex can find the profile URL; the avatar must hold
        // the camera text, the last of the two uploads.
        String sync = http("/app/login/doLogin.htm", "phone=" + BOB + "&password=bob123") + http("/app/employee/info.htm", "");
        Matcher m = Pattern.compile("\"profile\":\"([^\"]+)\"").matcher(sync);
        assertTrue(sync, m.find());
        try (java.io.InputStream in = new URL(m.group(1)).openStream()) {
            assertEquals("camera avatar", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void languageIsSavedAndApplied() throws Exception {
        // Carol is a debug employee: the main screen's title opens the debug menu, which has the language item.
        host.login("13800000003", "carol123");
        // Title shown on each visit: the first in English, then in the language chosen just before
        // it. Four visits cover three choices.
        String[] titles = {"Language", "语言设置", "語言設定", "Language"};
        Locale[] chosen = {Locale.CHINA, Locale.TAIWAN, Locale.ENGLISH};
        // Each pass reopens the screen through the debug menu and checks its title; the last pass
        // only checks, then breaks.
        for (int choice = 0; ; choice++) {
            host.until(MainActivity.class).findViewById(R.id.title).performClick();
            ListView debug = host.until(com.jallerex.attendance.activity.debug.DebugActivity.class).findViewById(R.id.debug_list);
            // Finds the language item's position from the enum order instead of fixing a number.
            int item = Arrays.asList(com.jallerex.attendance.cons.DebugItemEnum.values()).indexOf(com.jallerex.attendance.cons.DebugItemEnum.LANGUAGE_SWITCH);
            debug.performItemClick(debug.getAdapter().getView(item, null, debug), item, item);
            Activity language = host.until(ChangeLanguageActivity.class);
            assertTrue(Host.texts(language).contains(titles[choice]));
            if (choice == chosen.length) break;
            row(language, R.id.language_list, choice);
            language.findViewById(R.id.right_text_btn).performClick();
            host.run(500);
            // The choice must change the application's locale, not only the screen.
            assertEquals(chosen[choice], RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        }
    }

    @Test
    public void forcedUpdateAndAlertBulletinAtStartThenDebugPagesAndAbout() throws Exception {
        // Starts from the stock seed and changes only its version block, so the server offers a
        // forced update to 1.7.54.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("version", "1.7.54");
        v.addProperty("versionCode", 105);
        v.addProperty("content", "Faster sign-in");
        v.addProperty("remindType", "force");
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server reads this property when it starts, hence the new Host on the next line.
        System.setProperty("server.seed", file.getPath());
        host = Host.start();
        // As the admin, posts a bulletin with the alert remind type, which should pop up on the
        // app's next main screen.
        http("/app/login/doLogin.htm", "phone=13800000001&password=admin123");
        http("/app/bulletin/add.htm", "title=Holiday&content=Closed+Friday&remindType=alert");
        // A new process: its first main screen checks for reminders.
        ReflectionHelpers.setStaticField(MainActivity.class, "showUpdateDialog", true);

        // Carol is the company's debug employee.
        host.login("13800000003", "carol123");
        Activity main = host.until(MainActivity.class);
        // The update dialog is found by its title view, so a dialog with another layout is not
        // mistaken for it.
        Dialog update = shownDialog(R.id.title_text);
        assertEquals("New version 1.7.54", ((TextView) update.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Faster sign-in", ((TextView) update.findViewById(R.id.message_text)).getText().toString());
        // A forced update has no close button.
        assertEquals(View.GONE, update.findViewById(R.id.close_btn).getVisibility());
        update.findViewById(R.id.ok_btn).performClick();
        Intent install = null;
        // Polls up to 100 times, 100 ms apart, for the install intent the app sends once the
        // download finishes.
        for (int i = 0; i < 100 && install == null; i++, host.run(100))
            for (Intent o : host.others) if (Intent.ACTION_VIEW.equals(o.getAction())) install = o;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package handed to the installer must match the server's file byte for byte.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/attendance.apk")), in.readAllBytes()));
        }
        // The bulletin shows after the update dialog is dealt with.
        Dialog bulletin = shownDialog(R.id.txt_title);
        assertEquals("Holiday", ((TextView) bulletin.findViewById(R.id.txt_title)).getText().toString());
        bulletin.findViewById(R.id.btn_cancle).performClick();

        main.findViewById(R.id.profile_image).performClick();
        row(host.until(PersonalActivity.class), R.id.personal_setting_list, 0);
        Activity settings = host.until(PersonalSettingActivity.class);
        host.run(1000);
        // Only a debug employee's settings show this entry, and only after the server has
        // answered.
        assertTrue(Host.texts(settings).contains("Leave form (test)"));
        row(settings, R.id.about_list, 0);
        Activity about = host.until(AboutActivity.class);
        List<String> version = Arrays.asList("1.7.54", "New version 1.7.54");
        // Waits up to about 5 s for About to show both the current version and the offered one.
        for (int i = 0; i < 50 && !Host.texts(about).containsAll(version); i++) host.run(100);
        assertTrue(Host.texts(about).containsAll(version));
    }

    /** The newest dialog once it shows the view. */
    private Dialog shownDialog(int id) throws Exception {
        // Time advances after each check, so a dialog already showing is returned at once.
        for (int i = 0; i < 100; i++, host.run(100)) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("no dialog");
    }

    /** Plays the system's crop screen: writes the picture it was given to the output the app named, then answers. */
    private void crop(Activity info) throws Exception {
        // The app asks for a crop with an input uri and an EXTRA_OUTPUT file uri; copying input to
        // output plays the crop.
        Intent crop = host.requested("com.android.camera.action.CROP");
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(crop.getData())) {
            Files.write(Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), in.readAllBytes());
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Gives the upload that follows the crop time to reach the server.
        host.run(1500);
    }

    /** From the app's start and login, the main screen's avatar opens the personal hub. */
    private Activity hub() throws Exception {
        host.login(BOB, "bob123");
        host.until(MainActivity.class).findViewById(R.id.profile_image).performClick();
        return host.until(PersonalActivity.class);
    }

    /** The hub's settings row, then the settings' account and password row. */
    private Activity account() throws Exception {
        row(hub(), R.id.personal_setting_list, 0);
        row(host.until(PersonalSettingActivity.class), R.id.setting_list, 0);
        return host.until(AccountSettingActivity.class);
    }

    /** Taps a list row once the list has it. */
    private void row(Activity a, int listId, int position) throws Exception {
        ListView l = a.findViewById(listId);
        // Waits until the adapter exists and has more than position rows, up to about 10 s.
        for (int i = 0; i < 100 && (l.getAdapter() == null || l.getAdapter().getCount() <= position); i++) host.run(100);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
        // Lets the opened screen settle before the caller looks for it.
        host.run(300);
    }

    /** A view of a step the screen shows once the server has answered. */
    private View view(Activity a, int id) throws Exception {
        // Returns null if the view never appears within about 10 s.
        for (int i = 0; i < 100 && a.findViewById(id) == null; i++) host.run(100);
        return a.findViewById(id);
    }

    /**
     * Fills old, new and confirm fields and returns the save button for the caller to tap.
     */
    private static View passwords(Activity a, String old, String password, String confirm) {
        ((EditText) a.findViewById(R.id.old_password)).setText(old);
        ((EditText) a.findViewById(R.id.new_password)).setText(password);
        ((EditText) a.findViewById(R.id.confirm_password)).setText(confirm);
        return a.findViewById(R.id.right_text_btn);
    }

    /** Types digits on the screen's own number keyboard. */
    private static void keys(Activity a, String digits) {
        // The keypad is rows of keys; each digit is matched against every key label and each
        // matching key is clicked.
        ViewGroup keyboard = a.findViewById(R.id.ct_keyboard);
        for (char c : digits.toCharArray())
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup keys = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < keys.getChildCount(); k++)
                    if (((TextView) keys.getChildAt(k)).getText().toString().equals(String.valueOf(c))) keys.getChildAt(k).performClick();
            }
    }

    private String toastAfter(View button) throws Exception {
        return toastWhen(button::performClick);
    }

    /**
     * Unlike Runnable, this lets lambdas that throw checked exceptions be passed to toastWhen.
     */
    private interface Action { void run() throws Exception; }

    private String toastWhen(Action action) throws Exception {
        // Clears older toasts so only one caused by the action can be returned.
        ShadowToast.reset();
        action.run();
        // A user's next tap comes after the screen has settled (ButterKnife ignores taps until then).
        for (int i = 0; i < 100 && (i == 0 || ShadowToast.getTextOfLatestToast() == null); i++) host.run(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private AlertDialog dialog() throws Exception {
        // Only an AlertDialog that is showing counts; other dialog kinds are skipped.
        for (int i = 0; i < 100; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
            host.run(100);
        }
        throw new AssertionError("no dialog");
    }

    private static String wrong(String code) {
        // Example: "123456" becomes "223456" and "523456" becomes "123456".
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /**
     * Session of the test's own client; JUnit makes a new test instance per test, so it starts
     * null each time.
     */
    private String cookie;

    /** A request from another device straight to the server, keeping its session; the reply decoded. */
    private String http(String path, String form) throws Exception {
        // Posts the form to the same server the app uses, on the loopback address.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Host.PORT + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Keeps only the name=value part of the header so it can be sent back as a Cookie.
        if (c.getHeaderField("Set-Cookie") != null) cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // Decodes the reply so assertions compare plain text such as quoted JSON fields.
        return URLDecoder.decode(body, "UTF-8");
    }
}
