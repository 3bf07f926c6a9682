/*
 * Lets the user pick a location on an AMap map and returns it to the caller. Intent extras set the
 * start point and whether the info panel is shown. "mustable" decides whether the point follows
 * the camera, and "hasRange" decides whether a radius seek bar appears. Each chosen point goes
 * through initMapLatLng, which stores it, moves the circle and starts a reverse geocode;
 * onRegeocodeSearched then fills the address fields and the nearby-place list. Typing into the
 * search box moves state from MAP to SEARCH or SEARCHED and runs POI searches. Tapping a list item
 * goes back to MAP and moves the camera. In MAP state the right header button writes the result
 * extras and finishes; in the other states it, like back, returns to the map.
 */
package com.jallerex.attendance.activity.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.PoiInfoAdapter;
import com.jallerex.attendance.base.BaseMapActivity;
import com.jallerex.attendance.bean.map.MyPoiItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MapActivity extends BaseMapActivity implements LocationSource,
        AMapLocationListener, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {

    @BindView(R.id.map_point_info_container)
    View mapPointInfoContainer;

    @BindView(R.id.search_text)
    EditText searchTextInput;
    @BindView(R.id.map_location_btn)
    View mapLocationBtn;
    @BindView(R.id.search_container)
    View searchContainer;
    @BindView(R.id.searched_container)
    View searchedContainer;
    @BindView(R.id.map_container)
    View mapContainer;
    @BindView(R.id.result_list)
    ListView resultListView;
    @BindView(R.id.searched_result_list)
    ListView searchedResultListView;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.seek_bar_range_text)
    TextView seekBarRangeText;
    @BindView(R.id.address_detail)
    TextView addressDetail;
    @BindView(R.id.range_setting_container)
    View rangeSettingContainer;

    private InputMethodManager inputMethodManager;

    private PoiSearch poiSearch;
    private GeocodeSearch geocodeSearch;

    private AMapLocationClient mapLocationClient;
    private LocationSource.OnLocationChangedListener onLocationChangedListener;

    private PoiInfoAdapter poiInfoAdapter;
    private PoiInfoAdapter searchedPoiInfoAdapter;


    /**
     * Screen mode. MAP shows the map, SEARCH shows the search panel with an empty query, and
     * SEARCHED shows the result list; the header button and the back key branch on it.
     */
    private enum State {
        MAP,
        SEARCH,
        SEARCHED,
    }

    private State state;

    /**
     * Starting radius from the intent; rangeList holds the allowed radii from resources and stays
     * null unless hasRange is set.
     */
    private int range;
    private int[] rangeList;

    private Circle circle;

    private LatLng latLng;

    /**
     * province, city, district and address are overwritten by every reverse geocode result;
     * address starts as the caller's "address" extra.
     */
    private String province;

    private String city;

    private String district;

    private String address;

    /**
     * address with a leading province, city and district removed, computed only on confirm.
     */
    private String simpleAddress;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        state = State.MAP;

        Intent intent = getIntent();
        // The panel is shown unless the caller passes showPanel=false.
        if (intent.getBooleanExtra("showPanel", true)) {
            findViewById(R.id.map_point_info_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_point_info_container).setVisibility(View.GONE);
        }
        // With mustable (default true), every finished camera move becomes the selected point;
        // with false, the point stays at the intent's coordinates.
        boolean mustable = intent.getBooleanExtra("mustable", true);
        boolean hasRange = intent.getBooleanExtra("hasRange", false);
        range = intent.getIntExtra("range", 0);
        // A circle exists only when the starting range is positive; initMapLatLng sets its centre
        // and changeRange sets its radius.
        if (range > 0) {
            circle = map.addCircle(new CircleOptions()
                    .center(latLng)
                    .radius(range)
                    .fillColor(Color.parseColor("#1e3b9bf8"))
                    .strokeColor(Color.parseColor("#993b9bf8"))
                    .strokeWidth(5));
        }

        address = intent.getStringExtra("address");
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        }

        // Initially the right button reads "confirm"; showMapView later switches it to "save".
        showRightTextBtn(R.string.app_com_confirm);

        poiInfoAdapter = new PoiInfoAdapter(this, null);
        resultListView.setAdapter(poiInfoAdapter);
        searchedPoiInfoAdapter = new PoiInfoAdapter(this, null);
        searchedResultListView.setAdapter(searchedPoiInfoAdapter);

        resultListView.setOnItemClickListener(this);
        searchedResultListView.setOnItemClickListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        map.setInfoWindowAdapter(this);


        // Each finished camera move, whether from a drag, a list tap or a location fix, is
        // geocoded. Location is then stopped so that later fixes no longer pull the camera.
        if (mustable) {
            map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    LatLng latLng = cameraPosition.target;
                    initMapLatLng(latLng);
                    stopLocation();

                }
            });
        }
        // When not mustable, the start point is geocoded directly, because camera moves will not
        // do it. In both cases the camera centres on the point.
        if (latLng != null) {
            if (!mustable) {
                initMapLatLng(latLng);
            }
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Only the zoom changes here; the centre set above is kept.
                map.moveCamera(CameraUpdateFactory.zoomTo(17f));
            }
        });

        // Without a start point the my-location layer is enabled with this activity as its source.
        // The map then calls activate, which starts location.
        if (latLng == null) {


            MyLocationStyle myLocationStyle;

            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_map_mylocation));
            // Zero colours and width make the accuracy circle invisible, leaving only the icon.
            myLocationStyle.strokeColor(0);
            myLocationStyle.radiusFillColor(0);
            myLocationStyle.strokeWidth(0);
            map.setMyLocationStyle(myLocationStyle);
            map.setLocationSource(this);// 设置定位监听
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            uiSettings.setZoomControlsEnabled(false);
            map.setMyLocationEnabled(true);// 设置为true表示显示定位图标，false表示不显示定位图标
        }


        rangeSettingContainer.setVisibility(hasRange ? View.VISIBLE : View.GONE);
        if (hasRange) {
            // Seek bar progress is an index into rangeList, so the maximum is len - 1. For
            // example, with values {100, 200, 500} and range 200, progress is set to 1.
            rangeList = getResources().getIntArray(R.array.rangeListValues);
            int len = rangeList.length;
            seekBar.setMax(len - 1);

            // If range is not in the list, position stays 0 and the first value is shown and
            // applied to the circle.
            int position = 0;
            for (int i = 0; i < len; i++) {
                int value = rangeList[i];

                if (value == range) {
                    position = i;
                    break;
                }
            }
            seekBar.setProgress(position);

            int value = rangeList[position];
            changeRange(value);


            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int value = rangeList[progress];
                    changeRange(value);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }


        searchTextInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && state == State.MAP) {
                    showSearchView();
                }
            }
        });

        searchTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and shows the SEARCH view. Otherwise the
                // untrimmed text is searched again on every change.
                int length = StringUtils.trimToEmpty(s.toString()).length();
                if (length > 0) {
                    showSearchedView();
                    poiSearch(s.toString());

                } else {
                    showSearchView();
                }

            }
        });

        // Consumes every touch on the panel so that it never passes to the map beneath.
        mapPointInfoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mapLocationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.map_location_btn:
                startLocation();
                break;
        }
    }

    /**
     * The query has an empty type and a page size of 20. A single PoiSearch is reused with a new
     * query, and results arrive asynchronously in onPoiSearched.
     */
    private void poiSearch(String text) {
        PoiSearch.Query query = new PoiSearch.Query(text, "");
        query.setPageSize(20);

        if (poiSearch == null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);

        } else {
            poiSearch.setQuery(query);
        }
        poiSearch.searchPOIAsyn();

    }

    /**
     * Updates the label; with no circle (starting range 0) only the label changes, although
     * getRange still returns the chosen value.
     */
    private void changeRange(int range) {
        seekBarRangeText.setText(getResources().getString(R.string.app_android_locusInfo004, range));

        if (circle != null) {
            circle.setRadius(range);
        }
    }

    private void showSearchedView() {
        state = State.SEARCHED;

        if (leftImageBtn != null) {
            leftImageBtn.setVisibility(View.GONE);
        }
        showRightTextBtn(R.string.app_com_cancel);
        searchContainer.setVisibility(View.GONE);
        searchedContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Clearing focus matters because the focus listener reopens search only when the field gains
     * focus in MAP state.
     */
    private void showMapView() {
        state = State.MAP;

        searchTextInput.clearFocus();
        searchContainer.setVisibility(View.GONE);
        searchedContainer.setVisibility(View.GONE);

        if (leftImageBtn != null) {
            leftImageBtn.setVisibility(View.VISIBLE);
        }
        showRightTextBtn(R.string.app_com_save);

        inputMethodManager.hideSoftInputFromWindow(searchTextInput.getWindowToken(), 0);
    }

    private void showSearchView() {
        state = State.SEARCH;

        if (leftImageBtn != null) {
            leftImageBtn.setVisibility(View.GONE);
        }
        showRightTextBtn(R.string.app_com_cancel);
        searchContainer.setVisibility(View.VISIBLE);
        searchedContainer.setVisibility(View.GONE);
    }


    /**
     * 提交
     */
    @Override
    protected void onHeaderRightBtnClick(View v) {
        // Result extras are added to the launching intent, so the caller's original extras come
        // back with them.
        if (state == State.MAP) {
            Intent intent = getIntent();
            if (latLng != null) {
                intent.putExtra("latitude", latLng.latitude);
                intent.putExtra("longitude", latLng.longitude);

            }
            intent.putExtra("address", address);

            // Each removeStart strips only an exact prefix, in this order. For example,
            // "ProvCityDistRoad 1" with "Prov", "City" and "Dist" becomes "Road 1"; a null part
            // leaves the string unchanged.
            simpleAddress = address;
            simpleAddress = StringUtils.removeStart(simpleAddress, province);
            simpleAddress = StringUtils.removeStart(simpleAddress, city);
            simpleAddress = StringUtils.removeStart(simpleAddress, district);

            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);

            // 0 when there is no range setting.
            int range = getRange();
            intent.putExtra("range", range);
            intent.putExtra("simpleAddress", simpleAddress);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showMapView();
        }
    }

    @Override
    public void deactivate() {
    }


    /**
     * 更新地图的经纬度
     *
     * @param latLng 经纬度
     */
    private void initMapLatLng(LatLng latLng) {
        // latLng and the circle are updated before the geocode check, so a point equal to
        // Double.MIN_VALUE is kept but not geocoded.
        if (latLng == null) {
            return;
        }
        this.latLng = latLng;
        if (circle != null) {
            circle.setCenter(latLng);
        }

        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
            // Search radius 200 with AMAP coordinates; the answer arrives in onRegeocodeSearched.
            geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is created lazily, so it exists only if location was ever started.
        if (mapLocationClient != null) {
            mapLocationClient.onDestroy();
            mapLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The fix is passed to the map's location layer first. Error code 0 stores and centres the
        // point; any other code shows the error text as a toast. When mustable, the camera move
        // then triggers the geocode.
        if (onLocationChangedListener != null && aMapLocation != null) {
            onLocationChangedListener.onLocationChanged(aMapLocation);
            int errorCode = aMapLocation.getErrorCode();

            if (errorCode == 0) {
                latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            } else {
                showToast(aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 地址列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // showMapView runs first so that state is MAP. The adapter is picked by which list was
        // tapped.
        showMapView();
        PoiInfoAdapter adapter = null;
        if (parent == resultListView) {
            adapter = this.poiInfoAdapter;
        } else if (parent == searchedResultListView) {
            adapter = this.searchedPoiInfoAdapter;
        }

        if (adapter != null) {
            MyPoiItem item = adapter.getItem(position);
            LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
            // Only the camera moves here; with mustable, the camera listener then selects and
            // geocodes the point.
            map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }

    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int errorCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Only a null result or address is ignored; otherwise every field and the nearby list are
        // replaced.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        province = regeocodeAddress.getProvince();
        city = regeocodeAddress.getCity();
        district = regeocodeAddress.getDistrict();

        address = regeocodeAddress.getFormatAddress();
        addressDetail.setText(address);

        // Nearby places become MyPoiItem entries of latitude, longitude, title and snippet, and
        // replace the map-mode list.
        List<MyPoiItem> list = new ArrayList<>();
        List<PoiItem> pois = regeocodeAddress.getPois();
        for (PoiItem item : pois) {
            list.add(new MyPoiItem(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getTitle(), item.getSnippet()));
        }
        poiInfoAdapter.reset(list);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Each response replaces the whole search list, so a later response overrides an earlier
        // one.
        if (poiResult == null) {
            return;
        }
        List<MyPoiItem> list = new ArrayList<>();
        List<PoiItem> pois = poiResult.getPois();
        for (PoiItem item : pois) {
            list.add(new MyPoiItem(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(), item.getTitle(), item.getSnippet()));
        }
        searchedPoiInfoAdapter.reset(list);

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is kept so that onLocationChanged can feed the map's location layer.
        this.onLocationChangedListener = onLocationChangedListener;
        startLocation();
    }

    private void startLocation() {
        getapLocationClient().startLocation();
    }

    private void stopLocation() {
        getapLocationClient().stopLocation();
    }

    /**
     * Creates the client once with this listener and the base option; startLocation, stopLocation
     * and onDestroy all share it.
     */
    private AMapLocationClient getapLocationClient() {
        if (mapLocationClient == null) {
            mapLocationClient = new AMapLocationClient(this);
            mapLocationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = getLocationOption();
            mapLocationClient.setLocationOption(locationOption);
        }
        return mapLocationClient;
    }

    /**
     * Reads the radius at the seek bar's index; returns 0 when there is no list or the index is
     * out of bounds.
     */
    private int getRange() {
        if (rangeList != null) {
            int position = seekBar.getProgress();
            if (position < rangeList.length) {
                return rangeList[position];
            }
        }
        return 0;
    }

    /**
     * 返回键判断
     */
    @Override
    public void onBackPressed() {
        // From SEARCH or SEARCHED, back returns to the map instead of closing.
        if (state == State.MAP) {
            super.onBackPressed();
        } else {
            showMapView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

}
