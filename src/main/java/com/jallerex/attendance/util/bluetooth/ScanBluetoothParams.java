/*
 * Holds the settings ScanBluetoothProgress.start reads: a duration in milliseconds for its stop
 * timer, and whether repeated addresses are filtered out.
 */
package com.jallerex.attendance.util.bluetooth;

public class ScanBluetoothParams {
    /**
     * 建议使用的扫描时间：16s。
     * 当然你设置为0也行。。也就是说，在手动调用stop之前，都是扫描状态
     */
    public static final long SUGGEST_SCAN_DURATION = 16000L;
    /**
     * Any value other than this one makes start use the pass-through wrapper, so every report is
     * delivered.
     */
    public static final int SCAN_FILTER_UNIQUE = 0;
    public static final int SCAN_FILTER_MATCH_ALL = 1;

    /**
     * 扫描时间
     */
    private long duration = 0l;
    /**
     * 是否过滤重复的蓝牙设备，默认过滤
     */
    private int scanFilter = 0;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getScanFilter() {
        return scanFilter;
    }

    public void setScanFilter(int scanFilter) {
        this.scanFilter = scanFilter;
    }
}
