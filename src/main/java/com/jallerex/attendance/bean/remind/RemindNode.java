/*
 * Reminder entry with time, mode, type, title and content; only time can be changed after
 * creation.
 */
package com.jallerex.attendance.bean.remind;

public class RemindNode {
    private Long time;
    private String mode;
    private String type;
    private String title;
    private String content;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
