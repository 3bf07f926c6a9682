/*
 * Pairs a string key with a SiteRouterItemInfo value, forming one entry of the groups list that
 * SiteRouterInfo holds.
 */
package com.jallerex.attendance.bean.debug;

public class SiteRouterGroupItem {

    private String key;
    private SiteRouterItemInfo value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public SiteRouterItemInfo getValue() {
        return value;
    }

    public void setValue(SiteRouterItemInfo value) {
        this.value = value;
    }

}
