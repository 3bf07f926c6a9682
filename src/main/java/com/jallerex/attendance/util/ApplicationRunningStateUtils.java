/*
 * Reports whether this app's own process is currently ranked as a background process by the
 * system. It finds the entry whose process name equals the package name and checks its importance.
 * If no entry matches, it returns false.
 */
package com.jallerex.attendance.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ApplicationRunningStateUtils {
    public static boolean isBackground(Context context) {
        //获取activity管理者对象
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                // Only the exact IMPORTANCE_BACKGROUND level counts as background; every other
                // importance level, such as visible or service, is reported as foreground.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    //后台
                    Log.i("后台", appProcess.processName);
                    return true;
                } else {
                    //前台
                    Log.i("前台", appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }
}
