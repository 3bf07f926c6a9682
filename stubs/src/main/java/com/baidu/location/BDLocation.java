// Stand-in for the Baidu location SDK's result: the host's fix, or a failure type, with the address found for it.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

import standin.map.Geo;
import standin.map.HostLocator;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    // The SDK's type for "no usable fix".
    private static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final Location fix;
    private final Geo.Place where;
    private final int failure;

    BDLocation(Location fix, Geo.Place where, int failure) {
        this.fix = fix;
        this.where = where != null ? where : Geo.NONE;
        this.failure = failure;
    }

    public int getLocType() {
        if (fix == null) return TYPE_CRITERIA_EXCEPTION;
        // Every failure reports 62 here, where the SDK also has other failure types, such as
        // network and server errors. Any fix not from GPS counts as a network fix rather than an
        // offline or cached one.
        return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public String getLocTypeDescription() {
        return HostLocator.describe(failure);
    }

    /** Double.MIN_VALUE without a fix, as the SDK reports it. */
    public double getLatitude() {
        return fix != null ? fix.getLatitude() : Double.MIN_VALUE;
    }

    public double getLongitude() {
        return fix != null ? fix.getLongitude() : Double.MIN_VALUE;
    }

    public String getAddrStr() {
        return where.line;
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

    /** The named place at the fix, if the host geocoder gave one. */
    public List<Poi> getPoiList() {
        return where.name.isEmpty() ? null : Collections.singletonList(new Poi(where.name));
    }
}
