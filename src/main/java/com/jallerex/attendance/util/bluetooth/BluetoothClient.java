/*
 * Entry point for scanning. It reads the default Bluetooth adapter once, reports and toggles its
 * state, and builds a ScanBluetoothProgress around the scanner suited to the running API level.
 */
package com.jallerex.attendance.util.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BluetoothClient {

    private static final String TAG = "BluetoothClient";
    private BluetoothAdapter bluetoothAdapter;

    public BluetoothClient() {
        // getDefaultAdapter returns null on devices without Bluetooth. Each method checks for that
        // null before using the adapter.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupported() {
        return null != bluetoothAdapter && android.os.Build.VERSION.SDK_INT >= 18;
    }

    public boolean isEnable() {
        return null != bluetoothAdapter && bluetoothAdapter.isEnabled();
    }

    /**
     * Returns the adapter's own result for the enable or disable request, or false when there is
     * no adapter.
     */
    public boolean enable(boolean isEnable) {
        if (null == bluetoothAdapter) {
            return false;
        }
        if (isEnable) {
            return bluetoothAdapter.enable();
        } else {
            return bluetoothAdapter.disable();
        }
    }

    public void enableRaiseDialog(Context context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivity(intent);
    }

    /**
     * The activity gets the user's answer in onActivityResult under requestCode.
     */
    public void enableRaiseDialogForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    private AbsScanBluetooth createScanBluetooth(Context context, ScanBluetoothParams params) {
        // API 21 and above get the BluetoothLeScanner-based scanner. Older levels fall back to the
        // startLeScan one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new V21ScanBluetooth(context, bluetoothAdapter, params);
        } else {
            return new BaseScanBluetooth(context, bluetoothAdapter, params);
        }
    }

    /**
     * Each call makes a new progress object with its own scanner, and nothing scans until start is
     * called on it.
     */
    public ScanBluetoothProgress request(Context context, ScanBluetoothParams params) {
        return new ScanBluetoothProgress(params, createScanBluetooth(context, params));
    }

}
