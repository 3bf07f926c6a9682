/*
 * Map point of interest with coordinates, a title and a snippet. All four are set once in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.jallerex.attendance.bean.map;

public class MyPoiItem {
    private double latitude;
    private double longitude;
    private String title;
    private String snippet;

    public MyPoiItem(double latitude, double longitude, String title, String snippet) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.snippet = snippet;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
