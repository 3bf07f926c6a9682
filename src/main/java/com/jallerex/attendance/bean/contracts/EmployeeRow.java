/*
 * Row of a field type, title, description and value; the class has only getters, so nothing in it
 * assigns the fields.
 */
package com.jallerex.attendance.bean.contracts;

public class EmployeeRow {
    private String fieldType;
    private String title;
    private String desc;
    private String value;

    public String getFieldType() {
        return fieldType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getValue() {
        return value;
    }
}
