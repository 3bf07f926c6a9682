/*
 * Read-only track record: id, start and end times, time spent, distance, step count and the GPS
 * points along the track. Every counter is boxed and may be null, so check it before unboxing.
 */
package com.jallerex.attendance.bean.locus;

import java.util.List;

public class Locus {
    private Integer id;
    private Long startTime;
    private Long endTime;
    private Integer spendTime;
    private Integer meter;
    private Integer stepCount;
    private List<Gps> gpsList;

    public Integer getId() {
        return id;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getSpendTime() {
        return spendTime;
    }

    public Integer getMeter() {
        return meter;
    }

    public Integer getStepCount() {
        return stepCount;
    }

    public List<Gps> getGpsList() {
        return gpsList;
    }
}
