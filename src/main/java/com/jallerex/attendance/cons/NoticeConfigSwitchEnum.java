/*
 * ON/OFF notification switch kept as text.
 */
package com.jallerex.attendance.cons;

public enum NoticeConfigSwitchEnum {
    ON("ON"),
    OFF("OFF");

    private String value;

    NoticeConfigSwitchEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only for exactly "ON"; null or "on" give false.
     */
    public static boolean isOn(String text) {
        return ON.getValue().equals(text);
    }
}
