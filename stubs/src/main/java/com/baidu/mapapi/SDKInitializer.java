// Stand-in for the Baidu map SDK's initializer: keeps the context its searches use.
package com.baidu.mapapi;

import android.content.Context;

import standin.map.Geo;

public class SDKInitializer {

    public static void initialize(Context context) {
        Geo.init(context);
    }

    /** Coordinates are passed on as given, so the type changes nothing. */
    public static void setCoordType(CoordType type) {
    }
}
