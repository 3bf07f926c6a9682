// Stand-in for the AMap SDK's MarkerOptions: the app sets position and icon on the Marker, so nothing here is kept.
package com.amap.api.maps.model;

public class MarkerOptions {

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
