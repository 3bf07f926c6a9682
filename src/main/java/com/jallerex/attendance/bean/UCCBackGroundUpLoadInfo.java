/*
 * A location sample of longitude, latitude and a long time. The fields are boxed, but only the
 * constructor assigns them and it takes primitives, so an instance built through it never returns
 * null from its getters.
 */
package com.jallerex.attendance.bean;

public class UCCBackGroundUpLoadInfo {
    private Double longitude;
    private Double latitude;
    private Long time;

    public UCCBackGroundUpLoadInfo(double longitude, double latitude, long time) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Long getTime() {
        return time;
    }
}
