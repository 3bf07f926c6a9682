/*
 * Holds notification settings as a flat bean: text switches, do-not-disturb start and end times
 * kept as strings, display texts, a Boolean work-notice flag, the work-on options with a chosen
 * time, and weekly report settings. It has no logic of its own. The getters and setters store and
 * return values as given, so boxed fields may be null and string values are never validated.
 */
package com.jallerex.attendance.bean.notice;

import com.jallerex.attendance.bean.common.KeyValue;

import java.util.List;

public class NoticeConfig {

    /**
     * Kept as a String rather than a boolean, so its text form must be agreed with whoever reads
     * it, and null means it was never set.
     */
    private String mainSwitch;

    private String workOnNotice;

    // 免打扰开关
    private String nodisturb;

    // 免打扰起始时间
    private String gmtNodisturbStart;

    // 免打扰结束时间
    private String gmtNodisturbEnd;

    private String signRemindText;

    // 提醒时间文本
    private String remindTimeText;

    // 工作通知开关是否开启 true: 开启/false: 不开启
    private Boolean workNoticeSwitch;

    /**
     * Options as String keys with Integer values; nothing here ties workOnTime to one of these
     * entries, so keeping them consistent is up to the caller.
     */
    private List<KeyValue<String, Integer>> workOnSelect;

    /**
     * Display text kept separately from the numeric workOnTime; setting one never updates the
     * other.
     */
    private String workOnTimeText;

    /**
     * Boxed Integer, so it is null when unset, and unboxing it into an int would then throw
     * NullPointerException.
     */
    private Integer workOnTime;

    // 员工周报通知
    private String empWeeklyReport;

    // 管理者周报通知
    private String managerWeeklyReport;

    public String getMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(String mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public String getEmpWeeklyReport() {
        return empWeeklyReport;
    }

    public void setEmpWeeklyReport(String empWeeklyReport) {
        this.empWeeklyReport = empWeeklyReport;
    }

    public String getManagerWeeklyReport() {
        return managerWeeklyReport;
    }

    public void setManagerWeeklyReport(String managerWeeklyReport) {
        this.managerWeeklyReport = managerWeeklyReport;
    }

    public String getNodisturb() {
        return nodisturb;
    }

    public void setNodisturb(String nodisturb) {
        this.nodisturb = nodisturb;
    }

    /**
     * The start time is an unparsed String, so neither its format nor its order relative to
     * gmtNodisturbEnd is checked here.
     */
    public String getGmtNodisturbStart() {
        return gmtNodisturbStart;
    }

    public void setGmtNodisturbStart(String gmtNodisturbStart) {
        this.gmtNodisturbStart = gmtNodisturbStart;
    }

    public String getGmtNodisturbEnd() {
        return gmtNodisturbEnd;
    }

    public void setGmtNodisturbEnd(String gmtNodisturbEnd) {
        this.gmtNodisturbEnd = gmtNodisturbEnd;
    }

    /**
     * Returns the boxed value, which may be null as well as true or false; a plain if
     * (getWorkNoticeSwitch()) would throw on null.
     */
    public Boolean getWorkNoticeSwitch() {
        return workNoticeSwitch;
    }

    public void setWorkNoticeSwitch(Boolean workNoticeSwitch) {
        this.workNoticeSwitch = workNoticeSwitch;
    }

    public String getWorkOnNotice() {
        return workOnNotice;
    }

    public void setWorkOnNotice(String workOnNotice) {
        this.workOnNotice = workOnNotice;
    }

    public List<KeyValue<String, Integer>> getWorkOnSelect() {
        return workOnSelect;
    }

    public void setWorkOnSelect(List<KeyValue<String, Integer>> workOnSelect) {
        this.workOnSelect = workOnSelect;
    }

    public String getWorkOnTimeText() {
        return workOnTimeText;
    }

    public void setWorkOnTimeText(String workOnTimeText) {
        this.workOnTimeText = workOnTimeText;
    }

    public Integer getWorkOnTime() {
        return workOnTime;
    }

    public void setWorkOnTime(Integer workOnTime) {
        this.workOnTime = workOnTime;
    }

    public String getSignRemindText() {
        return signRemindText;
    }

    public void setSignRemindText(String signRemindText) {
        this.signRemindText = signRemindText;
    }

    public String getRemindTimeText() {
        return remindTimeText;
    }

    public void setRemindTimeText(String remindTimeText) {
        this.remindTimeText = remindTimeText;
    }

}
