/*
 * A BaseAction that carries an extra icon string.
 */
package com.jallerex.attendance.bean.apply;

import com.jallerex.attendance.bean.common.BaseAction;

public class ApplyType extends BaseAction {
    private String icon;

    public String getIcon() {
        return icon;
    }
}
