/*
 * One option in a ConditionItem, with a name, a value, an all flag and checked. Both flags start
 * false, and only checked can change after creation.
 */
package com.jallerex.attendance.bean.condition;

public class ConditionUnit {
    private String name;
    private String value;
    private boolean all;
    private boolean checked;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isAll() {
        return all;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
