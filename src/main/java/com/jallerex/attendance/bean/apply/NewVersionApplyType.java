/*
 * Groups ApplyType items under a group name. getItems returns the held list itself.
 */
package com.jallerex.attendance.bean.apply;

import java.util.List;

public class NewVersionApplyType {
    private String group;
    private List<ApplyType> items;

    public String getGroup() {
        return group;
    }

    public List<ApplyType> getItems() {
        return items;
    }
}
