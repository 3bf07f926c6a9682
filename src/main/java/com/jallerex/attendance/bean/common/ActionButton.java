/*
 * A read-only title, action and url. It matches part of BaseAction but does not extend it.
 */
package com.jallerex.attendance.bean.common;

public class ActionButton {
    private String title;
    private String action;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
