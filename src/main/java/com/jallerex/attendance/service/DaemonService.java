/*
 * Starts a background thread on creation that logs a line every 2000 ms forever. Nothing shown
 * stops the thread or the service, and no binding is offered.
 */
package com.jallerex.attendance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DaemonService extends Service {

    private final static String TAG = DaemonService.class.getSimpleName();

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                Log.e(TAG, "hahaha~~~");
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    // An interrupt during sleep ends the thread. It is the only way the loop
                    // exits.
                    return;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");

        // The thread is started before super.onCreate().
        new Thread(loopRunnable).start();

        super.onCreate();
    }
}
