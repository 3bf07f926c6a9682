/*
 * One employee property: a name, a key, a raw value of any type, its display text and an int input
 * type. Value and display text have separate setters, so changing one does not update the other.
 */
package com.jallerex.attendance.bean.contracts;

public class EmployeeProperty {
    private String displayValue;
    private String name;
    private String key;
    private Object value;
    private int inputType;

    /**
     * The parameter order puts name before displayValue, the reverse of the field order.
     */
    public EmployeeProperty(String name, String displayValue, String key,Object value, int inputType) {
        this.name = name;
        this.displayValue = displayValue;
        this.key = key;
        this.value = value;
        this.inputType = inputType;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getInputType() {
        return inputType;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
