/*
 * Shared string fields for actionable items: title, action, url, relativeUrl, actionData and app,
 * all read-only. Several beans here extend it. Since it is Serializable, every subclass is
 * Serializable too, so fields added by subclasses must be serializable.
 */
package com.jallerex.attendance.bean.common;

import java.io.Serializable;

public class BaseAction implements Serializable {
    private String title;
    private String action;
    private String url;
    private String relativeUrl;
    private String actionData;
    private String app;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public String getActionData() {
        return actionData;
    }

    public String getApp() {
        return app;
    }
}
