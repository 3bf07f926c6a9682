/*
 * Serializable holder of an id, title, icon and two ContactActionData nested values; it has
 * setters only.
 */
package com.jallerex.attendance.bean.contracts;

import java.io.Serializable;

public class SimpleResultData implements Serializable {
    private String id;
    private String title;
    private String icon;
    /**
     * When this object is serialized, these nested values must be Serializable too, or writing the
     * object fails.
     */
    private ContactActionData.IconDesc iconDesc;
    private ContactActionData.Data data;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconDesc(ContactActionData.IconDesc iconDesc) {
        this.iconDesc = iconDesc;
    }

    public void setData(ContactActionData.Data data) {
        this.data = data;
    }
}
