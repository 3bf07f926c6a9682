// Stand-in for the Baidu map SDK's CircleOptions: centre and radius are kept; colours are not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {

    private LatLng center;
    private int radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    /**
     * The stroke's width is dropped along with its colour, while the SDK draws the outline with
     * both.
     */
    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    @Override
    Overlay create() {
        return new Circle(center, radius);
    }
}
