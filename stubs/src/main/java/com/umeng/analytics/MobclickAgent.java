// Stand-in for the Umeng analytics SDK: no analytics service; errors are logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Umeng, nothing is recorded or sent; reportError only writes to the log.
 */
public class MobclickAgent {
    public static void setDebugMode(boolean debug) {}

    public static void openActivityDurationTrack(boolean track) {}

    public static void enableEncrypt(boolean encrypt) {}

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void onPageStart(String page) {}

    public static void onPageEnd(String page) {}

    public static void onProfileSignIn(String id) {}

    public static void onProfileSignOff() {}

    public static void reportError(Context context, Throwable e) { Log.e("MobclickAgent", "reportError", e); }
}
