// Stand-in for the AMap SDK's CircleOptions: centre and radius are kept; colours are not drawn.
package com.amap.api.maps.model;

public class CircleOptions {

    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    /**
     * The width is dropped, while the SDK's options keep it for drawing the outline.
     */
    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
