/*
 * Stands in for the Android system around the app: start sets up the local server, a tee on
 * stdout, external storage, a content provider and a single-thread HTTP pool, and stop undoes
 * them. open builds each activity through a controller and adds it to a list whose newest
 * unfinished entry is the top screen. run and until pump the main looper in 50 ms slices and call
 * step after each, which delivers results, answers network callbacks and permission requests,
 * starts the screens the app asked for, brings back uncovered screens and destroys finished ones.
 * login, code, send and answer build on run; start must come first and stop last.
 */
package com.jallerex.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.jallerex.attendance.bean.debug.SiteRouterItemInfo;
import com.jallerex.attendance.db.DatabaseHelper;
import com.jallerex.attendance.db.DepartmentDao;
import com.jallerex.attendance.db.EmployeeDao;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.db.RemindDao;
import com.jallerex.attendance.util.HostUtils;

import server.AttendanceServer;

/**
 * Plays the Android host for the app under Robolectric: starts the replacement server, launches
 * the manifest's launcher, starts each activity the app asks for, answers permission requests as
 * a user who taps allow, and runs the main looper while the app's HTTP calls are under way.
 */
public class Host {
    /** The port the app's host settings name; -Dhost.port=N runs on another, through the site router. */
    public static final int PORT = Integer.getInteger("host.port", 8765);
    /**
     * Every activity opened, in start order and never removed; top scans it from the end, and stop
     * destroys the ones still alive.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The controller that built each activity, kept to drive its lifecycle later (pause, restart,
     * close, new intents).
     */
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();
    /**
     * Identity-based, so each network callback and each permission request object is answered
     * exactly once.
     */
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * The real stdout, saved before start replaces it and restored in stop.
     */
    private final java.io.PrintStream console = System.out;
    /** What the server printed since the last code read: its "[SMS to ...]" lines carry the codes it texts. */
    private final java.io.ByteArrayOutputStream serverOut = new java.io.ByteArrayOutputStream();

    public static Host start() throws Exception {
        Host host = new Host();
        // Every byte goes both to the real console and to serverOut; autoflush is on, so code()
        // sees printed lines without waiting.
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                host.console.write(b);
                host.serverOut.write(b);
            }
        }, true));
        // Stops any server left running first, so starting on PORT does not meet an earlier one.
        AttendanceServer.stop();
        AttendanceServer.start(PORT);
        // As on a phone, the external storage is mounted and the public folders (DCIM, Download, ...) lie in it.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
        // The system creates a library's content provider at the start; Robolectric leaves it to us.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // android-async-http gives every request of a client one shared HttpContext: two requests in flight
        // at once overwrite each other's connection in it ("Connection has been shut down"). Tests run them
        // one at a time, on a new pool each start so a request left from the test before keeps its own thread.
        com.jallerex.attendance.api.RemoteApiClient.client.setThreadPool(java.util.concurrent.Executors.newSingleThreadExecutor());
        // Only a non-default port needs the site router: every site URL is pointed at the local
        // server on that port.
        if (PORT != 8765) {
            SiteRouterItemInfo site = new SiteRouterItemInfo();
            String url = "http://127.0.0.1:" + PORT;
            site.setKq(url);
            site.setHmc(url);
            site.setXz(url);
            site.setDai(url);
            HostUtils.setSiteRouterItemInfo(site);
        }
        return host;
    }

    public void stop() {
        // The process ends: every screen is destroyed, so no receiver it registered hears the next test.
        for (Activity a : activities) if (!a.isDestroyed()) {
            // finish alone leaves the screen alive; closing its controller runs the rest of the
            // lifecycle through onDestroy.
            a.finish();
            controllers.get(a).close();
        }
        AttendanceServer.stop();
        System.setOut(console);
        // The next test is a new process: drop the singletons that keep this test's context and data.
        // and the file provider's roots, which lie in this test's folders
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // In each listed class, every field whose type is the class itself is set to null through
        // reflection, so the next test does not get this test's instance.
        for (Class<?> c : new Class<?>[]{AppConfig.class, DatabaseHelper.class, EmployeeDao.class, DepartmentDao.class, MessageDao.class, RemindDao.class})
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (f.getType() == c) try {
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
    }

    /** The newest verification code the server texted to the phone since the last one read; waits for it. */
    public String code(String phone) throws Exception {
        // Captures the digits that follow the fixed message text for this phone number.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("\\[SMS to " + phone + "] Your verification code is (\\d+)");
        for (int i = 0; i < 100; i++) {
            java.util.regex.Matcher m = p.matcher(serverOut.toString());
            String code = null;
            while (m.find()) code = m.group(1);
            if (code != null) {
                // Clears everything captured so far, so a later call waits for a new text rather
                // than returning this code again.
                serverOut.reset();
                return code;
            }
            // Up to 100 tries with a 100 ms run between them, about ten seconds.
            run(100);
        }
        throw new AssertionError("no code texted to " + phone);
    }

    public Activity launch() throws Exception {
        // The launcher intent the manifest declares for the app's package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /** From the app's start, logs in through the login screen as a user would; returns the next screen. */
    public Activity login(String phone, String password) throws Exception {
        launch();
        Activity login = until(com.jallerex.attendance.activity.login.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.phone)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // Waits up to ten seconds for the login screen to leave the top, then runs half a second
        // more; on a failed login the returned screen is still the login screen.
        long end = System.currentTimeMillis() + 10000;
        while (top() == login && System.currentTimeMillis() < end) run(100);
        return run(500);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, since the class is loaded from its name.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // A singleTop screen already on top gets the intent through onNewIntent, as the system does.
        if (cls.isInstance(top()) && RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            // Delivers the intent to the existing screen; renewed makes step hand this screen's
            // result through callOnActivityResult later.
            controllers.get(top()).newIntent(intent);
            renewed.add(top());
            return top();
        }
        // Both flags must be present for the old task to be cleared.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // A new task that clears the old one finishes every screen of the old task.
        if ((intent.getFlags() & task) == task) for (Activity old : activities) if (!old.isFinishing()) old.finish();
        Activity below = top();
        // The screen below is paused and stopped while another covers it.
        if (below != null && covered.add(below)) controllers.get(below).pause().stop();
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        // The system neither starts nor resumes a screen that finished in onCreate.
        Activity a = (c.get().isFinishing() ? c : c.start().postCreate(null).resume().visible().topActivityResumed(true)).get();
        activities.add(a);
        controllers.put(a, c);
        return a;
    }

    /** Runs the looper for the given time in steps, following the app to each new screen. */
    public Activity run(long millis) throws Exception {
        // Wall-clock time, not looper time: each pass advances the looper 50 ms and sleeps 10 ms
        // so background HTTP threads can progress, so looper time runs ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            Thread.sleep(10);
        }
        return top();
    }

    /** Runs until the screen on top is of the given class, or fails after ten seconds. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> cls) throws Exception {
        // Each pass is the same as in run, with a check for the wanted screen after step.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            if (cls.isInstance(top())) return (T) top();
            Thread.sleep(10);
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + top());
    }

    /**
     * Pending result requests keyed by the started intent: the activity that asked, and the
     * request code it used.
     */
    private final java.util.Map<Intent, Activity> forResult = new java.util.HashMap<>();
    private final java.util.Map<Intent, Integer> codes = new java.util.HashMap<>();
    /**
     * renewed holds singleTop screens that took a later start through onNewIntent; covered holds
     * screens paused and stopped under another one.
     */
    private final java.util.Set<Activity> renewed = new java.util.HashSet<>();
    private final java.util.Set<Activity> covered = new java.util.HashSet<>();
    /** What the app started for other apps (an installer, say). */
    public final List<Intent> others = new ArrayList<>();

    /** A pending request for a result that no app screen answers (a system picker), by action: a test plays that screen. */
    public Intent requested(String action) throws Exception {
        // Up to 50 scans with a 100 ms run between them; the request is removed so it is handed
        // out once.
        for (int i = 0; i < 50; i++, run(100))
            for (Intent r : forResult.keySet())
                if (action.equals(r.getAction())) {
                    forResult.remove(r);
                    return r;
                }
        throw new AssertionError("nothing asked for " + action);
    }

    private void step() throws Exception {
        // Hands a finished screen's result to the screen that started it for one, as the system does.
        ShadowActivity.IntentForResult f;
        // Drains every for-result start the top screen made; only codes of zero or more are kept,
        // since a negative code asks for no result.
        while (top() != null && (f = shadowOf(top()).getNextStartedActivityForResult()) != null)
            if (f.requestCode >= 0) {
                forResult.put(f.intent, top());
                codes.put(f.intent, f.requestCode);
            }
        for (Activity a : new ArrayList<>(activities)) {
            // Only a finishing screen delivers, and removing its entry means the result is
            // delivered once.
            Activity opener = a.isFinishing() ? forResult.remove(a.getIntent()) : null;
            // Robolectric's record of the request is lost once a singleTop screen took a later start of itself.
            if (opener != null && renewed.contains(a)) shadowOf(opener).callOnActivityResult(codes.get(a.getIntent()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            else if (opener != null) shadowOf(opener).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        }
        // The system answers a new network callback with the network that is up, if any.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Iterates over a copy so a callback may register or unregister callbacks while being
        // answered.
        for (android.net.ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks()))
            if (cm.getActiveNetwork() != null && answered.add(cb)) cb.onAvailable(cm.getActiveNetwork());
        for (Activity a : new ArrayList<>(activities)) {
            ShadowActivity sa = shadowOf(a);
            ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
            // Grants every requested permission and reports each as PERMISSION_GRANTED, as a user
            // tapping allow would.
            if (r != null && answered.add(r)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                int[] granted = new int[r.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
            }
            Intent next;
            // A start inside the app's own package opens that screen; anything else is only
            // recorded in others.
            while ((next = sa.getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(a.getPackageName())) open(next);
                else others.add(next);
            }
        }
        Intent next;
        // Starts made through the application context open any explicit component.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
            else others.add(next);
        }
        // The screen a finished one uncovers comes back to the front, unless the app started another.
        Activity front = top();
        // restart then resume, as the system does for a stopped screen that comes back to the
        // front.
        if (front != null && covered.remove(front)) controllers.get(front).restart().resume().topActivityResumed(true);
        // The system destroys a finished screen once the next one is up.
        for (Activity a : activities) if (a.isFinishing() && !a.isDestroyed()) controllers.get(a).close();
    }

    /**
     * Counter behind the callback ids cb1, cb2 and so on.
     */
    private int calls;

    /** As a web page's script: window.AppBridge.send(handler, json, id); returns the id. */
    public String send(Activity page, String handler, String json) throws Exception {
        // The bridge object is found by the name the app registered it under on the web view, and
        // its send method is called through reflection.
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_container)).getJavascriptInterface("AppBridge");
        java.lang.reflect.Method m = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        m.setAccessible(true);
        String id = "cb" + ++calls;
        // Single quotes become double quotes so tests can write JSON without escapes: {'a':1}
        // becomes {"a":1}.
        m.invoke(bridge, handler, json.replace('\'', '"'), id);
        return id;
    }

    /** The answer the page gets for a call: the script the app runs with window.onAppBridgeResult. */
    public String answer(Activity page, String id) throws Exception {
        android.webkit.WebView web = page.findViewById(R.id.web_view_container);
        for (int i = 0; i < 100; i++, run(100)) {
            // Only the last evaluated script is checked; it matches when the id is its first
            // quoted argument, e.g. ("cb3",.
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("(\"" + id + "\",")) return js;
        }
        throw new AssertionError("no answer on " + id);
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            // Finishing and destroyed screens are skipped, so a screen that just finished hands
            // the top to the one below.
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden and gone subtrees are skipped entirely.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (h != null && h.length() > 0) out.add("[" + h + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
