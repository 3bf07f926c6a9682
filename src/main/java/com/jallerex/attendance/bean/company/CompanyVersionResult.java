/*
 * Wraps only a version string, read through getVersion.
 */
package com.jallerex.attendance.bean.company;

public class CompanyVersionResult {
    private String version;

    public String getVersion() {
        return version;
    }
}
