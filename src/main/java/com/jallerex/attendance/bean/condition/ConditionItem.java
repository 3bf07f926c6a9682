/*
 * One condition with a display name, type, key and its list of ConditionUnit options. All are
 * read-only, and the list is returned as held.
 */
package com.jallerex.attendance.bean.condition;

import java.util.List;

public class ConditionItem {
    private String name;
    private String type;
    private String key;
    private List<ConditionUnit> units;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public List<ConditionUnit> getUnits() {
        return units;
    }
}
