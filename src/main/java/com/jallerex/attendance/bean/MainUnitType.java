/*
 * A BaseAction with icon and desc strings added; the title, action and url come from BaseAction.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.common.BaseAction;

public class MainUnitType extends BaseAction {
    private String icon;
    private String desc;

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
}
