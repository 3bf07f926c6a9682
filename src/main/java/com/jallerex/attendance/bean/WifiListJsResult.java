/*
 * Wi-Fi entry holding name, BSSID and signal strength, set once in the constructor. With no
 * getters, the private fields can only be read by reflection.
 */
package com.jallerex.attendance.bean;

public class WifiListJsResult {

    private String name;
    private String bssid;
    private int rssi;

    public WifiListJsResult(String name, String bssid, int rssi) {
        this.name = name;
        this.bssid = bssid;
        this.rssi = rssi;
    }

}
