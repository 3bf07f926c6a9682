/*
 * A log entry of a long time plus tag and action strings, set only by the constructor, with no
 * getters.
 */
package com.jallerex.attendance.bean;

public class UCCLogData {
    private long time;
    private String tag;
    private String action;

    public UCCLogData(long time, String tag, String action) {
        this.time = time;
        this.tag = tag;
        this.action = action;
    }
}
