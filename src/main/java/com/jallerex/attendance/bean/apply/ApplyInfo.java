/*
 * Holds info, summary, time, icon and url. All five are strings, time included, and none has a
 * setter.
 */
package com.jallerex.attendance.bean.apply;

public class ApplyInfo {
    private String info;
    private String summary;
    private String time;
    private String icon;
    private String url;

    public String getInfo() {
        return info;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
