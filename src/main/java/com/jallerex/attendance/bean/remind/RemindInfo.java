/*
 * Reminder record whose fields carry @Column names equal to their field names, pairing each field
 * with a column of the same name. uid and cid can be set but not read through this class; every
 * other field has both a getter and a setter.
 */
package com.jallerex.attendance.bean.remind;

import com.jallerex.attendance.annotation.Column;

public class RemindInfo {
    /**
     * id is a primitive int, so it reads 0 when never set. The other numeric columns are boxed and
     * read null.
     */
    @Column("id")
    private int id;
    @Column("uid")
    private Long uid;
    @Column("cid")
    private Long cid;
    @Column("title")
    private String title;
    @Column("content")
    private String content;
    @Column("type")
    private String type;
    @Column("mode")
    private String mode;
    /**
     * A boxed Long that may be null; unboxing it without a check throws.
     */
    @Column("time")
    private Long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
