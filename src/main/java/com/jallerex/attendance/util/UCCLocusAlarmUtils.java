/*
 * Schedules and cancels broadcast alarms in the agents category, and checks whether a named
 * service is running. Alarms use elapsed-realtime wakeups, so they count from boot time and wake
 * the device.
 */
package com.jallerex.attendance.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import java.util.List;

public class UCCLocusAlarmUtils {
    /**
     * From KitKat on, plain set may be deferred or batched by the system, so setExact is used
     * there to keep the trigger time.
     */
    private static void setAlarm(long triggerTime, AlarmManager am, PendingIntent mAlarmSender) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, mAlarmSender); // Android 4.4
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, mAlarmSender);
        }
    }

    /**
     * triggerTime is a delay in milliseconds, not an absolute time. For example, 60000 fires about
     * a minute after the call. Zero or negative does nothing, and a null Long throws when unboxed.
     */
    public static void startUCCLocusAlarm(Context mContext, Long triggerTime) {
        if (triggerTime <= 0) {
            return;
        }
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.jallerex.attendance.agents.UCCLocusAlarm");
        intent.addCategory("com.jallerex.attendance.agents");
        // The same action, category and request code 0 match one PendingIntent, so a later call
        // replaces the pending alarm instead of adding a second one.
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(SystemClock.elapsedRealtime() + triggerTime, am, mAlarmSender);
    }

    /**
     * Cancels only the alarm whose PendingIntent has the attendanceRemind action, this category
     * and request code 0; it does not touch the locus alarm set above.
     */
    public static void clearAttendanceRemindAlarm(Context mContext) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        String attendanceRemindAction = "com.jallerex.attendance.agents.attendanceRemind", category = "com.jallerex.attendance.agents";
        Intent intent = new Intent(attendanceRemindAction);
        intent.addCategory(category);
        PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(mAlarmSender);
    }

    /**
     * Compares the fully qualified class name against at most 30 running services. A service
     * beyond those 30 reads as not running. On newer Android versions, the list covers only the
     * app's own services.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
