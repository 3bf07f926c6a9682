/*
 * Describes a conditions page: a url, a pageKey, preset params, the ConditionItem list, and the
 * reset and submit labels. params maps keys to plain Objects, so readers must cast them. The
 * getters return the held map and list themselves.
 */
package com.jallerex.attendance.bean.condition;

import java.util.List;
import java.util.Map;

public class ConditionResult {
    private String url;
    private String pageKey;
    private Map<String, Object> params;
    private List<ConditionItem> conditions;
    private String resetText;
    private String submitText;

    public String getUrl() {
        return url;
    }

    public String getPageKey() {
        return pageKey;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public List<ConditionItem> getConditions() {
        return conditions;
    }

    public String getResetText() {
        return resetText;
    }

    public String getSubmitText() {
        return submitText;
    }
}
