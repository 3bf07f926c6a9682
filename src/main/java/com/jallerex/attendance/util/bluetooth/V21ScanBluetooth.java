/*
 * Scans for BLE devices on API 21 and above with BluetoothLeScanner, passing no filters, so every
 * advertiser is reported. An immediate-report scan always runs. When the controller supports
 * offloaded batching, a second scan also runs that queues results, and the main-looper handler
 * flushes that queue every second. Both scans feed one InnerScanCallback, which turns each
 * ScanResult into a SearchResultBean for the listener. stopScan clears isRun, ending the flush
 * loop, and stops both scans.
 */
package com.jallerex.attendance.util.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class V21ScanBluetooth extends AbsScanBluetooth {

    private WorkCallback singleCallback;
    /**
     * This stays null unless batching is supported, and stopScan uses that to decide whether there
     * is a batch scan to stop.
     */
    private WorkCallback batchCallback;

    /**
     * The flush runnable checks this flag before each tick, so clearing it in stopScan stops the
     * loop.
     */
    private boolean isRun;

    public V21ScanBluetooth(Context context, BluetoothAdapter bluetoothAdapter, ScanBluetoothParams scanBluetoothParams) {
        super(context, bluetoothAdapter, scanBluetoothParams);
    }

    @Override
    public boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    private InnerScanCallback innerScanCallback = new InnerScanCallback();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean startScan() {
        if (!isSupported()) {
            return false;
        }
        // The scanner is null while Bluetooth is off, so a start then fails and returns false.
        if (null == bluetoothAdapter.getBluetoothLeScanner()) {
            return false;
        }
        isRun = true;
        // A non-zero report delay needs offloaded batching support, so the batch scan is started
        // only when the adapter reports it.
        if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
            batchCallback = new WorkCallback(innerScanCallback);
            // A report delay of 1000 ms holds results and hands them over in lists through
            // onBatchScanResults.
            ScanSettings settings = getScanSettings(1000);
            bluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, batchCallback);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRun) {
                        return;
                    }
                    // Forces the queued results out to onBatchScanResults now instead of waiting
                    // for the controller's own delivery.
                    bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(batchCallback);
                    handler.postDelayed(this, 1000);
                }
            }, 1000);
        }
        singleCallback = new WorkCallback(innerScanCallback);
        // A report delay of 0 sends each hit straight to onScanResult.
        ScanSettings settings = getScanSettings(0);
        bluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, singleCallback);
        Log.d("蓝牙", "蓝牙开始");
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private ScanSettings getScanSettings(long time) {
        ScanSettings settings;
        // Callback type and match mode can only be set from API 23, so older levels get just the
        // scan mode and delay.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setReportDelay(time)
                    .build();
            Log.d("蓝牙", "蓝牙走的M");
        } else {
            settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(time)
                    .build();
        }
        return settings;
    }

    @Override
    public boolean stopScan() {
        if (!isSupported()) {
            return false;
        }
        // isRun is cleared before the null check, so the flush loop ends even when the scanner is
        // already gone and nothing else is stopped.
        isRun = false;
        if (null == bluetoothAdapter.getBluetoothLeScanner()) {
            return false;
        }
        if (null != batchCallback) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(batchCallback);
            handler.removeCallbacks(null);
        }
        bluetoothAdapter.getBluetoothLeScanner().stopScan(singleCallback);
        return true;
    }

    /**
     * Forwards all three scan events to one shared inner callback. Separate instances let each
     * scan be stopped by its own callback object.
     */
    private class WorkCallback extends ScanCallback {

        private ScanCallback scanCallback;

        public WorkCallback(ScanCallback scanCallback) {
            this.scanCallback = scanCallback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            scanCallback.onScanResult(callbackType, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanCallback.onScanFailed(errorCode);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            scanCallback.onBatchScanResults(results);
        }
    }

    class InnerScanCallback extends ScanCallback {

        @Override
        public synchronized void onScanResult(int callbackType, ScanResult result) {
            Log.d("蓝牙", "蓝牙批量返回了一个结果");
            if (null == iFoundBluetooth) {
                return;
            }
            SearchResultBean bean = new SearchResultBean();
            bean.setBluetoothDevice(result.getDevice());
            bean.setRssi(result.getRssi());
            // When a result has no scan record, an empty 62-byte array is stored, so listeners
            // always get a record array from this path.
            bean.setScanRecord(null != result.getScanRecord() ? result.getScanRecord().getBytes() : new byte[62]);
            iFoundBluetooth.onFoundBluetooth(bean);
        }

        @Override
        public synchronized void onBatchScanResults(List<ScanResult> results) {
            Log.d("蓝牙", "蓝牙批量扫面的结果:" + (null == results ? 0 : results.size()));
            if (null == iFoundBluetooth) {
                return;
            }
            // A flush with nothing queued can deliver null or an empty list, and either case is
            // ignored.
            if (null == results || results.size() <= 0) {
                return;
            }
            for (ScanResult result : results) {
                SearchResultBean bean = new SearchResultBean();
                bean.setBluetoothDevice(result.getDevice());
                bean.setRssi(result.getRssi());
                bean.setScanRecord(null != result.getScanRecord() ? result.getScanRecord().getBytes() : new byte[62]);
                iFoundBluetooth.onFoundBluetooth(bean);
            }
        }

        @Override
        public synchronized void onScanFailed(int errorCode) {
            Log.d("蓝牙", "蓝牙扫描失败：" + errorCode);
        }
    }
}
