/*
 * Latitude and longitude pair, read-only; both default to 0.0 when never set.
 */
package com.jallerex.attendance.bean.locus;

public class Gps {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
