/*
 * Holds an admin flag (false by default), a map from string keys to lists of integers under
 * department, and a list of strings under company. All are read-only, and the map and list may be
 * null.
 */
package com.jallerex.attendance.bean;

import java.util.List;
import java.util.Map;

public class Permission {
    private boolean admin;
    private Map<String, List<Integer>> department;
    private List<String> company;

    public boolean isAdmin() {
        return admin;
    }

    public Map<String, List<Integer>> getDepartment() {
        return department;
    }

    public List<String> getCompany() {
        return company;
    }
}
