// Stand-in for the AMap search SDK's PoiItem: a place the host geocoder found.
package com.amap.api.services.core;

import standin.map.Geo;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String snippet;

    /**
     * The SDK's constructor takes an id, point, title and snippet instead of a place.
     */
    public PoiItem(Geo.Place place) {
        point = new LatLonPoint(place.lat, place.lng);
        title = place.name;
        snippet = place.line;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
