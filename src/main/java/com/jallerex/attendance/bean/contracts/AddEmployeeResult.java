/*
 * The result of adding an employee: success, actionType, title, message and a list of
 * ActionButton. success is a boxed Boolean, so it is null when absent, and unboxing it then
 * throws; Boolean.TRUE.equals(getSuccess()) treats null as false.
 */
package com.jallerex.attendance.bean.contracts;

import com.jallerex.attendance.bean.common.ActionButton;

import java.util.List;

public class AddEmployeeResult {
    private Boolean success;
    private String actionType;
    private String title;
    private String message;
    private List<ActionButton> actions;

    public Boolean getSuccess() {
        return success;
    }

    public String getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<ActionButton> getActions() {
        return actions;
    }
}
