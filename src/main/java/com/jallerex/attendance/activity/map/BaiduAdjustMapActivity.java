/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. A point passed in the
 * intent gets a marker, an optional fence circle and a reverse geocode that fills province, city,
 * district, the address text and a list of nearby POIs. Without a point, a single location fix
 * from a location client recentres the map and shows the fix's address. Tapping a POI moves the
 * marker and circle, and the save button returns the current point and address fields as the
 * activity result.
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.PoiInfoAdapter;
import com.jallerex.attendance.base.BaseBaiduMapActivity;
import com.jallerex.attendance.bean.map.MyPoiItem;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class BaiduAdjustMapActivity extends BaseBaiduMapActivity implements AdapterView.OnItemClickListener, OnGetGeoCoderResultListener, BDLocationListener {

    private String city;

    private String district;

    private String address;

    private String province;
    //围栏范围
    private int range;

    private Circle circle;

    private LatLng latLng;

    private GeoCoder geocoderSearch;

    private PoiInfoAdapter poiInfoAdapter;

    private Marker marker;

    private LocationClient baiduLocationClient;

    private LocationClientOption baiduLocationClientOption;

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
        // An absent range reads as 0, and the fence circle is drawn only for a supplied point with
        // a positive range.
        range = intent.getIntExtra("range", 0);
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            // Both extras must be present; a lone latitude or longitude is ignored.
            latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
            if (range > 0) {
                // addOverlay returns a general overlay, cast here to Circle so onItemClick can
                // move its centre.
                circle = (Circle) map.addOverlay(new CircleOptions().fillColor(Color.parseColor("#1e3b9bf8"))
                        .center(latLng)
                        .stroke(new Stroke(5, Color.parseColor("#993b9bf8")))
                        .radius(range));
            }
        }
        if (intent.getBooleanExtra("showPanel", true)) {
            findViewById(R.id.map_point_info_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_point_info_container).setVisibility(View.GONE);
        }
        showRightTextBtn(R.string.app_com_save);
        poiInfoAdapter = new PoiInfoAdapter(this, null, R.layout.list_item_adjust_poi_info);
        resultListView.setAdapter(poiInfoAdapter);
        resultListView.setOnItemClickListener(this);
        geocoderSearch = GeoCoder.newInstance();
        geocoderSearch.setOnGetGeoCodeResultListener(this);

        // latLng is still null here when the caller passed no coordinates.
        // A caller-supplied point is reverse geocoded at once to fill the address and the nearby
        // POI list.
        if (latLng != null) {
            // The marker exists only in this branch, and initMapLatLng must come after it because
            // it moves the marker.
            marker = (Marker) map.addOverlay(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_position))
                    .draggable(false));
            initMapLatLng(latLng);
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
        // Zooms to level 18 once the map has loaded; the update above only recentres.
        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
            }
        });

        UiSettings settings = map.getUiSettings();
        // Without a supplied point, the device location sets the starting view instead.
        if (latLng == null) {
            //设置定位监听
            startLocation();
        }

        // Zoom gestures are turned off, so the map keeps the zoom set in code.
        settings.setZoomGesturesEnabled(false);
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
        return R.layout.activity_baidu_adjust_map;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_selectLocation;
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        // Results ride on the launching intent, so its original extras come back too; coordinates
        // are added only when a point is known.
        Intent intent = getIntent();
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
     * Stores the point, moves the existing marker and asks the GeoCoder for a reverse geocode,
     * answered in onGetReverseGeoCodeResult.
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
            geocoderSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if startLocation ran; it is stopped and this listener
        // unregistered before the reference is dropped.
        if (null != baiduLocationClient) {
            baiduLocationClient.stop();
            baiduLocationClient.unRegisterLocationListener(this);
            baiduLocationClient = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The picked POI becomes the current point; the address joins the stored province, city
        // and district with the POI title, so P, C, D and T give PCDT.
        MyPoiItem poiInfo = poiInfoAdapter.getItem(position);
        latLng = new LatLng(poiInfo.getLatitude(), poiInfo.getLongitude());
        address = province + city + district + poiInfo.getTitle();
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        marker.setPosition(latLng);

        if (circle != null) {
            circle.setCenter(latLng);
        }

    }

    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // This local shadows the addressDetail view field, which is why the TextView is reached
        // through this below.
        ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
        if (addressDetail == null) {
            return;
        }
        province = addressDetail.province;
        city = addressDetail.city;
        district = addressDetail.district;
        address = result.getAddress();
        this.addressDetail.setText(address);

        List<MyPoiItem> list = new ArrayList<>();
        // A missing POI list is treated as empty, so the adapter is reset to no rows.
        for (PoiInfo poiInfo : result.getPoiList() != null ? result.getPoiList() : new ArrayList<PoiInfo>()) {
            MyPoiItem MyPoiItem = new MyPoiItem(poiInfo.location.latitude,
                    poiInfo.location.longitude,
                    poiInfo.name,
                    poiInfo.address);
            list.add(MyPoiItem);
        }
        poiInfoAdapter.reset(list);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopped at once so only this one fix is used, matching the zero scan span set in the
        // options.
        baiduLocationClient.stop();
        if (location == null) {
            return;
        }
        // Only GPS and network fixes count; any other type shows its description as a toast. A
        // good fix sets the point, centres the map at zoom 18 and shows the fix's address text.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus ms = new MapStatus.Builder().target(latLng).zoom(18).build();
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            addressDetail.setText(location.getAddrStr());
        } else {
            showToast(location.getLocTypeDescription());
        }
    }

    private void startLocation() {
        getapLocationClient().start();
    }

    /**
     * Builds the client on first use, registering this activity as its listener and applying the
     * options; later calls return the same client.
     */
    private LocationClient getapLocationClient() {
        if (baiduLocationClient != null) {
            return baiduLocationClient;
        }
        baiduLocationClient = new LocationClient(this);
        baiduLocationClient.registerLocationListener(this);
        baiduLocationClient.setLocOption(getbaiduLocationClientOption());
        return baiduLocationClient;
    }

    private LocationClientOption getbaiduLocationClientOption() {
        // A new option object is built on each call and kept in the field; only
        // getapLocationClient calls this, once per client.
        baiduLocationClientOption = new LocationClientOption();
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        baiduLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型
        // gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        baiduLocationClientOption.setCoorType("gcj02");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次
        baiduLocationClientOption.setScanSpan(0);
        //可选，设置是否使用gps
        baiduLocationClientOption.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        baiduLocationClientOption.setLocationNotify(true);
        //可选，设置是否在stop的时候杀死定位SDK的进程
        baiduLocationClientOption.setIgnoreKillProcess(false);
        //可选，设置是否允许模拟GPS结果
        baiduLocationClientOption.setEnableSimulateGps(false);
        //可选，设置是否需要地址信息
        baiduLocationClientOption.setIsNeedAddress(true);
        return baiduLocationClientOption;
    }
}
