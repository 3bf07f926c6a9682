/*
 * Holds title, url and image strings, read-only. Unlike ApplicationUnit, it does not extend
 * BaseAction.
 */
package com.jallerex.attendance.bean.application;

public class ApplicationSide {
    private String title;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
