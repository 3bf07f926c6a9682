/*
 * Holds a beacon reading: uuid, major and minor as strings, and rssi as an int. All four are set
 * only by the constructor, and none has a getter.
 */
package com.jallerex.attendance.bean;

public class BeaconListJsResult {
    private String uuid;
    private String major;
    private String minor;
    private int rssi;

    public BeaconListJsResult(String uuid, String major, String minor, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }
}
