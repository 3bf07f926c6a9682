/*
 * Resolves a shift icon key from text to a drawable resource, with each shift in a plain form and
 * a "_g" form.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

import org.apache.commons.lang3.StringUtils;

/**
 * 排班图标枚举
 */
public enum AttendanceShiftIconEnum {
    MORNING("morning", R.drawable.ic_morning), MORNING_G("morning_g", R.drawable.ic_morning_g),
    NOON("noon", R.drawable.ic_noon), NOON_G("noon_g", R.drawable.ic_noon_g), AFTERNOON(
            "afternoon", R.drawable.ic_afternoon), AFTERNOON_G("afternoon_g",
            R.drawable.ic_afternoon_g), NIGHT("night", R.drawable.ic_night), NIGHT_G("night_g",
            R.drawable.ic_night_g);
    private String value;
    private int icon;

    AttendanceShiftIconEnum(String value, int icon) {
        this.value = value;
        this.icon = icon;
    }

    /**
     * Compares null-safely through StringUtils.equals and never returns null: "noon_g" gives
     * NOON_G, while null, blank or unknown keys such as "Noon" fall back to MORNING_G.
     */
    public static AttendanceShiftIconEnum getByValue(String value) {
        for (AttendanceShiftIconEnum asie : values()) {
            if (StringUtils.equals(value, asie.getValue())) {
                return asie;
            }
        }
        return MORNING_G;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }
}
