/*
 * Serializable device record with id, names, type, status, Wi-Fi SSID, serial number, a range and
 * a list of named coordinates. Each coordinate is a nested Location. The class only reads its
 * fields and has no setters.
 */
package com.jallerex.attendance.bean.device;

import java.io.Serializable;
import java.util.List;

public class Device implements Serializable {
    private Integer id;
    private String name;
    private String deviceType;
    private String deviceStatus;
    private String deviceName;
    private String ssid;
    private String serialNumber;
    /**
     * Boxed Integer, so it may be null; unboxing a null range throws.
     */
    private Integer range;
    /**
     * Location is Serializable as well, since it is held in this Serializable object's list.
     */
    private List<Location> locations;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSsid() {
        return ssid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Integer getRange() {
        return range;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Static nested, so it holds no reference to an enclosing Device and serializes on its own.
     */
    public static class Location implements Serializable {
        private String name;
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
