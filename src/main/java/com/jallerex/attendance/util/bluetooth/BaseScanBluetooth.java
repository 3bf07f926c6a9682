/*
 * Scans for BLE devices on API 18–20 with the adapter's startLeScan. It runs two scans at once,
 * and both feed one shared InnerScanCallback. That callback wraps each hit in a SearchResultBean
 * and forwards it to the listener. The second scan is stopped and restarted every second on the
 * main looper for as long as isRun stays true. stopScan clears isRun, ends both scans and nulls
 * their callbacks, so the next startScan builds a fresh pair.
 */
package com.jallerex.attendance.util.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class BaseScanBluetooth extends AbsScanBluetooth {
    private boolean isRun;
    private InnerScanCallback scanCallback = new InnerScanCallback();
    private WorkCallback normalCallback;
    /**
     * This is a separate wrapper object because stopLeScan identifies a scan by its callback
     * instance. That lets this scan be restarted without touching the one using normalCallback.
     */
    private WorkCallback fuckCallback;
    private Handler handler = new Handler(Looper.getMainLooper());

    public BaseScanBluetooth(Context context, BluetoothAdapter bluetoothAdapter, ScanBluetoothParams scanBluetoothParams) {
        super(context, bluetoothAdapter, scanBluetoothParams);
    }

    @Override
    public boolean isSupported() {
        // API 18 is the level that introduced startLeScan.
        return android.os.Build.VERSION.SDK_INT >= 18;
    }

    @Override
    public boolean startScan() {
        if (!isSupported()) {
            return false;
        }
        isRun = true;
        // The null checks make a repeated startScan a no-op for a scan that is already running.
        // The method still returns true in that case.
        if (normalCallback == null) {
            normalCallback = new WorkCallback(scanCallback);
            Log.d("蓝牙", "Base蓝牙扫描开启。正常模式：" + bluetoothAdapter.startLeScan(normalCallback));
        }
        if (fuckCallback == null) {
            fuckCallback = new WorkCallback(scanCallback);
            Log.d("蓝牙", "Base蓝牙扫描开启。操蛋模式：" + bluetoothAdapter.startLeScan(fuckCallback));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Once stopScan clears isRun, the next tick returns without reposting, which
                    // ends the restart loop.
                    if (!isRun) {
                        return;
                    }
                    bluetoothAdapter.stopLeScan(fuckCallback);
                    Log.d("蓝牙", "重新handle一下" + String.valueOf(bluetoothAdapter.startLeScan(fuckCallback)));
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }
        return true;
    }

    @Override
    public boolean stopScan() {
        if (!isSupported()) {
            return false;
        }
        isRun = false;
        if (normalCallback != null) {
            bluetoothAdapter.stopLeScan(normalCallback);
            normalCallback = null;
        }
        if (fuckCallback != null) {
            bluetoothAdapter.stopLeScan(fuckCallback);
            fuckCallback = null;
        }
        return false;
    }

    /**
     * Forwards every scan hit to the shared InnerScanCallback. A null target drops the hit.
     */
    private class WorkCallback implements BluetoothAdapter.LeScanCallback {
        private BluetoothAdapter.LeScanCallback leScanCallback;

        public WorkCallback(BluetoothAdapter.LeScanCallback leScanCallback) {
            this.leScanCallback = leScanCallback;
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            if (null == leScanCallback) {
                return;
            }
            leScanCallback.onLeScan(bluetoothDevice, i, bytes);
        }
    }

    class InnerScanCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public synchronized void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
            Log.d("蓝牙", "Base蓝牙扫描到了一个");
            if (iFoundBluetooth == null) {
                return;
            }
            SearchResultBean bean = new SearchResultBean();
            bean.setBluetoothDevice(bluetoothDevice);
            bean.setRssi(i);
            bean.setScanRecord(bytes);
            iFoundBluetooth.onFoundBluetooth(bean);
        }
    }
}
