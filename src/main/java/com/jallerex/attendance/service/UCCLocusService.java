/*
 * Runs a foreground service that takes single high-accuracy location fixes on a 30-second cycle,
 * buffers them and uploads the batch once the time since the window began exceeds the server-given
 * frequency. A local broadcast drives each cycle. The runnable sends it when the start intent has
 * no delay, and the timer task sends it after nextStartUpTime milliseconds. The receiver then asks
 * the location client for one fix, and onLocationChanged stores it, refreshes the notification and
 * may upload. A successful upload replaces the delay and frequency, and a positive delay sends the
 * stop broadcast, which shuts down location, both triggers and the service itself. Each step
 * writes a JSON log record to a per-day file.
 */
package com.jallerex.attendance.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.Gson;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseService;
import com.jallerex.attendance.bean.UCCBackGroundUpLoadInfo;
import com.jallerex.attendance.bean.UCCLogData;
import com.jallerex.attendance.bean.UCCUpLoadDurationInfo;
import com.jallerex.attendance.util.ApplicationRunningStateUtils;
import com.jallerex.attendance.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UCCLocusService extends BaseService implements AMapLocationListener {

    /**
     * Used both as the notification channel id on Android O and later and as the builder's channel
     * id on older versions.
     */
    static final String CHANNEL_ID = "UCCLocusService";
    /**
     * 定位精度阀值
     */
    private static final int LOCATION_ACCURACY = 200;
    /**
     * The period in milliseconds between triggers, shared by the handler runnable and the timer
     * task.
     */
    private static final int LOCATION_DURACTION = 30 * 1000;

    private NotificationCompat.Builder notificationBuilder;

    /**
     * Static, so every instance shares one manager; onCreate fetches it only while it is still
     * null.
     */
    private static LocalBroadcastManager localBroadcastManager;

    private AMapLocationClient locationClient;
    private File uccLogFile;
    private String logFileName;
    /**
     * initLocusTime marks the start of the current upload window, and currentLocusTime is the time
     * of the latest successful fix.
     */
    private long initLocusTime = 0l, currentLocusTime = 0l;
    private long locusDurationTime = 0l;
    private UCCBackGroundUpLoadInfo currentLoucsData;
    /**
     * Points build up here between uploads and are cleared only in the upload success callback, so
     * after a failed upload the next attempt sends the old points along with the new ones.
     */
    private List<UCCBackGroundUpLoadInfo> mUCCBackGroundUpLoadInfos = new ArrayList();
    /**
     * Filled from the start intent, then overwritten by each successful upload response.
     */
    private Long nextStartUpTime;
    private Long frequency;
    /**
     * Re-posts itself after each run, so the trigger repeats every 30 seconds until
     * removeCallbacks is called in stopLocusService or onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(new Intent("com.jallerex.attendance.agents.UCCLocusLocation"));
            }
            // The handler is inherited from BaseService.
            handler.postDelayed(this, LOCATION_DURACTION);
        }
    };
    /**
     * A cancelled java.util.Timer accepts no new tasks, so after stopLocusService this instance
     * cannot schedule again.
     */
    Timer timer = new Timer();
    /**
     * Sends the same trigger as runnable on the delayed-start path, and opens the upload window
     * the first time it fires.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(new Intent("com.jallerex.attendance.agents.UCCLocusLocation"));
                if (initLocusTime == 0l) {
                    initLocusTime = System.currentTimeMillis();
                }
            }
        }
    };
    /**
     * The same TimerTask may be scheduled only once, so this flag keeps a repeated onStartCommand
     * with a positive delay from scheduling it a second time.
     */
    private boolean taskScheduled = false;
    /**
     * Handles two actions: the trigger action starts one fix and the stop action tears the service
     * down.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.jallerex.attendance.agents.UCCLocusLocation":
                    // locationClient is null after onDestroy, so a trigger that arrives late is
                    // ignored.
                    if (locationClient != null) {
                        startLocusService();
                    }
                    break;
                case "com.jallerex.attendance.agents.stopUCCLocusLocation":
                    stopLocusService();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder with no methods, so a bound client gets no interface from it.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallerex.attendance.agents.UCCLocusLocation");
        filter.addAction("com.jallerex.attendance.agents.stopUCCLocusLocation");
        filter.addAction("com.jallerex.attendance.agents.UCCSendLocusData");
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        localBroadcastManager.registerReceiver(receiver, filter);

        // The client is given one-shot options, so each startLocation call gives a single callback
        // to onLocationChanged.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getLocationOption());
        locationClient.setLocationListener(this);
        String channelId = createChannelId();
        // One builder is reused for every notification update; setOnlyAlertOnce keeps later
        // updates silent, and tapping the notification opens MainActivity.
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
                .setOnlyAlertOnce(true);
        // Runs before onStartCommand, whose writeLogToSD needs uccLogFile to be set.
        createLogFile();
    }

    private void createLogFile() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = format.format(date);
        // The date is taken once, when the service is created, so a service that runs past
        // midnight keeps writing to the earlier day's file.
        logFileName = "woqu-" + AppContext.getCid()
                + "-" + AppContext.getUid()
                + "-" + today;
        uccLogFile = new File(PathUtils.getExternalAppFilesPath() + File.separator + ".woqu", logFileName);
        // Only the hidden .woqu directory is created here; the file is left to FileUtil.
        uccLogFile.getParentFile().mkdirs();
        AppContext.setLogsFileName(uccLogFile.getAbsolutePath());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing extras (or no intent, on a sticky restart) default to 0, which means start
        // immediately. A negative value takes neither branch below, so no fix is requested.
        if (intent == null) intent = new Intent();
        nextStartUpTime = intent.getLongExtra("nextStartUpTime", 0);
        frequency = intent.getLongExtra("frequency", 0);
        // Promotes the service to the foreground before any trigger is set up.
        showNotifiation();
        //启动Timer定时器
        if (nextStartUpTime > 0) {
            // nextStartUpTime is the delay in ms before the first trigger. The task then repeats
            // every LOCATION_DURACTION until stopLocusService cancels the timer.
            if (!taskScheduled) {
                // For example, with nextStartUpTime 600000 the first broadcast comes after 10
                // minutes and then every 30 seconds.
                timer.schedule(task, nextStartUpTime, LOCATION_DURACTION);
                taskScheduled = true;
            }
        } else if (nextStartUpTime == 0) {
            Log.e("nextStartUpTime" + nextStartUpTime, "frequency" + frequency);
            // The first broadcast goes out at once, and the upload window starts now.
            handler.post(runnable);
            initLocusTime = System.currentTimeMillis();
        }
        writeLogToSD("ucc_service", "service_open");
        //粘性flag
        return super.onStartCommand(intent, Service.START_NOT_STICKY | Service.START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // Location stops before the client is destroyed and nulled, and the nulled client
            // makes the receiver ignore later triggers.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        timer.cancel();
        if (receiver != null && localBroadcastManager != null) {
            try {
                // Wrapped so that a failed unregister cannot keep the close record from being
                // logged.
                localBroadcastManager.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        writeLogToSD("ucc_service", "service_close");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-zero error code means no valid fix: the user gets an error notification with
        // sound, and no point is added.
        if (aMapLocation.getErrorCode() != 0) {
            showErrorNotifiation(getString(R.string.app_com_positioningFailure));
            writeLogToSD("locate_service", "locate_fail");
            return;
        }
        currentLocusTime = System.currentTimeMillis();
        currentLoucsData = new UCCBackGroundUpLoadInfo(aMapLocation.getLongitude(), aMapLocation.getLatitude(), currentLocusTime);
        mUCCBackGroundUpLoadInfos.add(currentLoucsData);// 添加定位数据点
        // The elapsed time of the current window. If initLocusTime is still 0, this equals the
        // whole epoch time, so the check below passes.
        locusDurationTime = (currentLocusTime - initLocusTime);
        // 显示通知栏信息
        showNotifiation();
        writeLogToSD("locate_service", "locate_success");
        //计算上传时间戳
        if (locusDurationTime > frequency) {
            initLocusTime = currentLocusTime;
            // 判断App是否前台运行
            if (!ApplicationRunningStateUtils.isBackground(this)) {
                if (getRunningActivityName() != null) {
                    writeLogToSD("running", "running_in_foreground");
                }
            }
            // The whole buffer is sent, including any points left over from earlier failed
            // uploads.
            RemoteApiClient.UCCBackGroundupload(mUCCBackGroundUpLoadInfos, new RemoteApiClient.ResponseHandler<UCCUpLoadDurationInfo>() {
                @Override
                public void onSuccess(UCCUpLoadDurationInfo response) throws Exception {
                    nextStartUpTime = response.getNextStartUpTime();
                    frequency = response.getFrequency();
                    mUCCBackGroundUpLoadInfos.clear();
                    // A positive delay ends this service through the stop broadcast, and the
                    // buffer is already empty by then.
                    if (nextStartUpTime > 0) {
                        localBroadcastManager.sendBroadcast(new Intent("com.jallerex.attendance.agents.stopUCCLocusLocation"));
                    }
                    writeLogToSD("upload_data", "upload_data_success");
                }

                @Override
                public void onFailure(final String message) {
                    // Points are kept on failure and sent again with the next upload.
                    showErrorNotifiation(message);
                    writeLogToSD("upload_data", "upload_data_fail");
                }
            });
        }
    }

    //关闭
    private void stopLocusService() {
        writeLogToSD("locate_service", "locate_stop");
        //关闭前台服务通知
        stopForeground(true);
        //关闭定位
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        //关闭定时器
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (task != null) {
            // task is never null, so the timer is always cancelled here, whichever trigger was in
            // use.
            timer.cancel();
        }

        stopSelf();
    }

    //启动
    private void startLocusService() {
        writeLogToSD("locate_service", "locate_start");
        // With setOnceLocation(true), this gives one fix, delivered to onLocationChanged.
        locationClient.startLocation();
    }

    //通知栏
    private void showNotifiation() {
        // Before the first fix, a generic tip is shown; after it, the latest latitude and
        // longitude are shown.
        if (currentLoucsData != null) {
            if (currentLoucsData.getLatitude() != null &&
                    currentLoucsData.getLongitude() != null &&
                    currentLoucsData.getTime() != null) {
                notificationBuilder
                        .setContentText(
                                getString(
                                        R.string.app_android_locationTip001,
                                        currentLoucsData.getLatitude(),
                                        currentLoucsData.getLongitude()));
            }
        } else {
            notificationBuilder.setContentText(getString(R.string.app_android_locationTip004));
        }
        notificationBuilder
                .setContentTitle(getString(R.string.app_com_home_gettingLocation))
                .setWhen(System.currentTimeMillis());
        // Uses id 1, the same id as the error notification, so each one replaces the other.
        startForeground(1, notificationBuilder.getNotification());
    }

    private void showErrorNotifiation(String message) {
        // The sound is set on the shared builder, so it stays set for later normal notifications
        // too.
        notificationBuilder
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        startForeground(1, notificationBuilder.getNotification());
    }

    /**
     * 默认的定位参数
     *
     * @return
     */
    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        mOption.setNeedAddress(false);
        // 设置是否只定位一次,默认为false
        mOption.setOnceLocation(true);
        // 设置定位结果都是最新数据
        mOption.setOnceLocationLatest(true);
        // 设置是否开启wifi扫描
        mOption.setWifiActiveScan(true);
        // 不认可模拟定位结果
        mOption.setMockEnable(false);
        return mOption;
    }

    /**
     * 获取前台运行的activity
     */
    private String getRunningActivityName() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Takes the top activity of the first running task; the caller only checks the result
        // against null.
        return activityManager.getRunningTasks(1).get(0).topActivity
                .getClassName();
    }

    private void writeLogToSD(String tag, String action) {
        // Each record is the current time in milliseconds plus a tag and an action, serialized by
        // Gson and passed to FileUtil with the day's file.
        UCCLogData data = new UCCLogData(new Date().getTime(), tag, action);
        String jsonStr = new Gson().toJson(data, UCCLogData.class);
        FileUtil.writeToFile(uccLogFile, jsonStr);
    }

    private String createChannelId() {
        // Before Android O there are no channels, so the id is only passed to the builder; on
        // later versions, creating a channel that already exists only updates it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return CHANNEL_ID;
        }
        String channelName = getString(R.string.app_android_locationTip);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel mChannel = new NotificationChannel(
                CHANNEL_ID, channelName, importance);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(mChannel);
        return CHANNEL_ID;
    }

}
