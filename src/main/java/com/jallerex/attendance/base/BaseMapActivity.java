/*
 * After the base init, the AMap instance is taken from the bound MapView, and the view gets the
 * activity's resume, pause and destroy calls. The class also adds a helper that swaps a marker's
 * icon for a drawable resource, and an info window adapter that draws a marker's snippet as plain
 * text.
 */
package com.jallerex.attendance.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.jallerex.attendance.R;

import butterknife.BindView;

/**
 * Base of the AMap screens: the layout's MapView (id map), its AMap and the lifecycle passed on to it.
 */
public abstract class BaseMapActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    @BindView(R.id.map)
    MapView mapView;

    protected AMap map;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // There is no null check here: mapView must be bound when init runs, and map is null until
        // this line has run.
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
        if (mapView != null) {
            // The view is paused before super.onPause, mirroring onResume, where it resumes after
            // the activity.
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

    protected void setMarkerIcon(Marker marker, int resId) {
        // A new BitmapDescriptor is decoded from resId on every call. A null marker throws here.
        marker.setIcon(BitmapDescriptorFactory.fromResource(resId));
    }

    /**
     * The info window shows the marker's snippet.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh TextView with default styling is built each time a window is asked for.
        TextView textView = new TextView(this);
        textView.setText(marker.getSnippet());
        return textView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
