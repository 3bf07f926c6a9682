/*
 * Runs one scan session: start wraps the caller's listener, starts the scanner and optionally arms
 * a stop timer, and stop ends the scan and reports the end. Status changes and both callbacks
 * happen while holding lock, so start, stop and the timer thread never interleave. runCount
 * numbers each run so a timer left over from an earlier run cannot stop a later one.
 */
package com.jallerex.attendance.util.bluetooth;

import java.util.HashSet;
import java.util.Set;

public class ScanBluetoothProgress {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    ScanBluetoothParams params;
    AbsScanBluetooth scanBluetooth;
    Integer status = STATUS_IDLE;
    private final Object lock = new Object();
    /**
     * This counter is incremented only inside lock on each real start. It is compared with the run
     * captured by the timer.
     */
    private int runCount;
    IFoundBluetooth foundBluetooth;

    protected ScanBluetoothProgress(ScanBluetoothParams params, AbsScanBluetooth scanBluetooth) {
        this.params = params;
        this.scanBluetooth = scanBluetooth;
    }

    /**
     * The wrapper and listener are replaced before the running check. A start during a run
     * therefore swaps the listener but starts nothing new.
     */
    public void start(IFoundBluetooth foundBluetooth) {
        if (null == foundBluetooth) {
            return;
        }
        if (params.getScanFilter() == ScanBluetoothParams.SCAN_FILTER_UNIQUE) {
            // A fresh wrapper per start means its seen-address set starts empty on every run.
            foundBluetooth = new UniqueFoundBluetooth(foundBluetooth);
        } else {
            foundBluetooth = new AllFoundBluetooth(foundBluetooth);
        }
        scanBluetooth.setFoundBluetoothListener(foundBluetooth);
        this.foundBluetooth = foundBluetooth;
        synchronized (lock) {
            if (status == STATUS_RUNNING) {
                return;
            }
            final long duration = params.getDuration();
            // For example, a start with duration 16000 makes runCount 1. A stop at 5 s and a new
            // start make it 2. At 16 s the first timer sees 1 ≠ 2 and leaves the second run alone.
            final int run = ++runCount;
            // Only a positive duration starts the timer thread. It waits that many milliseconds
            // and then calls stop if no later start has begun a new run.
            if (duration > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (this) {
                            try {
                                // Nothing notifies this runnable, so this is a plain timed wait of
                                // duration milliseconds. An interrupt only cuts it short.
                                wait(duration);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (lock) {
                                if (run == runCount) {
                                    // When this fires, stop and its onEnd callback run on this
                                    // timer thread rather than the caller's.
                                    stop();
                                }
                            }
                        }
                    }
                }, "ScanBluetoothProgress").start();
            }
            scanBluetooth.startScan();
            status = STATUS_RUNNING;
            // onStart runs while lock is held, so it must not wait on another thread that calls
            // start or stop.
            foundBluetooth.onStart(this);
        }
    }

    public void stop() {
        synchronized (lock) {
            // A repeated stop, or a stop before any start, returns here without touching the
            // scanner or calling onEnd.
            if (status == STATUS_IDLE) {
                return;
            }
            scanBluetooth.stopScan();
            status = STATUS_IDLE;
            if (null != foundBluetooth) {
                foundBluetooth.onEnd(this);
            }
        }
    }

    /**
     * 当前搜索的状态，是否已经停止、在搜索中。
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Base wrapper that passes all three events to the caller's listener. Subclasses override only
     * onFoundBluetooth.
     */
    abstract class InnerFoundBluetooth implements IFoundBluetooth {

        IFoundBluetooth foundBluetooth;

        public InnerFoundBluetooth(IFoundBluetooth foundBluetooth) {
            this.foundBluetooth = foundBluetooth;
        }

        @Override
        public void onEnd(ScanBluetoothProgress searchBluetoothProgress) {
            foundBluetooth.onEnd(searchBluetoothProgress);
        }

        @Override
        public void onFoundBluetooth(SearchResultBean searchResultBean) {
            foundBluetooth.onFoundBluetooth(searchResultBean);
        }

        @Override
        public void onStart(ScanBluetoothProgress searchBluetoothProgress) {
            foundBluetooth.onStart(searchBluetoothProgress);
        }

    }

    class UniqueFoundBluetooth extends InnerFoundBluetooth {

        Set<String> keySet = new HashSet<>();

        public UniqueFoundBluetooth(IFoundBluetooth foundBluetooth) {
            super(foundBluetooth);
        }

        @Override
        public void onFoundBluetooth(SearchResultBean searchResultBean) {
            String macAddress = searchResultBean.getBluetoothDevice().getAddress();
            // Only the first report per device address in this run is passed on, so later reports
            // with a new RSSI or record are dropped.
            if (!keySet.contains(macAddress)) {
                keySet.add(macAddress);
                foundBluetooth.onFoundBluetooth(searchResultBean);
            }
        }

    }

    class AllFoundBluetooth extends InnerFoundBluetooth {

        public AllFoundBluetooth(IFoundBluetooth foundBluetooth) {
            super(foundBluetooth);
        }

    }
}
