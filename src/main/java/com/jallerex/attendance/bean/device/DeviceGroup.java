/*
 * Titled list of Device objects, both settable; the list is stored by reference, not copied.
 */
package com.jallerex.attendance.bean.device;

import java.util.List;

public class DeviceGroup {
    private String title;
    private List<Device> deviceList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }
}
