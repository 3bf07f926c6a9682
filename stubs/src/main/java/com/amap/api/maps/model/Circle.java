// Stand-in for the AMap SDK's Circle: keeps centre and radius.
package com.amap.api.maps.model;

public class Circle {

    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
