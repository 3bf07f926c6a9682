/*
 * Adapts the Baidu LocationClient to BaseLocationClient, unwrapping options and listeners by
 * casting them to Baidu types, so they must come from BaiduLocationClientOption and
 * BaiduMapLocationListener. init must run before any other call, since all of them use the client
 * it creates.
 */
package com.jallerex.attendance.map;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiduMapLocationClient implements BaseLocationClient{

    private LocationClient locationClient = null;

    @Override
    public void init(Context context) {
        locationClient = new LocationClient(context);
    }


    public void onDestroy() {
    }

    @Override
    public void setLocationClientOption(BaseLocationClientOption option) {
        locationClient.setLocOption((LocationClientOption) option.getLocationClientOption());
    }

    @Override
    public void setLocationListener(BaseLocationListener listener) {
        locationClient.registerLocationListener((BDLocationListener) listener.getListener());
    }

    @Override
    public void stopLocation() {
        // Maps the interface's stop and start onto the Baidu client's stop() and start().
        locationClient.stop();
    }

    @Override
    public void startLocation() {
        locationClient.start();
    }

    @Override
    public void unRegisterLocationListener(BaseLocationListener listener) {
        locationClient.unRegisterLocationListener((BDLocationListener) listener.getListener());
    }
}
