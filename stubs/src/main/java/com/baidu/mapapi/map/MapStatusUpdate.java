// Stand-in for the Baidu map SDK's MapStatusUpdate: a new status (unset parts kept) or bounds to fit into a width x height area.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    final MapStatus status;
    final LatLngBounds bounds;
    final int width, height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
