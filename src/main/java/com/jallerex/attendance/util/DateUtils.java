/*
 * Formats a millisecond timestamp as a short relative label for message lists, using Joda-Time to
 * compare it with the current date and the device locale for text. Both formatters pick the first
 * matching label: within a minute, today, yesterday (including across a new year), same week as a
 * weekday name, or otherwise a month-day date with the year only when it differs. fromatShortTime
 * returns just the date label or, for today, just the time. fromatTime always appends the time.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import com.jallerex.attendance.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateUtils {
    /**
     * Indexed 0 for Sunday through 6 for Saturday. Joda's day-of-week runs 1 for Monday through 7
     * for Sunday, so the callers map 7 to 0 before indexing.
     */
    private static final int[] WEEK_DAYS = {
            R.string.app_com_messageCenter_time013,//星期天
            R.string.app_com_messageCenter_time007,
            R.string.app_com_messageCenter_time008,
            R.string.app_com_messageCenter_time009,
            R.string.app_com_messageCenter_time010,
            R.string.app_com_messageCenter_time011,
            R.string.app_com_messageCenter_time012
    };

    public static String fromatShortTime(Context context, long ms) {
        long curTime = System.currentTimeMillis();
        long dtime = curTime - ms;
        // dtime is negative for future timestamps, so those also return the within-a-minute
        // string.
        if (dtime < 60 * 1000) { //一分钟内
            return context.getString(R.string.app_com_messageCenter_time001);
        }
        String ftime = null;
        DateTime curDate = new DateTime();
        int currentYear = curDate.getYear();
        int currentWeekOfWeekyear = curDate.getWeekOfWeekyear();
        int currentHourOfDay = curDate.getHourOfDay();
        int currentDayYear = curDate.getDayOfYear();

        DateTime oldDate = new DateTime(ms);
        int oldDayOfYear = oldDate.getDayOfYear();
        int oldYear = oldDate.getYear();
        int oldWeek = oldDate.getWeekOfWeekyear();
        int oldMonthOfYear = oldDate.getMonthOfYear();
        int oldDayOfMonth = oldDate.getDayOfMonth();
        int oldDayOfWeek = oldDate.getDayOfWeek();
        oldDayOfWeek = oldDayOfWeek == 7 ? 0 : oldDayOfWeek;
        StringBuilder span = new StringBuilder();

        // 今天
        if (currentDayYear == oldDayOfYear) {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "aaa HH:mm", getLocal(context));
            Date date = new Date(ms);
            span.append(formatter.format(date));
        } else {
            // The second case covers the change of year, where Jan 1 follows Dec 31 and the
            // day-of-year numbers alone would not show a difference of 1.
            if ((currentYear == oldYear &&
                    currentDayYear - oldDayOfYear == 1)
                    || (currentDayYear == 1 && currentYear - oldYear == 1 &&
                    oldMonthOfYear == 12 && oldDayOfMonth == 31)) {
                span.append(context.getString(R.string.app_com_messageCenter_time006));
            } else if (oldWeek == currentWeekOfWeekyear) {
                span.append(context.getString(WEEK_DAYS[oldDayOfWeek]));
            } else {
                String yearPattern = "";
                if (currentYear != oldYear) {
                    yearPattern = "yyyy ";
                }
                String pattern = yearPattern + "MM-dd";
                SimpleDateFormat formatter = new SimpleDateFormat(
                        pattern, getLocal(context));
                Date date = new Date(ms);
                span.append(formatter.format(date));
            }
        }
        ftime = span.toString();

        return ftime;
    }

    public static String fromatTime(Context context, long ms) {
        long curTime = System.currentTimeMillis();
        // Unlike fromatShortTime, only past timestamps within a minute get the short string;
        // future ones fall through to the full date and time.
        if(curTime > ms && (curTime - ms) < 60*1000){
            return context.getString(R.string.app_com_messageCenter_time001);
        }
        String ftime = null;
        DateTime curDate = new DateTime();
        int currentYear = curDate.getYear();
        int currentWeekOfWeekyear = curDate.getWeekOfWeekyear();
        int currentHourOfDay = curDate.getHourOfDay();
        int currentDayYear = curDate.getDayOfYear();

        DateTime oldDate = new DateTime(ms);
        int oldDayOfYear = oldDate.getDayOfYear();
        int oldYear = oldDate.getYear();
        int oldWeek = oldDate.getWeekOfWeekyear();
        int oldMonthOfYear = oldDate.getMonthOfYear();
        int oldDayOfMonth = oldDate.getDayOfMonth();
        int oldDayOfWeek = oldDate.getDayOfWeek();
        oldDayOfWeek = oldDayOfWeek == 7 ? 0 : oldDayOfWeek;
        StringBuilder span = new StringBuilder();

            // 不是今天时先加上日期部分
            if (currentDayYear != oldDayOfYear) {
                if ((currentYear == oldYear &&
                        currentDayYear - oldDayOfYear == 1)
                        || (currentDayYear == 1 && currentYear - oldYear == 1 &&
                        oldMonthOfYear == 12 && oldDayOfMonth == 31)) {
                    span.append(context.getString(R.string.app_com_messageCenter_time006));
                } else if (oldWeek == currentWeekOfWeekyear) {
                    span.append(context.getString(WEEK_DAYS[oldDayOfWeek]));
                } else {
                    String yearPattern = "";
                    if (currentYear != oldYear) {
                        yearPattern = "yyyy ";
                    }
                    String pattern = yearPattern + "MM-dd";
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            pattern, getLocal(context));
                    Date date = new Date(ms);
                    span.append(formatter.format(date));
                }
                // The space separates the date label from the time appended below. It is added
                // only when the timestamp is not today, so a same-day result has no leading space.
                span.append(" ");
            }

        SimpleDateFormat formatter = new SimpleDateFormat(
                "aaa HH:mm", getLocal(context));
        Date date = new Date(ms);
        span.append(formatter.format(date));
        ftime = span.toString();
        return ftime;
    }

    /**
     * On API 24 and later, the first entry of the configuration's locale list is used; older
     * versions read the single locale field.
     */
    private static Locale getLocal(Context context){
        Locale local;
        if(Build.VERSION.SDK_INT >= 24) {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            local = localeList.get(0);
        }else {
            local = context.getResources().getConfiguration().locale;
        }
        return local;
    }
}
