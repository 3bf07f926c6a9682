/*
 * Carries only a logo string, with no setter or constructor.
 */
package com.jallerex.attendance.bean;

public class DomainInfo {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
