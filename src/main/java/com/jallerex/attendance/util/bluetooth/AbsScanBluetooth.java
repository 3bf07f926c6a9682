/*
 * Defines the common shape of the two platform-specific BLE scanners that BluetoothClient chooses
 * between. Each subclass starts and stops its own scan and passes hits to the listener that
 * ScanBluetoothProgress installs through setFoundBluetoothListener.
 */
package com.jallerex.attendance.util.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

abstract class AbsScanBluetooth {

    protected Context context;
    protected BluetoothAdapter bluetoothAdapter;
    protected ScanBluetoothParams scanBluetoothParams;
    /**
     * This is null until a listener is set, and both subclasses' callbacks drop results while it
     * is null.
     */
    protected IFoundBluetooth iFoundBluetooth;

    public AbsScanBluetooth(Context context, BluetoothAdapter bluetoothAdapter, ScanBluetoothParams scanBluetoothParams) {
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        this.scanBluetoothParams = scanBluetoothParams;
    }

    public abstract boolean isSupported();

    public abstract boolean startScan();

    public abstract boolean stopScan();

    public void setFoundBluetoothListener(IFoundBluetooth iFoundBluetooth) {
        this.iFoundBluetooth = iFoundBluetooth;
    }

}
