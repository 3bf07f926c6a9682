/*
 * Lets the user pick a location on an AMap map and returns it to the caller. A point passed in the
 * intent places the marker, an optional fence circle and the camera, and is reverse geocoded; the
 * result fills province, city, district, the address text and a list of nearby POIs. Without a
 * point, the map's location layer calls activate, which starts a location client whose fixes move
 * the camera. Tapping a POI moves the marker and circle and rebuilds the address, and the save
 * button returns the current point and address fields as the activity result.
 */
package com.jallerex.attendance.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.PoiInfoAdapter;
import com.jallerex.attendance.base.BaseMapActivity;
import com.jallerex.attendance.bean.map.MyPoiItem;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class AdjustMapActivity extends BaseMapActivity implements LocationSource,
        AMapLocationListener, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener {

    private String city;

    private String district;

    private String address;

    private String province;
    //围栏范围
    private int range;

    private Circle circle;

    private LatLng latLng;

    private GeocodeSearch geocodeSearch;

    private PoiInfoAdapter poiInfoAdapter;

    private Marker marker;
    // 记录已经启动的定位客户端
    private AMapLocationClient mapLocationClient;

    private OnLocationChangedListener onLocationChangedListener;

    @BindView(R.id.result_list)
    ListView resultListView;

    @BindView(R.id.map_point_info_container)
    View mapPointInfoContainer;

    @BindView(R.id.address_detail)
    TextView addressDetail;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        // A missing range reads as 0, which skips the fence circle.
        range = intent.getIntExtra("range", 0);
        // Coordinates count only when both extras are present; otherwise latLng stays null and the
        // device location is used instead.
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            if (range > 0) {
                // The circle is drawn only for a given point with a positive range, and later
                // follows the selected POI in onItemClick.
                circle = map.addCircle(new CircleOptions().center(latLng)
                        .radius(range)
                        .fillColor(Color.parseColor("#1e3b9bf8"))
                        .strokeColor(Color.parseColor("#993b9bf8"))
                        .strokeWidth(5));
            }
        }
        // The info panel shows unless the caller passes showPanel false.
        if (intent.getBooleanExtra("showPanel", true)) {
            findViewById(R.id.map_point_info_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_point_info_container).setVisibility(View.GONE);
        }
        showRightTextBtn(R.string.app_com_save);
        // The adapter starts with no data; onRegeocodeSearched fills it.
        poiInfoAdapter = new PoiInfoAdapter(this, null, R.layout.list_item_adjust_poi_info);
        resultListView.setAdapter(poiInfoAdapter);
        resultListView.setOnItemClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        map.setInfoWindowAdapter(this);

        // The marker is added with no position yet; initMapLatLng or a POI tap places it.
        marker = map.addMarker(new MarkerOptions().setFlat(true).draggable(false));
        setMarkerIcon(marker, R.drawable.ic_map_position);
        if (latLng != null) {
            initMapLatLng(latLng);
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        // Zooms to level 18 once the map has loaded; the camera move above only changes the
        // centre.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                map.moveCamera(CameraUpdateFactory.zoomTo(18));
            }
        });

        UiSettings settings = map.getUiSettings();
        // The map's location layer is enabled only when there is no starting point; enabling it
        // leads the map to call activate.
        if (latLng == null) {
            //设置定位监听
            map.setLocationSource(this);
            // 显示默认定位按钮
            settings.setMyLocationButtonEnabled(true);
            // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false
            map.setMyLocationEnabled(true);
        }

        settings.setZoomControlsEnabled(false);
        // Returning true consumes each touch on the panel so it goes no further.
        mapPointInfoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adjust_map;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_selectLocation;
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        // Results are written into the launching intent, so its original extras such as range and
        // showPanel go back along with them.
        Intent intent = getIntent();
        // Coordinates are written only when a point is known; province, city and district stay
        // null until a reverse geocode result arrives.
        if (latLng != null) {
            intent.putExtra("latitude", latLng.latitude);
            intent.putExtra("longitude", latLng.longitude);
        }
        intent.putExtra("address", address);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Stores the point, moves the marker and requests an asynchronous reverse geocode whose answer
     * arrives in onRegeocodeSearched.
     */
    private void initMapLatLng(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        this.latLng = latLng;
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        marker.setPosition(latLng);
        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            // The query uses a radius of 100 around the point, with AMap coordinates.
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                    100, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if activate ran, so it may be null here.
        if (null != mapLocationClient) {
            mapLocationClient.onDestroy();
            mapLocationClient = null;
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is passed to the map's listener first; error code 0 marks success, after which
        // the fix becomes the current point and the camera pans to it, while any other code shows
        // the error text.
        if (onLocationChangedListener != null && aMapLocation != null) {
            onLocationChangedListener.onLocationChanged(aMapLocation);
            if (aMapLocation.getErrorCode() == 0) {
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                map.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            } else {
                showToast(aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked POI becomes the current point. The address is the stored province, city and
        // district plus the POI title, so P, C, D and title T give PCDT; the POI list is left as
        // it was.
        MyPoiItem poiInfo = poiInfoAdapter.getItem(position);
        latLng = new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude());
        address = province + city + district + poiInfo.getTitle();
        map.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        marker.setPosition(latLng);

        if (circle != null) {
            circle.setCenter(latLng);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
        // The result code is not checked; only a missing result or address stops the update.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        province = regeocodeAddress.getProvince();
        city = regeocodeAddress.getCity();
        district = regeocodeAddress.getDistrict();
        address = regeocodeAddress.getFormatAddress();
        addressDetail.setText(address);

        // Each POI is copied into a MyPoiItem with its latitude, longitude, title and snippet, and
        // reset replaces the list shown.
        List<PoiItem> pois = regeocodeAddress.getPois();
        List<MyPoiItem> list = new ArrayList<>();
        for (PoiItem poiInfo : pois) {
            MyPoiItem MyPoiItem = new MyPoiItem(poiInfo.getLatLonPoint().getLatitude(),
                    poiInfo.getLatLonPoint().getLongitude(),
                    poiInfo.getTitle(),
                    poiInfo.getSnippet());
            list.add(MyPoiItem);
        }
        poiInfoAdapter.reset(list);
    }

    /**
     * Only reverse geocoding is requested, so forward geocode results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
    }


    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored on every call, but the client is built and started only once per
        // activity; onDestroy releases it.
        this.onLocationChangedListener = onLocationChangedListener;
        if (mapLocationClient == null) {
            mapLocationClient = new AMapLocationClient(this);
            mapLocationClient.setLocationListener(this);
            mapLocationClient.setLocationOption(getLocationOption());
            mapLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {

    }

}
