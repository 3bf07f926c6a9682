/*
 * A shift name with its AttendanceRow rows. getRows returns the held list, which may be null.
 */
package com.jallerex.attendance.bean.attendance;

import java.util.List;

public class Attendance {
    private String shiftName;
    private List<AttendanceRow> rows;

    public String getShiftName() {
        return shiftName;
    }

    public List<AttendanceRow> getRows() {
        return rows;
    }
}
