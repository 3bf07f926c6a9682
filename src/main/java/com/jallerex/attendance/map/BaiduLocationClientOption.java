/*
 * Holds a Baidu LocationClientOption, created in the constructor, and exposes it untyped so
 * BaiduMapLocationClient can cast it back. initLocationClientOption sets up a one-shot,
 * high-accuracy request in gcj02 coordinates with GPS, address and device direction enabled. It
 * must run before the option reaches setLocationClientOption, or the client gets the SDK defaults.
 */
package com.jallerex.attendance.map;

import com.baidu.location.LocationClientOption;

public class BaiduLocationClientOption implements BaseLocationClientOption {

    LocationClientOption mLocationClientOption = null;

    public BaiduLocationClientOption() {
        mLocationClientOption = new LocationClientOption();
    }

    @Override
    public Object getLocationClientOption() {
        // Returns the same object every time, so settings changed later affect only clients that
        // are given it again.
        return mLocationClientOption;
    }

    @Override
    public void initLocationClientOption() {
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        mLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        mLocationClientOption.setCoorType("gcj02");

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        mLocationClientOption.setScanSpan(0);

        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        mLocationClientOption.setOpenGps(true);

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        mLocationClientOption.setLocationNotify(true);

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        mLocationClientOption.setIgnoreKillProcess(false);

        //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        mLocationClientOption.setEnableSimulateGps(false);

        // 可选，设置是否需要地址信息，默认不需要
        mLocationClientOption.setIsNeedAddress(true);

        //可选，设置是否需要设备方向结果
        mLocationClientOption.setNeedDeviceDirect(true);
    }

}
