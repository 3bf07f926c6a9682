/*
 * Pairs a setting title with a value of any type; only the constructor sets either field.
 */
package com.jallerex.attendance.bean.debug;

public class JsDebugSettingItem {
    private String title;
    private Object value;

    public JsDebugSettingItem(String title, Object value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public Object getValue() {
        return value;
    }
}
