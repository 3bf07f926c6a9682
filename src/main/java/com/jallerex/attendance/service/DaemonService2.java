/*
 * A service with no behaviour of its own; onBind returns null, so it cannot be bound.
 */
package com.jallerex.attendance.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DaemonService2 extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
