/*
 * Holds one synced setting, recordAppLogs, as a nullable Boolean.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;

public class EmpConfigSyncInfo implements Serializable {
    Boolean recordAppLogs;

    /**
     * Returns the boxed value, which is null when unset; assigning that null to a boolean throws
     * NullPointerException.
     */
    public Boolean isRecordAppLogs() {
        return recordAppLogs;
    }

    public void setRecordAppLogs(Boolean recordAppLogs) {
        this.recordAppLogs = recordAppLogs;
    }
}
