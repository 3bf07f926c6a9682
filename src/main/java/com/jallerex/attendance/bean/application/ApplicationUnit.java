/*
 * A BaseAction with an icon string added, read only through getIcon.
 */
package com.jallerex.attendance.bean.application;

import com.jallerex.attendance.bean.common.BaseAction;

public class ApplicationUnit extends BaseAction {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
