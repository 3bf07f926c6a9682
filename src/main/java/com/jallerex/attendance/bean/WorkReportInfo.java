/*
 * Serializable work report entry carrying the report id, employee, type, period, send time, detail
 * URL and read state. Two methods derive values. getSendTimeText formats sendTime once through
 * DateUtils.fromatShortTime and caches the result in sendTimeText. isUnRead combines the numeric
 * isRead with the text readStatus.
 */
package com.jallerex.attendance.bean;

import android.content.Context;

import com.jallerex.attendance.util.DateUtils;

import java.io.Serializable;

public class WorkReportInfo implements Serializable{

    private Integer reportId;//报告id
    private Integer eid;//员工id
    private String name;//员工名称
    private String profile;//头像
    private String reportType;//周报(1) 月报 (2)
    private String reportDate;//周期显示
    private Long sendTime;
    private String detailUrl;//详情地址
    private String readStatus;//阅读状态
    private String reportIconUrl; //report 消息类型 值为0 的情况
    private String reportTitle; //report 消息类型 值为2 的情况
    private String sendTimeText;//转换后的时间
    private Integer isRead;//1-未读   2-已读

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getReportIconUrl() {
        return reportIconUrl;
    }

    public void setReportIconUrl(String reportIconUrl) {
        this.reportIconUrl = reportIconUrl;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    /**
     * Acts as a lazy cache. The first call formats sendTime and stores the text; later calls
     * return it without using context. A null sendTime caches an empty string. setSendTime does
     * not clear the cache, so text formatted before a later setSendTime keeps being returned.
     */
    public String getSendTimeText(Context context) {
        if(sendTimeText == null){
            if(sendTime != null) {
                sendTimeText = DateUtils.fromatShortTime(context, sendTime);
            }else{
                sendTimeText = "";
            }
        }
        return sendTimeText;
    }

    /**
     * isRead takes precedence: 1 means unread and any other non-null value means read. Only when
     * isRead is null does readStatus decide, counting as unread when it equals 未读. For example,
     * isRead=2 with readStatus 未读 gives false, while isRead=null with readStatus 未读 gives true.
     */
    public boolean isUnRead(){
        return ((isRead!=null&&isRead==1) || (isRead==null&&"未读".equals(readStatus)));
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
