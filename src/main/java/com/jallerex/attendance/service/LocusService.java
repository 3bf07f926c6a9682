/*
 * Runs a foreground service that records a movement track while AppContext.getLocusId() is
 * positive. It requests one AMap fix at a time, filters each fix, and uploads accepted points with
 * the metres and whole seconds since the last accepted upload. The notification shows the running
 * totals. The loop continues by posting runnable, which sends a local locusLocation broadcast; the
 * receiver then starts the next one-shot fix and pushes pending steps through syncStep. Steps come
 * from the step detector and step counter sensors when AppContext.isKitkatWithStepSensor() is
 * true, and otherwise from peak detection on accelerometer magnitude. A non-positive locus id at
 * any checkpoint, or a stopLocusLocation broadcast, ends everything through stopLocusService.
 */
package com.jallerex.attendance.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.locus.MyLocusListActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseService;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.bean.locus.LocusUploadResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own location listener and sensor listener, so registering and unregistering always
 * passes this instance.
 */
public class LocusService extends BaseService implements AMapLocationListener, SensorEventListener {

    /**
     * Static, so it is created once on the first onCreate and reused by later service instances;
     * the null checks elsewhere guard use before onCreate has run.
     */
    private static LocalBroadcastManager localBroadcastManager;

    private AMapLocationClient locationClient;

    /**
     * Maximum accepted fix accuracy; a fix reporting a larger value is rejected and retried after
     * 500 ms.
     */
    private static final int LOCATION_ACCURACY = 500;
    /**
     * Reference point and time of the last upload the server accepted; distance and elapsed
     * seconds for the next upload are measured from here.
     */
    private LatLng lastLatLng;
    private long lastElapsedRealtime = 0;

    /**
     * Last fix that passed the duplicate check, including fixes then dropped as jumps; used only
     * to detect jumps and repeated coordinates.
     */
    private LatLng lastLocationLatLng;
    private long lastLocationElapsedRealtime = 0;

    /**
     * One shared Intent instance is broadcast after every successful upload.
     */
    private static final Intent LOCUS_UPLOAD_SUCCESS_INTENT = new Intent("com.jallerex.attendance.agents.locusUploadSuccess");
    private Locus locus;


    // 移动捕捉时间普通通知栏显示
    static final String CHANNEL_ID = "LocusService";
    /**
     * One builder is reused for all notification updates, so each startForeground call with id 1
     * replaces the same notification.
     */
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a plain Binder with no methods; callers bind only to keep the service alive, not
        // to call it.
        return new Binder();
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Listens for locusLocation, which this service sends itself to continue the location
        // loop, and for stopLocusLocation, which ends tracking.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallerex.attendance.agents.locusLocation");
        filter.addAction("com.jallerex.attendance.agents.stopLocusLocation");
        if (localBroadcastManager == null) localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(receiver, filter);


        // 支持计步传感器时使用计步器统计，否则使用加速度传感器统计
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Picks exactly one step source: the step detector and counter sensors, or the
        // accelerometer. registerSensor later registers whichever of them is non-null.
        if (AppContext.isKitkatWithStepSensor()) {
            if (Build.VERSION.SDK_INT >= 19) {
                stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }
        } else {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 加速度传感器
        }


        // The client is configured for single-shot fixes, so each startLocation call yields one
        // onLocationChanged callback.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(getLocationOption());
        locationClient.setLocationListener(this);


        // Tapping the notification opens MyLocusListActivity; the channel is created first on
        // Android O and above.
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), createChannelId())// 第二个参数为通知通道id
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MyLocusListActivity.class), 0))
                .setLocalOnly(true);// 仅在本机显示，不同步到其他设备
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without an active locus id the start command does nothing beyond the base class
        // behaviour, so no sensors, notification or location requests begin.
        if (AppContext.getLocusId() > 0) {

            // Seeds the elapsed-time reference, so the first upload reports the seconds since this
            // start command rather than 0.
            lastElapsedRealtime = SystemClock.elapsedRealtime();

            registerSensor();
            showNotifiation();
            initLocus();
            locationClient.startLocation();
        }


        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops and destroys the location client and clears the field, so later receiver
        // broadcasts skip startLocation.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }

        unRegisterSensor();

        // Resets the time reference and all step counters, so a new service instance starts
        // counting from zero.
        lastElapsedRealtime = 0;
        detector = 0;
        stepCount = 0;
        firstTotalStepCount = 0;

        // Unregistering can throw if the receiver is not registered; any such exception is ignored
        // so destruction completes.
        if (receiver != null && localBroadcastManager != null) {
            try {
                localBroadcastManager.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }


    @Override
    public void onLocationChanged(AMapLocation location) {//精度如果大于 500 就不要
        // Tracking ended elsewhere; this drops the foreground state but keeps the service itself
        // running, unlike stopLocusService.
        if (AppContext.getLocusId() <= 0) {

            lastElapsedRealtime = 0;

            stopForeground(true);
            return;
        }
        // A failed fix shows an error in the notification and retries the loop after 500 ms.
        if (location.getErrorCode() != 0) {
            showErrorNotifiation(getString(R.string.app_com_positioningFailure));
            Log.e("=========>", "定位出现问题");
            this.handler.postDelayed(runnable, 500L);
            return;
        }

        if (location.getAccuracy() > LOCATION_ACCURACY) {
            showErrorNotifiation(getString(R.string.app_android_locusAccuracyHolder, (int) location.getAccuracy(), LOCATION_ACCURACY));
            Log.e("=========>", "精度有误");
            this.handler.postDelayed(runnable, 500L);
            return;
        }

        // Fixes with location type 2 are skipped silently and retried after one second.
        if (location.getLocationType() == 2) {
            this.handler.postDelayed(runnable, 1000);
            return;
        }

        Log.e("=========GPS点信息",
                "方向角" + location.getBearing() + "--"
                        + "速度" + location.getSpeed() + "--"
                        + "定位精度" + location.getAccuracy() + "--"
                        + "来源" + location.getLocationType()
        );

        // Only fixes that passed the error, accuracy and type checks reach the upload filters.
        locusUpload(location.getLatitude(), location.getLongitude());
    }


    private void locusUpload(final double latitude, final double longitude) {
        // Re-reads the id at upload time, because tracking may have ended since the fix was
        // requested.
        final int locusId = AppContext.getLocusId();
        if (locusId <= 0) {
            stopLocusService();
            return;
        }
        final LatLng latLng = new LatLng(latitude, longitude);
        final long currentElapsedReaTime = SystemClock.elapsedRealtime();

        boolean isGpsJump = false;
        // Filtering needs a previous fix, so the first fix after a start is never treated as a
        // jump or a duplicate.
        if (this.lastLocationLatLng != null) {

            final float distance = AMapUtils.calculateLineDistance(this.lastLocationLatLng, latLng);
            // A jump is a move of more than 1000 m within 60 s of the previous fix. For example,
            // 1500 m after 30 s is a jump, but 1500 m after 90 s is accepted.
            if (distance > 1000 && (currentElapsedReaTime - this.lastLocationElapsedRealtime <= 60 * 1000)) {
                isGpsJump = true;
            }

            // Exactly equal coordinates return before the references update, so the next fix is
            // compared against the same point.
            if (latLng.latitude == this.lastLocationLatLng.latitude && latLng.longitude == this.lastLocationLatLng.longitude) {
                //表示点错了
                Log.e("========>", "点重复");
                this.handler.postDelayed(runnable, 1000);
                return;
            }
        }

        // Updated even for a jump, so a lasting change of place is accepted on the following fix
        // instead of being rejected repeatedly.
        this.lastLocationLatLng = latLng;
        this.lastLocationElapsedRealtime = currentElapsedReaTime;

        // Jumped fixes are not uploaded; the loop continues immediately without delay.
        if (isGpsJump) {
            Log.e("=========>", "gps点问题");
            handler.post(runnable);
            return;
        }

        // Distance in whole metres from the last accepted upload; 0 when nothing has been accepted
        // yet.
        int distance = 0;
        if (this.lastLatLng != null) {
            distance = (int) AMapUtils.calculateLineDistance(this.lastLatLng, latLng);
        }


        //获取距上一次的时间差,单位：秒
        Integer elapsedRealtime = 0;
        // Whole seconds are truncated. For example, a start at 10000 ms and a fix at 35500 ms give
        // (35500 - 10000) / 1000 = 25.
        if (this.lastElapsedRealtime > 0) {
            elapsedRealtime = (int) ((currentElapsedReaTime - this.lastElapsedRealtime) / 1000);
        }

        // Each callback path schedules runnable again, so the loop keeps going whether the upload
        // succeeds or fails.
        RemoteApiClient.locusUpload(locusId, latitude, longitude, distance, elapsedRealtime, new RemoteApiClient.ResponseHandler<LocusUploadResult>() {

            @Override
            public void onSuccess(LocusUploadResult result) {
                // A null result returns before broadcasting or advancing the reference, but the
                // next fix is still scheduled.
                if (result == null) {
                    handler.postDelayed(runnable, 1000);
                    return;
                }

                if (localBroadcastManager != null) {
                    localBroadcastManager.sendBroadcast(LOCUS_UPLOAD_SUCCESS_INTENT);
                }

                // The reference advances only after the server accepted the point, so a failed
                // upload's distance and time are added to the next one.
                LocusService.this.lastLatLng = latLng;
                LocusService.this.lastElapsedRealtime = currentElapsedReaTime;

                // The server returns the updated totals, which showNotifiation then displays.
                LocusService.this.locus = result.getLocus();

                showNotifiation();

                // A one-second pause between successful uploads sets the sampling pace.
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void onFailure(String message) {
                Log.e("=========>", "网络问题");
                showErrorNotifiation(message);
                // After a network failure the next fix is requested immediately.
                handler.post(runnable);
            }
        });
    }


    private void stopLocusService() {
        lastElapsedRealtime = 0;
        firstTotalStepCount = 0;
        detector = 0;
        stepCount = 0;

        // Teardown order: remove the foreground notification, stop location, drop any pending loop
        // step so it cannot restart tracking, release sensors, then stop the service.
        stopForeground(true);

        if (locationClient != null) locationClient.stopLocation();
        if (handler != null) handler.removeCallbacks(runnable);

        unRegisterSensor();

        stopSelf();
    }


    private void showNotifiation() {
        if (LocusService.this.locus != null) {


            // Converts metres to kilometres, for example 2350 m to 2.35.
            final float km = (float) LocusService.this.locus.getMeter() / 1000f;
            final Integer spendTime = LocusService.this.locus.getSpendTime();

            String timeStr;
            // Picks the time unit. For example, 45 shows seconds, 125 shows 2 minutes through
            // integer division, and 5400 shows 1.5 hours.
            if (spendTime < 60) {
                timeStr = getString(R.string.app_android_locusItemTimeSecHolder, spendTime);
            } else if (spendTime < 60 * 60) {
                timeStr = getString(R.string.app_android_locusItemTimeMinHolder, ((Integer) (spendTime / 60)));
            } else {
                timeStr = getString(R.string.app_android_locusItemTimeHourHolder, ((float) spendTime / 3600f));
            }


            // The step count is shown only when the server reports a positive value; otherwise the
            // text omits steps.
            Integer stepCount = LocusService.this.locus.getStepCount();
            if (stepCount != null && stepCount > 0) {
                notificationBuilder.setContentText(getString(R.string.app_android_locusInfo001, timeStr, stepCount, km));
            } else {
                notificationBuilder.setContentText(getString(R.string.app_android_locusInfo002, timeStr, km));
            }
        } else {
            notificationBuilder.setContentText(getString(R.string.app_com_positioningFailure));
        }
        notificationBuilder.setContentTitle(getString(R.string.app_com_home_gettingLocation))
                .setWhen(System.currentTimeMillis());

        // Calls startForeground on every update, so the service becomes foreground on the first
        // call and the content refreshes on later calls.
        startForeground(1, notificationBuilder.getNotification());
    }

    /**
     * The single step that continues the loop; it broadcasts instead of calling startLocation
     * directly, so the receiver also runs syncStep on each cycle.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final int locusId = AppContext.getLocusId();
            // A cleared locus id ends tracking here; otherwise a missing broadcast manager leaves
            // the loop stopped silently.
            if (locusId <= 0) {
                stopLocusService();
            } else if (localBroadcastManager != null) {
                localBroadcastManager.sendBroadcast(new Intent("com.jallerex.attendance.agents.locusLocation"));
            }
        }
    };


    private void showErrorNotifiation(String content) {
        // Keeps the current title and only swaps the text; setOnlyAlertOnce stops repeated errors
        // from alerting again.
        notificationBuilder.setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true);
        startForeground(1, notificationBuilder.getNotification());
    }


    private void initLocus() {
        final int locusId = AppContext.getLocusId();
        if (locusId <= 0) {
            stopLocusService();
            return;
        }

        // Loads the existing totals asynchronously, so the notification shows the
        // positioning-failure text until this returns.
        RemoteApiClient.getLocus(locusId, new RemoteApiClient.ResponseHandler<Locus>() {
            @Override
            public void onSuccess(Locus locus) {
                LocusService.this.locus = locus;
                showNotifiation();
            }

            @Override
            public void onFailure(String message) {
                showErrorNotifiation(message);
            }
        });


    }


    private AMapLocationClientOption getLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setNeedAddress(false);//设置不返回逆地理地址信息
        // Single-shot mode is what makes the broadcast loop necessary to get further fixes.
        option.setOnceLocation(true);//设置单次定位
        option.setOnceLocationLatest(true);//设置等待wifi刷新，设置为true会自动变为单次定位
        option.setWifiActiveScan(true);//设置强制刷新WIFI，提升WIFI定位精度，但会多消耗电量
        option.setMockEnable(false);//不允许模拟位置
        return option;
    }


    private Sensor accelerometer;
    private SensorManager sensorManager;

    private Sensor stepDetectorSensor;
    private Sensor stepCounterSensor;
    /**
     * Stored as the counter sensor's value at the first reading, so stepCount measures steps since
     * tracking began rather than since boot.
     */
    private float firstTotalStepCount;
    private int stepCount;
    /**
     * Steps not yet sent to the server, from the step detector or the accelerometer algorithm.
     */
    private long detector = 0L;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the accelerometer this is only the x axis; detectorNew reads all three axes itself.
        float input = event.values[0];
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                detectorNew(event);
                break;
            case Sensor.TYPE_STEP_COUNTER:
                //获取到TYPE_STEP_COUNTER的总步数
                if (firstTotalStepCount <= 0) {
                    firstTotalStepCount = input;
                }
                stepCount = (int) (input - firstTotalStepCount);//将连续增加的步数转为当前应用的步数。
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                // The detector reports 1.0 per detected step; only that value is counted.
                if (input == 1.0) {
                    detector++;
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Sends pending steps once per loop cycle; the server receives an increment, not a total.
     */
    private void syncStep() {
        if (sensorManager == null) return;

        final int locusId = AppContext.getLocusId();
        if (locusId <= 0) {
            this.detector = 0;
            this.stepCount = 0;
            this.firstTotalStepCount = 0;
            stopLocusService();
            return;
        }

        // The detector count takes precedence when both sources have values.
        if (this.detector > 0 || this.stepCount > 0) {
            final int step;
            if (this.detector > 0) {
                step = (int) this.detector;
            } else {
                step = this.stepCount;
            }

            RemoteApiClient.addStepCount(locusId, step, new RemoteApiClient.ResponseHandler<Void>() {
                @Override
                public void onSuccess(Void object) {
                    // Subtracts only what was sent, so steps counted while the request was in
                    // flight stay pending. For example, 30 are sent, 4 more arrive, and 4 remain.
                    if (detector > 0) {
                        detector -= step;
                    } else {
                        // Moves the baseline forward by the sent amount. For example, a baseline
                        // of 1200 and a reading of 1250 send 50; the baseline becomes 1250 and the
                        // count 0. On failure nothing changes and the same steps are retried next
                        // cycle.
                        stepCount -= step;
                        firstTotalStepCount += step;
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * Each sensor that onCreate obtained is registered at the slowest delay.
     */
    private void registerSensor() {
        if (sensorManager != null) {
            if (stepDetectorSensor != null) {
                sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (stepCounterSensor != null) {
                sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL); // 第3个参数SENSOR_DELAY_NORMAL 频率最低
            }
        }
    }

    private void unRegisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.jallerex.attendance.agents.locusLocation":
                    // Requests the next one-shot fix; the result arrives later in
                    // onLocationChanged.
                    if (locationClient != null) locationClient.startLocation();

                    syncStep();
                    break;
                case "com.jallerex.attendance.agents.stopLocusLocation":
                    stopLocusService();
                    break;
            }
        }
    };


    /**
     * Channels exist only on Android O and above; on older versions the id is returned but ignored
     * by the builder.
     */
    private String createChannelId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_android_locationTip), NotificationManager.IMPORTANCE_DEFAULT);//重要性
            NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notifyMgr.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }


    /**
     * Steps counted during the 3.5 s warm-up window; they are added to detector only if stepping
     * continues for the whole window.
     */
    public static int TEMP_STEP = 0;
    private TimeCount time;

    // 注意这里第一个参数是总的时间，第二个是间隔时间 都是毫秒为单位
    private class TimeCount extends CountDownTimer {

        /**
         * Created by preStep with a 3500 ms total and 700 ms ticks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            time.cancel();
            // The warm-up finished with steady stepping, so the buffered steps become real ones.
            detector += TEMP_STEP;
            lastStep = -1;
            // A daemon timer checks every 2000 ms whether detector still grows; preStep then
            // counts each peak directly while countTimeState is 2.
            timer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {

                    // No new steps for one period returns the state machine to 0, so the next peak
                    // starts a fresh warm-up.
                    if (lastStep == detector) {
                        timer.cancel();

                        countTimeState = 0;
                        lastStep = -1;
                        TEMP_STEP = 0;
                    } else {
                        lastStep = detector;
                    }
                }
            };
            timer.schedule(task, 0, 2000);
            countTimeState = 2;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中触发
            // If no step arrived since the previous tick (700 ms), the warm-up is abandoned and
            // its buffered steps are discarded.
            if (lastStep == TEMP_STEP) {
                time.cancel();

                countTimeState = 0;
                lastStep = -1;
                TEMP_STEP = 0;
            } else {
                lastStep = TEMP_STEP;
            }
        }
    }

    private Timer timer;
    private long lastStep = -1;


    // 以下代码全为步数计算

    int countTimeState = 0;
    /**
     * Previous magnitude sample; 0 means no sample yet, and the first input only primes it.
     */
    float stepOld = 0.0f;
    private float[] motion = new float[3];
    private float[] gravity = new float[3];
    boolean lastStatus = false;

    /**
     * Whether the last magnitude comparison went up; detectorPeak compares it with the previous
     * state to find turning points.
     */
    boolean isDirectionUp = false;

    float valleyOfWave = 0.0f;
    float peakOfWave = 0.0f;
    int continueUpCount = 0;
    int continueUpFormerCount = 0;
    long timeOfLastPeak = 0;
    long timeOfThisPeak = 0;
    long timeOfNow = 0;
    /**
     * Adaptive minimum peak-to-valley difference for counting a step, recomputed by
     * peakValleyThread.
     */
    float threadValue = 2.0f;
    /**
     * Smaller fixed difference a peak must exceed to update the adaptive threshold.
     */
    float initialValue = 1.3f;
    // 峰值存储数组
    int tempCount = 0;
    /**
     * The threshold averages the last four peak-to-valley differences stored in tempValue.
     */
    int valueNum = 4;
    float[] tempValue = new float[valueNum];

    // 算法部分控制
    // 使用加速度传感器实现步数累计
    private void detectorNew(SensorEvent event) {
        // Magnitude of the raw acceleration is what drives counting. For example, readings (3, 4,
        // 12) give sqrt(9 + 16 + 144) = 13.
        for (int i = 0; i < 3; i++) {
            // 用低通滤波器分离出重力加速度的方向；值为1减小，图像越平滑，0.1、0.01...
            gravity[i] = (1 - 0.9f) * event.values[i] + 0.9f * gravity[i];
            // 从输入的加速度值中减去重力成分得到用户的加速度(运动加速度) motion
            motion[i] = event.values[i] - gravity[i];
        }
        // 求模 开根号（X轴加速度平方+Y轴加速度平方+Z轴加速度平方）
        float sqrtValue = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1] + event.values[2] * event.values[2]);
        // 传递sqrtValue进行算法计算
        countStep(sqrtValue);
    }


    /**
     * Runs two checks per peak: the adaptive threshold decides whether a step is counted, and the
     * fixed initialValue decides whether the threshold is updated.
     */
    private void countStep(float input) {

        if (stepOld == 0.0f) {
            stepOld = input;
        } else {
            // Both checks need at least 200 ms since the last accepted peak, which limits counting
            // to five steps per second.
            if (detectorPeak(input, stepOld)) {
                // 设置时间差
                timeOfLastPeak = timeOfThisPeak;
                timeOfNow = SystemClock.elapsedRealtime();
                if (timeOfNow - timeOfLastPeak >= 200 && (peakOfWave - valleyOfWave >= threadValue)) {
                    // 保存这次峰值时间
                    timeOfThisPeak = timeOfNow;
                    // 步数实际处理操作（判断是否启动计时器、计步有效等）
                    preStep();
                }
                // 判断为波峰
                // 峰值时间差不能过小
                if (timeOfNow - timeOfLastPeak >= 200
                        && (peakOfWave - valleyOfWave > initialValue)) {
                    // 更新峰值计时时间
                    timeOfThisPeak = timeOfNow;
                    // 更新下一个阈值
                    threadValue = peakValleyThread(peakOfWave - valleyOfWave);
                }
            }
            stepOld = input;
        }
    }


    /**
     * State machine: 0 starts the warm-up timer, 1 buffers steps in TEMP_STEP, and 2 counts steps
     * directly into detector.
     */
    private void preStep() {
        if (countTimeState == 0) {
            // 启动开关
            time = new TimeCount(3500, 700);
            time.start();
            countTimeState = 1;
        } else if (countTimeState == 1) {
            // 完成计步动作操作加入到总步数计算中去
            TEMP_STEP++;
        } else if (countTimeState == 2) {
            // Only this state adds to detector immediately; state 1 adds its buffer in onFinish.
            detector++;
        }
    }

    /**
     * 检测波峰
     *
     * @return 如果达到波峰，返回true
     */
    private boolean detectorPeak(float newValue, float oldValue) {
        // A peak is a change from rising to falling; a valley is a change from falling to rising.
        lastStatus = isDirectionUp;
        if (newValue >= oldValue) {
            isDirectionUp = true;
            continueUpCount++;
        } else {
            continueUpFormerCount = continueUpCount;
            continueUpCount = 0;
            isDirectionUp = false;
        }

        // A peak counts only after at least two consecutive rises, and only if the top value lies
        // within the range [11.76, 19.6).
        if (!isDirectionUp && lastStatus
                && (continueUpFormerCount >= 2 && (oldValue >= 11.76 && oldValue < 19.6))) {
            peakOfWave = oldValue;
            return true;
        } else if (!lastStatus && isDirectionUp) {
            valleyOfWave = oldValue;
            return false;
        } else {
            return false;
        }
    }

    /**
     * 阈值的计算
     *
     * @return 返回阈值
     */
    private float peakValleyThread(float value) {
        // While fewer than four differences are stored, the threshold stays unchanged and the new
        // value is only recorded.
        float tempThread = threadValue;
        if (tempCount < valueNum) {
            tempValue[tempCount] = value;
            tempCount++;
        } else {
            // Takes the banded average of the stored four, then shifts the window left and appends
            // the new difference.
            tempThread = averageValue(tempValue, valueNum);
            for (int i = 1; i < valueNum; i++) {
                tempValue[i - 1] = tempValue[i];
            }
            tempValue[valueNum - 1] = value;
        }
        return tempThread;
    }

    /**
     * 梯度化阈值 获取平均值
     *
     * @return 阈值
     */
    private float averageValue(float[] value, int n) {
        float ave = 0;
        for (int i = 0; i < n; i++) {
            ave += value[i];
        }
        // Buckets the mean difference into a fixed threshold. For example, differences 5, 6, 7, 8
        // average 6.5, which falls in [4, 7) and gives 2.3.
        ave = ave / valueNum;
        if (ave >= 8)
            ave = (float) 4.3;
        else if (ave >= 7 && ave < 8)
            ave = (float) 3.3;
        else if (ave >= 4 && ave < 7)
            ave = (float) 2.3;
        else if (ave >= 3 && ave < 4)
            ave = (float) 2.0;
        else {
            ave = (float) 1.7;
        }
        return ave;
    }

}
