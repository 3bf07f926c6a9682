/*
 * Groups Industry entries under a name. getIndustryList returns the held list itself, not a copy,
 * and it may be null.
 */
package com.jallerex.attendance.bean;

import java.util.List;

public class IndustryCategory {
    private String name;
    private List<Industry> industryList;

    public String getName() {
        return name;
    }

    public List<Industry> getIndustryList() {
        return industryList;
    }
}
