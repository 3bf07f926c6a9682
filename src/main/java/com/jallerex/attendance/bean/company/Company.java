/*
 * A company profile with names, industry, province, city, district, address and coordinates.
 * industryName is the only field without a setter, so it stays as loaded. The class is
 * Serializable, and CompanyInfo extends it.
 */
package com.jallerex.attendance.bean.company;

import java.io.Serializable;

public class Company implements Serializable {
    private String companyName;
    /**
     * shortName is stored separately from companyName; neither is derived from the other here.
     */
    private String shortName;
    private String industryName;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * These are primitive doubles, so an unset position reads as 0.0, 0.0 rather than null.
     * Callers cannot tell an unset position from a real zero.
     */
    private double latitude;
    private double longitude;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
