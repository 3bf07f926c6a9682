/*
 * Holds one scan hit — the device, its signal strength and the raw advertisement bytes. Either
 * scanner's callback fills it through setters and passes it to IFoundBluetooth.onFoundBluetooth.
 */
package com.jallerex.attendance.util.bluetooth;

import android.bluetooth.BluetoothDevice;

public class SearchResultBean {

    BluetoothDevice bluetoothDevice;
    int rssi;
    /**
     * On API 21 and above, a missing scan record is replaced by a zero-filled 62-byte array.
     */
    byte[] scanRecord;

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
