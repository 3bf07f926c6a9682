/*
 * Holds upload scheduling values: a frequency and a next start time as boxed Longs, plus a fence
 * flag. Both Longs are null until set, so unboxing them without a null check throws
 * NullPointerException.
 */
package com.jallerex.attendance.bean;

public class UCCUpLoadDurationInfo {
    private Long frequency;//频率
    private Long nextStartUpTime;//下次开启的时间
    private boolean hasFence;//是否有电子围栏设备

    public Long getFrequency() {
        return frequency;
    }

    public void setFrequency(Long frequency) {
        this.frequency = frequency;
    }

    public Long getNextStartUpTime() {
        return nextStartUpTime;
    }

    public void setNextStartUpTime(Long nextStartUpTime) {
        this.nextStartUpTime = nextStartUpTime;
    }

    public boolean isHasFence() {
        return hasFence;
    }

    public void setHasFence(boolean hasFence) {
        this.hasFence = hasFence;
    }
}
