/*
 * Gson-mapped payload of a sync response: each @SerializedName field binds a JSON key to employee
 * info, permissions, attendance parameters, feature switches, apply types, main units or display
 * settings. Gson fills the fields by reflection, so a key missing from the JSON leaves its field
 * at the Java default: null for the boxed Boolean, String and List fields, false for the primitive
 * booleans. The unannotated fields debug, mainScreen, qrimg and autoUpload bind to JSON keys
 * spelled like the field names. Accessors only read or write fields; nothing is derived.
 */
package com.jallerex.attendance.bean;

import com.google.gson.annotations.SerializedName;
import com.jallerex.attendance.bean.apply.ApplyType;
import com.jallerex.attendance.bean.attendance.Attendance;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;

import java.util.List;

public class SyncData {

    /**
     * The JSON key emp fills employeeInfo. Renaming the Java field is harmless, but changing the
     * annotation value breaks the mapping.
     */
    @SerializedName("emp")
    private EmployeeInfo employeeInfo;

    @SerializedName("permission")
    private Permission permission;

    @SerializedName("status")
    private String status;

    //考勤参数
    @SerializedName("attendance")
    private Attendance attendance;

    /**
     * This list is null, not empty, when the supports key is absent, so check for null before
     * iterating.
     */
    @SerializedName("supports")
    private List<String> supportList;

    //是否为营销人员的flag
    @SerializedName("isSeller")
    private Boolean isSeller;

    @SerializedName("showAddDevice")
    private List<String> showAddDevice;

    @SerializedName("legwork")
    private Boolean legwork;

    /**
     * Unannotated boxed Boolean, keyed by the name debug; it stays null when that key is absent.
     */
    private Boolean debug;

    private String mainScreen;

    @SerializedName("applys")
    private List<ApplyType> applyTypeList;

    //带签到功能的消息列表
    @SerializedName("mainUnits")
    private List<MainUnitType> mainUnits;

    //是否显示巡逻
    @SerializedName("showPatrol")
    private Boolean showPatrol;

    @SerializedName("androidHeadImage")
    private String androidHeadImage;

    @SerializedName("androidHeadColor")
    private String androidHeadColor;

    //是否显示hmc档案
    @SerializedName("hmcArchives")
    private boolean hmcArchives;

    /**
     * Unannotated primitive boolean, read from the key qrimg; it is false when that key is
     * missing.
     */
    private boolean qrimg;

    @SerializedName("customerCenter")
    private Boolean customerCenter;

    @SerializedName("mapType")
    private String mapType;

    @SerializedName("faceToken")
    private String faceToken;

    @SerializedName("defaultPosition")
    private String defaultPosition;

    /**
     * The JSON key APP_Approval_BatchProcessing fills this field. Because it is a primitive
     * boolean, a missing key yields false rather than null.
     */
    @SerializedName("APP_Approval_BatchProcessing")
    private boolean isShowH5Apply;

    /**
     * Unannotated, so it maps to the key autoUpload and defaults to false.
     */
    private boolean autoUpload;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public EmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public void setEmployeeInfo(EmployeeInfo employeeInfo) {
        this.employeeInfo = employeeInfo;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        this.attendance = attendance;
    }

    /**
     * This getter may return null; unboxing it in a boolean condition would throw
     * NullPointerException.
     */
    public Boolean getDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public List<String> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<String> supportList) {
        this.supportList = supportList;
    }

    /**
     * getIsSeller and getSeller return the same isSeller field. Both return null when the JSON had
     * no isSeller key.
     */
    public Boolean getIsSeller() {
        return isSeller;
    }

    public void setIsSeller(Boolean isSeller) {
        this.isSeller = isSeller;
    }

    public List<String> getShowAddDevice() {
        return showAddDevice;
    }

    public void setShowAddDevice(List<String> showAddDevice) {
        this.showAddDevice = showAddDevice;
    }

    public Boolean getLegwork() {
        return legwork;
    }

    public void setLegwork(Boolean legwork) {
        this.legwork = legwork;
    }

    public String getMainScreen() {
        return mainScreen;
    }

    public void setMainScreen(String mainScreen) {
        this.mainScreen = mainScreen;
    }

    public List<ApplyType> getApplyTypeList() {
        return applyTypeList;
    }

    public void setApplyTypeList(List<ApplyType> applyTypeList) {
        this.applyTypeList = applyTypeList;
    }

    public Boolean getShowPatrol() {
        return showPatrol;
    }

    public void setShowPatrol(Boolean showPatrol) {
        this.showPatrol = showPatrol;
    }

    public List<MainUnitType> getMainUnits() {
        return mainUnits;
    }

    public void setMainUnits(List<MainUnitType> mainUnits) {
        this.mainUnits = mainUnits;
    }

    public Boolean getSeller() {
        return isSeller;
    }

    /**
     * Writes the same isSeller field as setIsSeller.
     */
    public void setSeller(Boolean seller) {
        isSeller = seller;
    }

    public String getAndroidHeadImage() {
        return androidHeadImage;
    }

    public void setAndroidHeadImage(String androidHeadImage) {
        this.androidHeadImage = androidHeadImage;
    }

    public String getAndroidHeadColor() {
        return androidHeadColor;
    }

    public void setAndroidHeadColor(String androidHeadColor) {
        this.androidHeadColor = androidHeadColor;
    }

    public boolean isHmcArchives() {
        return hmcArchives;
    }

    public void setHmcArchives(boolean hmcArchives) {
        this.hmcArchives = hmcArchives;
    }

    public boolean isQrimg() {
        return qrimg;
    }

    public void setQrimg(boolean qrimg) {
        this.qrimg = qrimg;
    }

    public Boolean getCustomerCenter() {
        return customerCenter;
    }

    public void setCustomerCenter(Boolean customerCenter) {
        this.customerCenter = customerCenter;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public String getDefaultPosition() {
        return defaultPosition;
    }

    public void setDefaultPosition(String defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public boolean isAutoUpload() {
        return autoUpload;
    }

    public void setAutoUpload(boolean autoUpload) {
        this.autoUpload = autoUpload;
    }

    public boolean isShowH5Apply() {
        return isShowH5Apply;
    }

    /**
     * The setter name drops the field's is prefix, but it still writes isShowH5Apply, the field
     * filled from APP_Approval_BatchProcessing.
     */
    public void setShowH5Apply(boolean showH5Apply) {
        isShowH5Apply = showH5Apply;
    }
}
