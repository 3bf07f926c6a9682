/*
 * Groups attendance rows under a type, and the constructor chosen sets that type. A row list gives
 * a Signin group and a MainUnitType gives a NoSignin group, while isSignin reports which case
 * holds.
 */
package com.jallerex.attendance.bean.attendance;

import com.jallerex.attendance.bean.MainUnitType;
import com.jallerex.attendance.cons.AttendanceTypeEnum;

import java.util.List;

public class AttendanceGroup {
    private AttendanceTypeEnum type;
    private List<AttendanceRow> rows;
    private MainUnitType mainUtil;

    /**
     * Rows given means sign-in; mainUtil stays null.
     */
    public AttendanceGroup(List<AttendanceRow> rows) {
        this.type = AttendanceTypeEnum.Signin;
        this.rows = rows;
    }

    /**
     * Only the type is set; rows and mainUtil stay null until their setters run.
     */
    public AttendanceGroup(AttendanceTypeEnum type) {
        this.type = type;
    }

    /**
     * No rows here, so getRows on this group returns null unless setRows is called.
     */
    public AttendanceGroup(MainUnitType mainUtil) {
        this.type = AttendanceTypeEnum.NoSignin;
        this.mainUtil = mainUtil;
    }

    public List<AttendanceRow> getRows() {
        return rows;
    }

    public void setRows(List<AttendanceRow> rows) {
        this.rows = rows;
    }

    public AttendanceTypeEnum getType() {
        return type;
    }

    public void setType(AttendanceTypeEnum type) {
        this.type = type;
    }

    public boolean isSignin() {
        return type == AttendanceTypeEnum.Signin;
    }

    public MainUnitType getMainUtil() {
        return mainUtil;
    }

    public void setMainUtil(MainUnitType mainUtil) {
        this.mainUtil = mainUtil;
    }
}
