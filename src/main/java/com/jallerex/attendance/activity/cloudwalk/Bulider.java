/*
 * Collects the settings for a live check in static fields that LiveActivity reads when it starts,
 * and opens the check screen with the extras that screen expects. Chained setters return this, so
 * a caller can set everything in one expression. All instances share the same fields, and the
 * values stay in place after a check ends. The setters therefore have to run before startActivity,
 * and a later check reuses whatever was set last.
 */
package com.jallerex.attendance.activity.cloudwalk;

import android.content.Context;
import android.content.Intent;

import com.jallerex.attendance.activity.cloudwalk.callback.ResultCallBack;
import com.jallerex.attendance.bean.FaceGpsSignConfig;

import java.util.ArrayList;

/**
 * Sets up the live check that LiveActivity runs. The settings are static, as callers build one and
 * open the screens separately.
 */
public class Bulider {
    /**
     * When null, LiveActivity only sends its broadcast on success.
     */
    static ResultCallBack resultCallBack;
    static boolean resultPage;
    /**
     * The number of live frames a check needs, and the progress ring's maximum. With the default
     * of 1, the first live frame ends the check.
     */
    static int liveCount = 1;

    /**
     * The stand-in check in LiveActivity has no licence of its own to verify.
     */
    public Bulider setLicence(String licence) {
        return this;
    }

    public Bulider isResultPage(boolean isResultPage) {
        resultPage = isResultPage;
        return this;
    }

    /**
     * Only the number of steps is used: each step needs one live frame.
     */
    public Bulider setLives(ArrayList<Integer> lives, int count, boolean b, boolean b1, int level) {
        liveCount = count;
        return this;
    }

    public Bulider setResultCallBack(ResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }

    /**
     * Starts the given start screen for a web page's live check. There is no recorded face to
     * compare with, so the config it requires carries an empty face token; isWebView marks the
     * check as the page's, so the result goes to the page and not to the main screen's sign.
     */
    public void startActivity(Context context, Class<?> clazz) {
        // The caller picks which screen opens. LiveActivity reads both extras in its init.
        context.startActivity(new Intent(context, clazz).putExtra("isWebView", true)
                .putExtra("currentEmpFaceGpsSignConfig", new FaceGpsSignConfig(null, "", null, null, null)));
    }
}
