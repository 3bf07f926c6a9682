/*
 * Describes the kinds of attendance device, pairing each lowercase type string with a short name
 * resource and a longer title resource. getEnum turns text into a constant, and the is* helpers
 * let callers test a few types without comparing strings.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

/**
 * 设备类型
 */
public enum DeviceTypeEnum {

    Wifi("wifi", R.string.app_android_wifi, R.string.app_com_WIFAttendance),
    Machine("machine", R.string.app_android_QR, R.string.app_com_QRCodeAttendancemachine),
    Gps("gps", R.string.app_android_GPS, R.string.app_com_GPSAttendance),
    Fp_Face("fp_face", R.string.app_android_attendMachine, R.string.app_com_FaceAttendancemachine),
    Beacon("beacon", R.string.app_android_bluetoothDevice, R.string.app_android_bluetoothAttendEquip),
    Other("other", R.string.app_android_other, R.string.app_android_otherDevices),
    Face_Verify("face_verify", R.string.app_android_face, R.string.app_com_FaceAttendancemachine),
    ;

    private String value;
    private int nameResId;
    /**
     * Title string resource; Fp_Face and Face_Verify share the same one, so only the value and
     * nameResId tell them apart.
     */
    private int titleResId;

    private DeviceTypeEnum(String value, int nameResId, int titleResId) {
        this.value = value;
        this.nameResId = nameResId;
        this.titleResId = titleResId;
    }

    /**
     * Never returns null: "gps" gives Gps, while null or unknown text falls back to Other.
     */
    public static DeviceTypeEnum getEnum(String value) {
        for (DeviceTypeEnum dte : DeviceTypeEnum.values()) {
            if (dte.getValue().equals(value)) {
                return dte;
            }
        }
        return Other;
    }

    public String getValue() {
        return value;
    }

    public int getNameResId() {
        return nameResId;
    }

    
    public int getTitleResId() {
		return titleResId;
	}

	public boolean isWifi() {
        return Wifi == this;
    }

    public boolean isGps() {
        return Gps == this;
    }

    public boolean isBeacon() {
        return Beacon == this;
    }
    
    public boolean isFaceVerify() {
        return Face_Verify == this;
    }
}
