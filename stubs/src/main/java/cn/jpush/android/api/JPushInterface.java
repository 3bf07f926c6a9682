// Stand-in for the JPush push SDK: no push service; records the alias and tags set for this device.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debugMode) { debug = debugMode; }

    public static void init(Context context) { if (debug) Log.d(TAG, "init " + context.getPackageName()); }

    public static void onResume(Context context) {}

    public static void onPause(Context context) {}

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        setTags(context, tags, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = tags;
        if (debug) Log.d(TAG, "alias " + alias + " tags " + tags);
        // Calls back at once with code 0 and no server round trip, where JPush reports the
        // server's result later and can report failure codes.
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
