/*
 * A title and url pair, read-only, with no setters or constructor.
 */
package com.jallerex.attendance.bean;

public class WebPage {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
