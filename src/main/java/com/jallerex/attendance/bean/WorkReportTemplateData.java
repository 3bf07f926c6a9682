/*
 * Wraps a list of ActionSheetItem entries under actionUnit. The setter stores the reference it is
 * given and the getter returns that same reference, which is null until set.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.common.ActionSheetItem;

import java.util.List;

public class WorkReportTemplateData {

    private List<ActionSheetItem> actionUnit;

    public List<ActionSheetItem> getActionUnit() {
        return actionUnit;
    }

    public void setActionUnit(List<ActionSheetItem> actionUnit) {
        this.actionUnit = actionUnit;
    }
}
