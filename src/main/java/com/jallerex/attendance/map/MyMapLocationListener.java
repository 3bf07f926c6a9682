/*
 * Wraps an AMapLocationListener whose callback forwards each AMapLocation to
 * onAMapLocationChanged, empty here for subclasses to override; getListener returns the inner
 * object for AMapMapLocationClient to cast and register.
 */
package com.jallerex.attendance.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class MyMapLocationListener implements BaseLocationListener {

    AMapLocationListener mAMapLocationListener = null;

    public MyMapLocationListener() {
        mAMapLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                onAMapLocationChanged(aMapLocation);
            }
        };
    }

    @Override
    public Object getListener() {
        return mAMapLocationListener;
    }

    protected void onAMapLocationChanged(AMapLocation aMapLocation) {

    }
}
