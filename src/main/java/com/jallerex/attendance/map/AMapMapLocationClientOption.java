/*
 * Wraps an AMap location option behind BaseLocationClientOption. The constructor creates it with
 * defaults, initLocationClientOption applies the app's settings, and getLocationClientOption
 * returns it as Object for the caller to cast.
 */
package com.jallerex.attendance.map;

import com.amap.api.location.AMapLocationClientOption;

public class AMapMapLocationClientOption implements BaseLocationClientOption {

    AMapLocationClientOption mLocationClientOption = null;

    public AMapMapLocationClientOption() {
        mLocationClientOption = new AMapLocationClientOption();
    }

    @Override
    public Object getLocationClientOption() {
        return mLocationClientOption;
    }

    @Override
    public void initLocationClientOption() {
        // High accuracy, with the address, one fix per startLocation (as the Baidu option's scan span 0).
        mLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClientOption.setNeedAddress(true);
        mLocationClientOption.setOnceLocation(true);
        // Mock locations are refused.
        mLocationClientOption.setMockEnable(false);
    }

}
