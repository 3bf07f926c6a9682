/*
 * Maps action type strings to constants, with NONE as the fallback.
 */
package com.jallerex.attendance.cons;

public enum ActionTypeEnum {

    SERVER("server"),
    WEB_VIEW("web_view"),
    ACTIVITY("activity"),
    SERVER_SIGN("server_sign"),
    /**
     * NONE has a null value, so getEnum never matches it by text.
     */
    NONE(null);

    private String value;

    ActionTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Unknown or null text gives NONE, so callers can switch on the result.
     */
    public static ActionTypeEnum getEnum(String value) {
        for (ActionTypeEnum ate : values()) {
            // Matching is exact and case-sensitive, so "Server" gives NONE.
            if (ate.value != null && ate.value.equals(value)) {
                return ate;
            }
        }
        return NONE;
    }
}
