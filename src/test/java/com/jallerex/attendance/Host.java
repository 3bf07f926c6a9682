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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.jallerex.attendance.bean.debug.SiteRouterItemInfo;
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
    private final List<Activity> activities = new ArrayList<>();
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public static Host start() throws Exception {
        AttendanceServer.stop();
        AttendanceServer.start(PORT);
        // The system creates a library's content provider at the start; Robolectric leaves it to us.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        if (PORT != 8765) {
            SiteRouterItemInfo site = new SiteRouterItemInfo();
            String url = "http://127.0.0.1:" + PORT;
            site.setKq(url);
            site.setHmc(url);
            site.setXz(url);
            site.setDai(url);
            HostUtils.setSiteRouterItemInfo(site);
        }
        return new Host();
    }

    public void stop() {
        for (Activity a : activities) if (!a.isDestroyed()) a.finish();
        AttendanceServer.stop();
    }

    public Activity launch() throws Exception {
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
        long end = System.currentTimeMillis() + 10000;
        while (top() == login && System.currentTimeMillis() < end) run(100);
        return run(500);
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        activities.add(a);
        return a;
    }

    /** Runs the looper for the given time in steps, following the app to each new screen. */
    public Activity run(long millis) throws Exception {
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
            if (cls.isInstance(top())) return (T) top();
            Thread.sleep(10);
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + top());
    }

    private void step() throws Exception {
        for (Activity a : new ArrayList<>(activities)) {
            ShadowActivity sa = shadowOf(a);
            ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
            if (r != null && answered.add(r)) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
                int[] granted = new int[r.requestedPermissions.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, granted);
            }
            Intent next;
            while ((next = sa.getNextStartedActivity()) != null) {
                if (next.getComponent() != null
                        && next.getComponent().getPackageName().equals(a.getPackageName())) open(next);
            }
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
        }
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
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
