/*
 * Kinds of employee profile field, keyed by the string each constant holds.
 */
package com.jallerex.attendance.cons;

public enum EmployeeFieldTypeEnum {


    Normal("normal"),
    Phone("phone"),
    Sex("sex"),
    Email("email"),
    QQGroup("QQGroup"),
    WeChat("WeChat"),
    Department("department")



    ;

    private String value;

    EmployeeFieldTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match with Normal as the fallback: "QQGroup" gives QQGroup, but
     * "qqgroup" or null gives Normal.
     */
    public static EmployeeFieldTypeEnum getEnum(String value) {
        for (EmployeeFieldTypeEnum efte : EmployeeFieldTypeEnum.values()) {
            if (efte.getValue().equals(value)) {
                return efte;
            }
        }
        return Normal;
    }

    public String getValue() {
        return value;
    }
}
