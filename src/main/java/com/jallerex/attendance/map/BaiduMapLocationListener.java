/*
 * Wraps a Baidu BDLocationListener whose callback forwards each fix to onReceiveLocationChanged,
 * which does nothing here, so a subclass overrides it to handle locations.
 */
package com.jallerex.attendance.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class BaiduMapLocationListener implements BaseLocationListener {

    BDLocationListener mBDLocationListener = null;

    public BaiduMapLocationListener(){
        mBDLocationListener = new BDLocationListener(){
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onReceiveLocationChanged(bdLocation);
            }
        };
    }

    @Override
    public Object getListener() {
        return mBDLocationListener;
    }

    protected void onReceiveLocationChanged(BDLocation bdLocation){

    }
}
