/*
 * Holds lowercase manufacturer keys and checks, ignoring case, whether the device manufacturer
 * name contains the Huawei key.
 */
package com.jallerex.attendance.util;

import android.os.Build;

public class ModelPromise {
    public final static String MODEL_ALL = "all";
    public final static String MODEL_HUAWEI = "huawei";
    public final static String MODEL_MEIZU = "meizu";

    public static boolean isHuaWei() {
        return android.os.Build.MANUFACTURER.toLowerCase().contains(ModelPromise.MODEL_HUAWEI);
    }
}
