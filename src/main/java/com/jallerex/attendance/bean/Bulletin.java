/*
 * Holds a bulletin's title, cover URL, signature, creation date and detail URL, all as strings.
 * There are no setters or constructor, so the fields stay null unless filled reflectively, as by a
 * JSON parser.
 */
package com.jallerex.attendance.bean;

public class Bulletin {
    private String title;
    private String coverUrl;
    private String signature;
    private String gmtCreateDate;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getGmtCreateDate() {
        return gmtCreateDate;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
