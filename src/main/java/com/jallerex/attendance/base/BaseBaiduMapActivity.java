/*
 * After the base init, map is taken from the bound MapView, and resume, pause and destroy are
 * passed on to that view, so subclasses can work on map without handling the view's lifecycle.
 */
package com.jallerex.attendance.base;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.jallerex.attendance.R;

import butterknife.BindView;

/**
 * Base of the Baidu map screens: the layout's MapView (id map), its BaiduMap and the lifecycle passed on to it.
 */
public abstract class BaseBaiduMapActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView mapView;

    protected BaiduMap map;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // There is no null check here, unlike in the lifecycle methods: mapView must already be
        // bound when init runs, and map stays null until this line.
        map = mapView.getMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The view is paused before the activity, the reverse of onResume, where it resumes after.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, whose unbind clears mapView.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
