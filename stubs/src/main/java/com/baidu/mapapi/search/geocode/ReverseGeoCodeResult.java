// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the host geocoder's first answer, and all its answers as POIs.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.map.Geo;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private final LatLng location;
    private final Geo.Place where;
    private final List<PoiInfo> pois = new ArrayList<>();

    ReverseGeoCodeResult(LatLng location, List<Geo.Place> places) {
        this.location = location;
        where = Geo.first(places);
        for (Geo.Place place : places) pois.add(new PoiInfo(place));
    }

    public AddressComponent getAddressDetail() {
        AddressComponent component = new AddressComponent();
        component.province = where.province;
        component.city = where.city;
        component.district = where.district;
        return component;
    }

    public String getAddress() {
        return where.line;
    }

    public List<PoiInfo> getPoiList() {
        return pois;
    }

    public LatLng getLocation() {
        return location;
    }
}
