/*
 * On each broadcast, starts UCCLocusService with an upload time of 0, meaning upload now, and a
 * location upload interval of 2 * 60 * 1000 = 120000 ms, two minutes.
 */
package com.jallerex.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallerex.attendance.service.UCCLocusService;

public class UCCLocusAlarmReceiver extends BroadcastReceiver {

    //下次上传位置的时间,long型时间距离1970年时间经历的毫秒数
    private Long nextStartUpTime;
    //上传位置信息时间的间隔
    private Long frequency;

    @Override
    public void onReceive(Context context, Intent intent) {
        //下次上传位置的时间,这里是马上上传的意思
        nextStartUpTime = 0L;
        //上传位置信息时间的间隔
        frequency = 2 * 60 * 1000L;
        // Both values are passed as Long extras under the keys "nextStartUpTime" and "frequency".
        Intent startIntent = new Intent(context, UCCLocusService.class);
        startIntent.putExtra("nextStartUpTime", nextStartUpTime);
        startIntent.putExtra("frequency", frequency);
        context.startService(startIntent);
    }
}
