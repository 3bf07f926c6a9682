/*
 * Holds one serial number; nothing in the class sets it.
 */
package com.jallerex.attendance.bean.device;

public class Beacon {
    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }
}
