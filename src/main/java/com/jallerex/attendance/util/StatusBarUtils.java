/*
 * Switches status bar icons between dark and light. It tries two vendor-specific hooks via
 * reflection and then the Android M system flag, and it also hides the navigation bar. Static
 * flags shared by all windows record, after the first call, which approaches failed, so later
 * calls skip them.
 */
package com.jallerex.attendance.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * Stays false until the first setStatusBarLightMode call ends, so that first call tries every
     * approach.
     */
    private static boolean initFlag = false;
    /**
     * After the first call, an approach whose flag is false is never tried again. A failure on a
     * later call also clears its flag for good.
     */
    private static boolean setFlymeStatusBarSuccess = true, setMIUIStatusBarSuccess = true, setStatusBarSuccess = true;

    public static boolean setStatusBarLightMode(Window window, boolean light) {
        if (window == null) {
            return false;
        }

        // Each approach that runs overwrites result, so the method returns the outcome of the last
        // one tried.
        boolean result = false;
        if (!initFlag || setFlymeStatusBarSuccess) {
            result = setFlymeStatusBarLightMode(window, light);
            setFlymeStatusBarSuccess = result;
        }
        if (!initFlag || setMIUIStatusBarSuccess) {
            result = setMIUIStatusBarLightMode(window, light);
            setMIUIStatusBarSuccess = result;
        }
        if (!initFlag || setStatusBarSuccess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // LAYOUT_FULLSCREEN is set in both modes, so content draws under the status bar.
                // LIGHT_STATUS_BAR adds dark icons. This call replaces the decor view's whole
                // system UI visibility value.
                window.getDecorView().setSystemUiVisibility(light ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                result = true;
            } else {
                setStatusBarSuccess = false;
            }
        }

        // Runs on every call after the status bar changes, whatever the result.
        hideNavBar(window);
        if (!initFlag) {
            initFlag = true;
        }
        return result;
    }

    public static void hideNavBar(Window window) {
        if (BarUtils.isSupportNavBar()) {
            // 在4.4+ 处显示隐藏NavigationBar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                BarUtils.setNavBarVisibility(window, false);
            }
        }
    }

    /**
     * Reads the static bit from the MEIZU_FLAG_DARK_STATUS_BAR_ICON field and sets or clears it in
     * the window's meizuFlags, leaving other bits alone. Any reflection failure returns false.
     */
    private static boolean setFlymeStatusBarLightMode(Window window, boolean isLight) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isLight) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed LayoutParams take effect only once they are set back on the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Reads the dark-mode flag from a vendor LayoutParams class and calls the window's
     * setExtraFlags(value, mask). Light mode sets the flag; otherwise it is cleared within the
     * same mask. Returns false if the class, field or method is missing.
     */
    private static boolean setMIUIStatusBarLightMode(Window window, boolean isLight) {
        boolean result = false;
        // This line is outside the try, so window must be non-null, which setStatusBarLightMode
        // checks first.
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (isLight) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {

        }
        return result;
    }
}
