// Stand-in for the AMap location SDK's result: the host's fix, or an error code, with the address found for it.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

import standin.map.Geo;
import standin.map.HostLocator;

public class AMapLocation extends Location {

    private final int errorCode;
    private final String errorInfo;
    private final Geo.Place where;

    AMapLocation(Location fix, Geo.Place where, int failure) {
        super(fix != null ? fix : new Location("lbs"));
        errorCode = failure == HostLocator.OK ? 0 : failure == HostLocator.NO_PERMISSION ? 12 : 13;
        errorInfo = HostLocator.describe(failure);
        this.where = where != null ? where : Geo.NONE;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1 for a GPS fix, 5 for a network fix. */
    public int getLocationType() {
        // Any fix not from GPS reports 5 here, where AMap gives Wi-Fi fixes 5, cell fixes 6 and
        // has further types.
        return errorCode != 0 ? 0 : LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
    }

    public String getProvince() {
        return where.province;
    }

    public String getCity() {
        return where.city;
    }

    public String getDistrict() {
        return where.district;
    }

    public String getAddress() {
        return where.line;
    }

    public String getPoiName() {
        return where.name;
    }
}
