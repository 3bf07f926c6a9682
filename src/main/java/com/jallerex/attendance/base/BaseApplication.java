/*
 * Records screen width, height and density in static fields when the application starts, makes sp
 * text scale equal to dp scale, initializes the utility library and installs MultiDex before
 * anything else loads.
 */
package com.jallerex.attendance.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {
    /**
     * These fields stay 0 until onCreate has run.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    @Override
    public void onCreate() {
        super.onCreate();
        figureScreen(this.getApplicationContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        // Setting scaledDensity to density makes sp sizes ignore the system font scale, for
        // example 14sp renders as 14dp.
        dm.scaledDensity = density;

        //工具类初始化
        Utils.init(this);
    }

    static void figureScreen(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded from then on.
        MultiDex.install(base);
    }
}
