/*
 * Adapts the AMap location client to BaseLocationClient so callers can drive location through the
 * common interface. Options and listeners arrive wrapped and are unwrapped by casting to AMap
 * types, so they must come from AMap-side wrappers such as MyMapLocationListener. init must run
 * first, since every other method uses the client it creates.
 */
package com.jallerex.attendance.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapMapLocationClient implements BaseLocationClient {

    private AMapLocationClient locationClient = null;

    @Override
    public void init(Context context) {
        locationClient = new AMapLocationClient(context);
    }

    @Override
    public void setLocationClientOption(BaseLocationClientOption option) {
        // A ClassCastException follows if the option wraps any other SDK's settings.
        locationClient.setLocationOption((AMapLocationClientOption) option.getLocationClientOption());
    }

    @Override
    public void setLocationListener(BaseLocationListener listener) {
        locationClient.setLocationListener((AMapLocationListener) listener.getListener());
    }

    @Override
    public void stopLocation() {
        locationClient.stopLocation();
    }

    @Override
    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void unRegisterLocationListener(BaseLocationListener listener) {
        locationClient.unRegisterLocationListener((AMapLocationListener) listener.getListener());
    }

    @Override
    public void onDestroy() {
        locationClient.onDestroy();
    }
}
