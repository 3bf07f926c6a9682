/*
 * Callbacks a scan run uses: one per reported device, plus its start and end.
 */
package com.jallerex.attendance.util.bluetooth;

public interface IFoundBluetooth {

    void onFoundBluetooth(SearchResultBean searchResultBean);

    void onEnd(ScanBluetoothProgress searchBluetoothProgress);

    void onStart(ScanBluetoothProgress searchBluetoothProgress);

}
