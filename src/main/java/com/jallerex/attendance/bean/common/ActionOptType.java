/*
 * A subType string plus a free-form data map. The values are plain Objects, so callers must cast
 * them.
 */
package com.jallerex.attendance.bean.common;

import java.util.Map;

public class ActionOptType {
    private String subType;
    private Map<String, Object> data;

    public String getSubType() {
        return subType;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
