/*
 * Parses a reminder action string; with Reset as the only constant and also every fallback,
 * getEnum returns Reset for any input, including null and blank.
 */
package com.jallerex.attendance.cons;

import org.apache.commons.lang3.StringUtils;

public enum RemindActionEnum {

    Reset("reset");

    public static RemindActionEnum getEnum(String value) {
        if (StringUtils.isBlank(value)) {
            return Reset;
        }
        for (RemindActionEnum rae : values()) {
            if (rae.getValue().equals(value)) {
                return rae;
            }
        }
        return Reset;
    }

    RemindActionEnum(String value) {
        this.value = value;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
