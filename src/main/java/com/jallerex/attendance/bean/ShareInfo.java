/*
 * Holds title, content, url and icon strings, all read-only. They stay null unless set
 * reflectively, as by a JSON parser.
 */
package com.jallerex.attendance.bean;

public class ShareInfo {
    private String title;
    private String content;
    private String url;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
