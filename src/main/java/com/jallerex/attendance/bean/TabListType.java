/*
 * Tab descriptor built from a type key and a name resource id. The name field stays null until
 * setName is called, and type and nameResId have no setters.
 */
package com.jallerex.attendance.bean;

public class TabListType {

    private String type;
    private String name;
    private int nameResId;

    public TabListType(String type, int nameResId) {
        this.type = type;
        this.nameResId = nameResId;
    }

    public String getType() {
        return type;
    }

    public int getNameResId() {
        return nameResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
