/*
 * An approval entry with an id, info, summary, time and url, plus eid, profile and name. Of all
 * its fields, only checked has a setter, so it is the only one that can change after creation.
 */
package com.jallerex.attendance.bean.apply;

public class ApprovalInfo {
    private Long id;
    private boolean batch;
    /**
     * checked starts false and changes only through setChecked. batch also defaults to false but
     * has no setter.
     */
    private boolean checked;
    private String info;
    private String summary;
    private String time;
    /**
     * eid is a boxed Integer while id is a Long; both may be null.
     */
    private Integer eid;
    private String profile;
    private String name;
    private String url;

    public Long getId() {
        return id;
    }

    public boolean isBatch() {
        return batch;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getInfo() {
        return info;
    }

    public String getSummary() {
        return summary;
    }

    public String getTime() {
        return time;
    }

    public Integer getEid() {
        return eid;
    }

    public String getProfile() {
        return profile;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
