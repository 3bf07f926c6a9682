/*
 * A time paired with its list of Locus tracks; read-only.
 */
package com.jallerex.attendance.bean.locus;

import java.util.List;

public class MyLastDayLocus {
    private Long time;
    private List<Locus> locusList;

    public Long getTime() {
        return time;
    }

    public List<Locus> getLocusList() {
        return locusList;
    }
}
