/*
 * Schedules, stores and clears attendance reminder alarms, and asks the user to exempt the app
 * from battery optimisation. startAttendanceRemindAlarm records every reminder in RemindDao and
 * sets an exact wake-up alarm for one-time reminders. clearAttendanceRemindAlarm reads those
 * records back to rebuild and cancel the matching broadcast PendingIntents. All alarms share one
 * action and category, so the request code is what tells them apart.
 */
package com.jallerex.attendance.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.jallerex.attendance.bean.remind.RemindInfo;
import com.jallerex.attendance.bean.remind.RemindNode;
import com.jallerex.attendance.cons.RemindModeEnum;
import com.jallerex.attendance.db.RemindDao;

import java.util.List;

public class AttendanceRemindUtils {

    /**
     * Schedules a single fixed-text reminder with request code 1. Calling it again replaces the
     * earlier test alarm instead of adding a second one.
     */
    public static void startAttendanceRemindAlarmForTest(Context context, long remindTimeMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.jallerex.attendance.agents.attendanceRemind");
        String title = "测试打卡提醒";
        String content = "测试打卡提醒 content";
        intent.putExtra("title",title);
        intent.putExtra("content",content);
        intent.addCategory("com.jallerex.attendance.agents");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setAlarm(remindTimeMillis, alarmManager, pendingIntent);
    }

    /**
     * On KitKat and later, plain set() may be delayed by the system, so setExact is used to fire
     * at the given wall-clock time. RTC_WAKEUP wakes the device if it is asleep.
     */
    private static void setAlarm(long remindTimeMillis, AlarmManager alarmManager, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, remindTimeMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, remindTimeMillis, pendingIntent);
        }
    }

    /**
     * Nodes with a null time are skipped entirely, so they are neither stored nor scheduled. Null
     * or empty input does nothing.
     */
    public static void startAttendanceRemindAlarm(Context context, List<RemindNode> remindNodes) {
        if (remindNodes == null || remindNodes.isEmpty()) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        RemindDao remindDao = RemindDao.getInstance();
        for (RemindNode remindNode : remindNodes) {
            Long remindTimeMillis = remindNode.getTime();
            if (null == remindTimeMillis) {
                continue;
            }
            RemindModeEnum remindModeEnum = RemindModeEnum.getEnum(remindNode.getMode());
            String type = remindNode.getType();
            String title = remindNode.getTitle();
            String content = remindNode.getContent();
            RemindInfo remindInfo = new RemindInfo();
            remindInfo.setTime(remindTimeMillis);
            remindInfo.setType(type);
            remindInfo.setTitle(title);
            remindInfo.setContent(content);
            remindInfo.setMode(remindModeEnum.getValue());
            // The request code is the reminder time in whole seconds, for example 90,061,500 ms
            // gives 90,061. Two reminders in the same second share a code, and FLAG_UPDATE_CURRENT
            // makes the later one replace the earlier one's extras.
            int remindId = (int) (remindTimeMillis / 1000);
            remindInfo.setId(remindId);
            // Every reminder is stored, including repeating ones. This lets
            // clearAttendanceRemindAlarm find every request code it may need to cancel.
            remindDao.insert(remindInfo);
            //仅处理一次性提醒
            if (remindModeEnum.isOnce()) {
                Intent intent = new Intent("com.jallerex.attendance.agents.attendanceRemind");
                intent.putExtra("title", title);
                intent.putExtra("content", content);
                intent.putExtra("type", type);
                intent.addCategory("com.jallerex.attendance.agents");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, remindId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                setAlarm(remindTimeMillis, alarmManager, pendingIntent);
            }
        }
    }


    public static void clearAttendanceRemindAlarm(Context context) {
        RemindDao remindDao = RemindDao.getInstance();
        List<RemindInfo> remindInfoList = remindDao.listAll();
        if (remindInfoList != null && remindInfoList.size() > 0) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // PendingIntent matching ignores extras, so an intent built from only the action and
            // category matches the scheduled ones. Each is then identified by the stored id used
            // as its request code.
            Intent clearIntent = new Intent("com.jallerex.attendance.agents.attendanceRemind");
            clearIntent.addCategory("com.jallerex.attendance.agents");
            for (RemindInfo remindInfo : remindInfoList) {
                PendingIntent clearPendingIntent = PendingIntent.getBroadcast(context,
                        remindInfo.getId(), clearIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(clearPendingIntent);
            }
        }
        // The stored records are deleted even when the list was empty or null.
        remindDao.deleteAll();

    }

    //需要传入activity对象
    //判断APP是否在系统休眠白名单
    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        // This calls the Marshmallow-level PowerManager method with no version check, unlike
        // isIgnoreBatteryOption below.
        boolean isIgnoring = false;

        String packageName = activity.getPackageName();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);


        return isIgnoring;
    }

    //请求"忽略电池优化"的请求码
    private static final int REQUEST_IGNORE_BATTERY_CODE = 100;

    /**
     * The system exemption prompt is opened only when the app is not already exempt. The user's
     * answer comes back to the activity's onActivityResult with request code 100. Any exception,
     * such as no activity handling the settings intent, is silently ignored.
     */
    public static void isIgnoreBatteryOption(Activity activity) {
        //isIgnoringBatteryOptimizations 是6.0才有的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
                if (!isIgnoring) {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.startActivityForResult(intent, REQUEST_IGNORE_BATTERY_CODE);
                }

            } catch (Exception unused) {

            }

        }
    }

}
