/*
 * A BaseAction with an icon and a name; the name sits beside the inherited title.
 */
package com.jallerex.attendance.bean.common;

public class ActionSheetItem extends BaseAction {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
