/*
 * Models one attendance row that Gson reads from or writes to JSON. Each SerializedName matches
 * its field name, so renaming a field in code keeps the JSON key. A row holds its group number,
 * sign type, name, shift time and icon, sign-in time with separate display text, a status, two
 * permission flags and a map of extra string params.
 */
package com.jallerex.attendance.bean.attendance;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AttendanceRow {
    @SerializedName("group")
    private int group;
    @SerializedName("signType")
    private String signType;
    @SerializedName("name")
    private String name;



    /**
     * Boxed Long, so a missing shiftTime key leaves null rather than 0; callers must check before
     * unboxing.
     */
    @SerializedName("shiftTime")
    private Long shiftTime;
    @SerializedName("shiftIcon")
    private String shiftIcon;
    /**
     * Null when absent from JSON; signInTimeText is a separate field and is never derived from
     * this value in this class.
     */
    @SerializedName("signInTime")
    private Long signInTime;
    @SerializedName("signInTimeText")
    private String signInTimeText;
    @SerializedName("status")
    private String status;
    /**
     * Primitive booleans become false when their key is missing from the JSON.
     */
    @SerializedName("canSignIn")
    private boolean canSignIn;
    @SerializedName("reSignIn")
    private boolean reSignIn;

    /**
     * String-to-string pairs; null if the JSON has no params key.
     */
    @SerializedName("params")
    private Map<String, String> params;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(Long shiftTime) {
        this.shiftTime = shiftTime;
    }

    public String getShiftIcon() {
        return shiftIcon;
    }

    public void setShiftIcon(String shiftIcon) {
        this.shiftIcon = shiftIcon;
    }

    public Long getSignInTime() {
        return signInTime;
    }

    public void setSignInTime(Long signInTime) {
        this.signInTime = signInTime;
    }

    public String getSignInTimeText() {
        return signInTimeText;
    }

    public void setSignInTimeText(String signInTimeText) {
        this.signInTimeText = signInTimeText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isCanSignIn() {
        return canSignIn;
    }

    public void setCanSignIn(boolean canSignIn) {
        this.canSignIn = canSignIn;
    }

    public boolean isReSignIn() {
        return reSignIn;
    }

    public void setReSignIn(boolean reSignIn) {
        this.reSignIn = reSignIn;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
