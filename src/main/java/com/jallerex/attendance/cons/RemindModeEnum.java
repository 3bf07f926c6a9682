/*
 * Reminder repeat mode, parsed from lowercase text and paired with a label string resource.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

import org.apache.commons.lang3.StringUtils;

public enum RemindModeEnum {

    Once("once", R.string.app_com_remindOnce),
    Loop("loop", R.string.app_com_remindLoop);

    private String value;
    private int name;

    private RemindModeEnum(String value, int name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Blank, null or unknown text falls back to Once: "loop" gives Loop, but "LOOP" gives Once.
     */
    public static RemindModeEnum getEnum(String value) {
        if (StringUtils.isBlank(value)) {
            return Once;
        }
        for (RemindModeEnum rme : values()) {
            if (rme.getValue().equals(value)) {
                return rme;
            }
        }
        return Once;
    }

    public boolean isOnce() {
        return Once == this;
    }

    public boolean isLoop() {
        return Loop == this;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the label's string resource id, not the constant name that name() gives.
     */
    public int getName() {
        return name;
    }
}
