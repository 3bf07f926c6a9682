/*
 * Turns a raw Bluetooth LE advertisement into an IBeacon. fromScanData scans the bytes for the
 * frame marker. On a match it fills a plain public-field IBeacon with the UUID, major and minor,
 * the signal strength passed in, and the device's name and address.
 */
package com.jallerex.attendance.bean.device;

import android.bluetooth.BluetoothDevice;

public class IBeaconClass {

    public static class IBeacon {
        public String name;
        public Integer major;
        public Integer minor;
        public String proximityUuid;
        public String bluetoothAddress;
        public int rssi;
        /**
         * The parser never sets this flag, so it stays false until other code changes it.
         */
        public boolean isBind;
    }

    /**
     * Finds the iBeacon frame (Apple company id 0x004C, type 0x02, length 0x15) in the
     * advertisement: 16-byte UUID, 2-byte major, 2-byte minor, 1-byte tx power. Null if absent.
     */
    public static IBeacon fromScanData(BluetoothDevice device, int rssi, byte[] scanData) {
        // i + 24 < length makes sure bytes i to i+24 exist: the marker at i to i+3, the UUID at
        // i+4 to i+19, the major, the minor and the tx power at i+24. An empty array skips the
        // loop and gives null.
        for (int i = 0; i + 24 < scanData.length; i++) {
            // Only 0x4c needs masking because Java bytes are signed; the other three constants are
            // below 0x80 and compare directly. The first match wins.
            if ((scanData[i] & 0xff) == 0x4c && scanData[i + 1] == 0x00 && scanData[i + 2] == 0x02 && scanData[i + 3] == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    // Dashes before UUID bytes 4, 6, 8 and 10 give the 8-4-4-4-12 text layout.
                    if (j == 4 || j == 6 || j == 8 || j == 10) {
                        hex.append('-');
                    }
                    hex.append(String.format("%02x", scanData[i + 4 + j] & 0xff));
                }
                IBeacon beacon = new IBeacon();
                beacon.proximityUuid = hex.toString();
                // Big-endian: bytes 0x01 0x02 give 1*256+2 = 258.
                beacon.major = (scanData[i + 20] & 0xff) * 0x100 + (scanData[i + 21] & 0xff);
                beacon.minor = (scanData[i + 22] & 0xff) * 0x100 + (scanData[i + 23] & 0xff);
                beacon.rssi = rssi;
                beacon.name = device.getName();
                beacon.bluetoothAddress = device.getAddress();
                return beacon;
            }
        }
        return null;
    }
}
