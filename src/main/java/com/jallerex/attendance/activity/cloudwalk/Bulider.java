package com.jallerex.attendance.activity.cloudwalk;

import com.jallerex.attendance.activity.cloudwalk.callback.ResultCallBack;

import java.util.ArrayList;

/**
 * Sets up the live check that LiveActivity runs. The settings are static, as callers build one and
 * open the screens separately.
 */
public class Bulider {
    static ResultCallBack resultCallBack;
    static boolean resultPage;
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
}
