/*
 * Shows short or long toasts with the application context from Utils.getApp(), creating a new
 * Toast on each call.
 */
package com.jallerex.attendance.util;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    private static Toast toast = null;

    public static void showShortToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void showToast(String text, int type) {
        Toast.makeText(Utils.getApp(), text, type).show();
    }
}
