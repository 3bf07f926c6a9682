// Stand-in for the AMap search SDK's RegeocodeAddress: the host geocoder's first answer, and all its answers as POIs.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.map.Geo;

public class RegeocodeAddress {

    private final Geo.Place where;
    private final List<PoiItem> pois = new ArrayList<>();

    RegeocodeAddress(List<Geo.Place> places) {
        where = Geo.first(places);
        for (Geo.Place place : places) pois.add(new PoiItem(place));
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

    public String getFormatAddress() {
        return where.line;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
