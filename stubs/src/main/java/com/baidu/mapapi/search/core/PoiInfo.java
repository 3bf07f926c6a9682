// Stand-in for the Baidu search SDK's PoiInfo: a place the host geocoder found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import standin.map.Geo;

public class PoiInfo {

    public LatLng location;
    public String name;
    public String address;

    public PoiInfo(Geo.Place place) {
        location = new LatLng(place.lat, place.lng);
        name = place.name;
        address = place.line;
    }
}
