/*
 * Displays a fixed point from the launching intent on a Baidu map. The screen closes at once
 * unless both latitude and longitude extras are present. Otherwise it draws a circle of radius
 * "range" when that is positive, and a marker at the point. Once the map has loaded it zooms in
 * and starts a reverse geocode. The result moves the marker, recentres the map and stores the
 * address that a marker tap puts in the title.
 */
package com.jallerex.attendance.activity.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseBaiduMapActivity;

/**
 * 百度地图查看界面
 */

public class BaiduViewMapActivity extends BaseBaiduMapActivity implements
        OnGetGeoCoderResultListener , BaiduMap.OnMarkerClickListener {

    private GeoCoder geocodeSearch;

    private int range;

    private Circle circle;

    private LatLng latLng;

    private Marker marker;

    /**
     * Last address from the reverse geocode; null until onGetReverseGeocodeResult has run, so an
     * earlier marker tap sets a null title.
     */
    private String address;

    private MapStatus ms;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        setHeaderTitle(getString(R.string.app_com_home_patrol011));

        Intent intent = getIntent();

        // A missing extra gives 0, which skips the circle below.
        range = intent.getIntExtra("range", 0);

        // Both coordinates are required; without either, no overlay, geocoder or listener is set
        // up.
        if(!intent.hasExtra("latitude") || !intent.hasExtra("longitude")) {
            finish();
            return;
        }

        latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        // The circle stays centred on the intent's point even after the marker is moved by the
        // geocode result.
        if(range > 0) {
            circle = (Circle) map.addOverlay(new CircleOptions()
                    .fillColor(Color.parseColor("#1e3b9bf8"))
                    .center(latLng)
                    .stroke(new Stroke(5, Color.parseColor("#993b9bf8")))
                    .radius(range));
        }

        // The geocoder must exist before the load callback below uses it; its results come back to
        // this activity.
        geocodeSearch = GeoCoder.newInstance();
        geocodeSearch.setOnGetGeoCodeResultListener(this);

        marker = (Marker) map.addOverlay(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_position))
                .draggable(true));

        //加载完成后 缩放地图
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ms = new MapStatus.Builder().zoom(19).build();
                // The geocode is started only after the map has loaded, so the result's recentring
                // happens on a ready map.
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                // 百度逆地址编码
                geocodeSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            }
        });

        // 设置Marker点击监听
        map.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {

        //设置详细地址在标题显示
        marker.setTitle(address);

        // Returning true consumes the click.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_view_map;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or location leaves the marker, map and stored address unchanged.
        if (result == null || result.getLocation() == null) {
            return;
        }
        address = result.getAddress();
        // The marker snaps to the geocoder's location, which can differ from the intent's
        // coordinates.
        marker.setPosition(result.getLocation());
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

    }

}
