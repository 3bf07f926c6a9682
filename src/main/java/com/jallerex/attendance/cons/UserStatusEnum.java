/*
 * Maps user status codes, kept as numeric strings, to constants with a description resource.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

public enum UserStatusEnum {
    Normal("0", R.string.app_com_normal),
    ComapnyDismiss("2", R.string.app_android_companyStatusDismiss),
    Turnover("3", R.string.app_com_statusLeaved),
    Exception("-1", R.string.app_android_statusException)
    ;

    private String status;
    private int descResId;

    UserStatusEnum(String status, int descResId) {
        this.status = status;
        this.descResId = descResId;
    }

    /**
     * Unlisted codes fall back to Exception, never null: "3" gives Turnover, while "1", null or
     * blank give Exception.
     */
    public static UserStatusEnum getEnum(String status) {
        for (UserStatusEnum use : values()) {
            if (use.getStatus().equals(status)) {
                return use;
            }
        }
        return Exception;
    }

    /**
     * Only "0" counts as normal; every fallback result is Exception, so unknown codes are never
     * normal.
     */
    public boolean isNormal() {
        return this == Normal;
    }

    public String getStatus() {
        return status;
    }

    public int getDescResId() {
        return descResId;
    }
}
