/*
 * The outcome of a sign attempt: a success flag, a message, the resulting Attendance, a
 * dialogType, and a titled list of actions.
 */
package com.jallerex.attendance.bean.attendance;

import com.jallerex.attendance.bean.common.BaseAction;

import java.util.List;

public class SignResult {
    /**
     * false when the field is absent.
     */
    private boolean success;
    private String message;
    private Attendance attendance;
    private String actionTitle;
    private String dialogType;
    private List<Action> actions;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Attendance getAttendance() {
        return attendance;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getDialogType() {
        return dialogType;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * Adds nothing to BaseAction; it only gives the actions list its own element type.
     */
    public static class Action extends BaseAction {
    }
}
