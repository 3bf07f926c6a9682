/*
 * Shows one location from the launching Intent on the map. It draws a marker there, plus a circle
 * of the given radius when the range is positive. Once the map has loaded, the camera zooms and
 * centres on the point and a reverse-geocode lookup starts. The lookup's callback puts the
 * resolved address into the marker's snippet and opens the info window. Tapping the marker toggles
 * that window, and the screen closes at once unless both latitude and longitude extras are
 * present.
 */
package com.jallerex.attendance.activity.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseMapActivity;

public class ViewMapActivity extends BaseMapActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener {
    private GeocodeSearch geocodeSearch;

    private Circle circle;
    private Marker marker;
    private LatLng latLng;
    /**
     * Circle radius from the "range" extra, passed straight to CircleOptions.radius; a missing
     * extra defaults to 0, which draws no circle.
     */
    private int range;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setHeaderTitle(getString(R.string.app_com_home_patrol011));
        Intent intent = getIntent();
        range = intent.getIntExtra("range", 0);
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            // The 0 defaults are never used, because both extras were checked above.
            latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            if (range > 0) {
                circle = map.addCircle(new CircleOptions()
                        .center(latLng)
                        .radius(range)
                        .fillColor(Color.parseColor("#1e3b9bf8"))
                        .strokeColor(Color.parseColor("#993b9bf8"))
                        .strokeWidth(5));
            }
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            // The info window opened in onRegeocodeSearched is rendered through this activity as
            // the map's info window adapter.
            map.setInfoWindowAdapter(this);
            marker = map.addMarker(new MarkerOptions()
                    .setFlat(true)
                    .draggable(true));
            setMarkerIcon(marker, R.drawable.ic_map_position);
            marker.setPosition(latLng);
            // The camera moves and the geocode query wait for the map to finish loading; the zoom
            // to level 18 is applied first, then the centring on the point.
            map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    map.moveCamera(CameraUpdateFactory.zoomTo(18));
                    map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    // Searches within 200 metres of the point, with the coordinates given in the
                    // "autonavi" coordinate type.
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi"));
                }
            });
            map.setOnMarkerClickListener(this);
        } else {
            finish();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A missing result or address leaves the marker without a snippet and its info window
        // closed; rCode is not checked.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
        marker.setSnippet(address);
        marker.showInfoWindow();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        // Returning true consumes the click, so the map's default marker handling does not also
        // run.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_map;
    }
}
