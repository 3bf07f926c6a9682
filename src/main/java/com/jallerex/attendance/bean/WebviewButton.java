/*
 * One web view button with key, name, icon, url, actionType and structured actionData. menus holds
 * more WebviewButtons, so buttons can nest to any depth.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.common.ActionOptType;

import java.util.List;

public class WebviewButton {
    private String key;
    private String name;
    private String icon;
    private String url;
    private String actionType;
    private ActionOptType actionData;
    /**
     * May be null. getMenus returns the held list itself, not a copy.
     */
    private List<WebviewButton> menus;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getActionType() {
        return actionType;
    }

    public ActionOptType getActionData() {
        return actionData;
    }

    public List<WebviewButton> getMenus() {
        return menus;
    }
}
