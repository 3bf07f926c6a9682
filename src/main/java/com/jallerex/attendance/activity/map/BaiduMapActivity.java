/*
 * Lets the user pick a point on a Baidu map and hands it back to the caller as intent extras:
 * coordinates, address, province, city, district and an optional range taken from a seek bar. The
 * launching intent supplies the starting point, the range and which controls are shown, and a
 * circle of that range is drawn when both a point and a positive range are given. The shared
 * latLng and address fields change when the map settles on a new spot (only when mustable is set),
 * when a nearby or searched place is tapped, or when a location fix arrives. Reverse geocoding
 * fills in the region names and the nearby-place list. A three-value State drives the header
 * buttons and the back key, and only confirming from the map state finishes with RESULT_OK.
 */
package com.jallerex.attendance.activity.map;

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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.PoiInfoAdapter;
import com.jallerex.attendance.base.BaseBaiduMapActivity;
import com.jallerex.attendance.bean.map.MyPoiItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BaiduMapActivity extends BaseBaiduMapActivity implements OnGetPoiSearchResultListener,
        AdapterView.OnItemClickListener,
        OnGetGeoCoderResultListener, BDLocationListener {
    /**
     * Created lazily by getapLocationClient, then stopped and dropped in onDestroy.
     */
    private LocationClient baiduLocationClient;

    private LocationClientOption baiduLocationClientOption;

    @BindView(R.id.search_text)
    EditText searchTextInput;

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

    @BindView(R.id.map_point_info_container)
    View mapPointInfoContainer;


    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.seek_bar_range_text)
    TextView seekBarRangeText;

    @BindView(R.id.address_detail)
    TextView addressDetail;

    @BindView(R.id.range_setting_container)
    View rangeSettingContainer;

    @BindView(R.id.map_location_btn)
    View mapLocationBtn;


    /**
     * Range passed in by the caller, defaulting to 0. It sizes the circle and picks the seek bar's
     * starting step.
     */
    private int range;

    /**
     * Allowed range values, loaded only when hasRange is true. While it stays null, getRange
     * returns 0.
     */
    private int[] rangeList;

    /**
     * The currently chosen point. It stays null until the intent supplies coordinates, the map
     * settles, a place is tapped or a location fix arrives.
     */
    private LatLng latLng;

    private PoiSearch poiSearch;

    private InputMethodManager inputMethodManager;

    private PoiInfoAdapter poiInfoAdapter;
    private PoiInfoAdapter searchedPoiInfoAdapter;

    /**
     * Tells whether the map, the blank search view or the search results are showing. The header's
     * right button and the back key branch on it.
     */
    private State state;

    /**
     * Exists only when the intent carried coordinates and a positive range. Every path that
     * changes latLng moves its center if it exists.
     */
    private Circle circle;

    /**
     * Each write gives it the same text as address.
     */
    private String simpleAddress;

    private String address;
    /**
     * Reverse geocoding sets all three region fields, while a location fix refreshes only
     * province. city also limits poiSearch.
     */
    private String province;
    private String city;
    private String district;

    private GeoCoder geocoderSearch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        state = State.MAP;

        Intent intent = getIntent();

        // Defaults when the extras are absent: mustable true, so moving the map re-picks the
        // point, and hasRange false.
        boolean mustable = intent.getBooleanExtra("mustable", true);
        boolean hasRange = intent.getBooleanExtra("hasRange", false);

        range = intent.getIntExtra("range", 0);


        address = intent.getStringExtra("address");

        // Both coordinates must be present. If either is missing, latLng stays null and no circle
        // is drawn.
        if (intent.hasExtra("latitude") && intent.hasExtra("longitude")) {
            latLng = new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));

            if (range > 0) {
                circle = (Circle) map.addOverlay(new CircleOptions()
                        .fillColor(Color.parseColor("#1e3b9bf8"))
                        .center(latLng)
                        .stroke(new Stroke(5, Color.parseColor("#993b9bf8")))
                        .radius(range));
            }
        }

        // The info panel is shown unless showPanel is explicitly false.
        if (intent.getBooleanExtra("showPanel", true)) {
            findViewById(R.id.map_point_info_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.map_point_info_container).setVisibility(View.GONE);
        }
        showRightTextBtn(R.string.app_com_confirm);

        // Both adapters start empty, and onItemClick tells them apart by which ListView raised the
        // click.
        poiInfoAdapter = new PoiInfoAdapter(BaiduMapActivity.this, null);
        resultListView.setAdapter(poiInfoAdapter);

        searchedPoiInfoAdapter = new PoiInfoAdapter(BaiduMapActivity.this, null);
        searchedResultListView.setAdapter(searchedPoiInfoAdapter);

        resultListView.setOnItemClickListener(this);
        searchedResultListView.setOnItemClickListener(this);

        geocoderSearch = GeoCoder.newInstance();
        geocoderSearch.setOnGetGeoCodeResultListener(this);



        // Only in this mode does moving the map pick a point: each settled status passes its
        // center to initMapLatLng. stopLocation goes through the lazy getter, so it builds the
        // client if none exists yet.
        if (mustable) {
            map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                public void onMapStatusChangeFinish(MapStatus arg0) {

                    initMapLatLng(arg0.target);

                    stopLocation();
                }

                @Override
                public void onMapStatusChange(MapStatus arg0) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus arg0) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

                }
            });
        }


        // With mustable set, the listener above geocodes the point once the camera settles.
        // Without it, the starting point is geocoded here directly so the address and the nearby
        // list still fill in.
        if (latLng != null) {
            if (!mustable) {
                initMapLatLng(latLng);
            }
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }

        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(18));
            }
        });

        if (!mustable) {
            LatLng currentLatLng = latLng;
        }
        rangeSettingContainer.setVisibility(hasRange ? View.VISIBLE : View.GONE);

        // Seek bar steps index into rangeList, so the maximum is size - 1. The incoming range
        // selects the step holding the same value, falling back to step 0. For example, range 300
        // with values 100, 300, 500 gives max 2 and progress 1.
        if (hasRange) {
            rangeList = getResources().getIntArray(R.array.rangeListValues);

            int size = rangeList.length;

            seekBar.setMax(size - 1);

            int index = 0;
            for (int i = 0; i < size; ++i) {
                if (rangeList[i] == range) {
                    index = i;
                    break;
                }
            }

            seekBar.setProgress(index);

            // Applies the step's value at once so the label is filled in. On fallback, the circle
            // takes the array value rather than the passed-in range.
            changeRange(rangeList[index]);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // progress is bounded by setMax, so the index always falls inside rangeList.
                    int range = rangeList[progress];

                    changeRange(range);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }


        // Focusing the input while the map is showing opens the blank search view.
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
                // Text that is only whitespace counts as empty. Non-blank text shows the results
                // view and runs a city search on every change, while cleared text goes back to the
                // blank search view.
                if (StringUtils.trimToEmpty(s.toString()).length() > 0) {
                    showSearchedView();
                    poiSearch(s.toString());
                } else {
                    showSearchView();
                }
            }
        });

        // Returning true consumes every touch on the panel so it is not passed on to views behind
        // it.
        mapPointInfoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mapLocationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.map_location_btn) {
            startLocation();
        }
    }

    /**
     * Creates a new PoiSearch on each call and keeps only the latest, which onDestroy destroys.
     * The search is limited to the city from the last reverse geocode, and results arrive in
     * onGetPoiResult.
     */
    private void poiSearch(String text) {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        PoiCitySearchOption option = new PoiCitySearchOption()
                .city(city)
                .keyword(text);

        poiSearch.searchInCity(option);
    }

    private void changeRange(int range) {
        // The label text is formatted from a string resource that takes the range as its argument.
        seekBarRangeText.setText(getResources().getString(R.string.app_android_locusInfo004, range));
        // the circle only exists when a location with a positive range was passed in
        if (circle != null) {
            circle.setRadius(range);
        }
    }

    /**
     * Non-blank query state: hides the left button and the blank search view, and relabels the
     * right button as cancel.
     */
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
     * Returns to map state by clearing input focus, hiding both search containers, restoring the
     * left button, relabelling the right button as save and hiding the keyboard.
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

    /**
     * Blank search state: the search container is shown and the results are hidden.
     */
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
     * In map state, writes the chosen point into the launching intent and returns it with
     * RESULT_OK. Coordinates are left out when no point was ever chosen, and range is 0 when the
     * range panel is hidden. In the search states the button only returns to the map.
     */
    @Override
    protected void onHeaderRightBtnClick(View view) {

        if (state == State.MAP) {
            Intent intent = getIntent();

            if (latLng != null) {
                intent.putExtra("latitude", latLng.latitude);
                intent.putExtra("longitude", latLng.longitude);
            }
            intent.putExtra("address", address);
            simpleAddress = address;
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("range", getRange());
            intent.putExtra("simpleAddress", simpleAddress);

            setResult(RESULT_OK, intent);
            finish();
        } else {
            showMapView();
        }
    }

    /**
     * Ignores null input. Otherwise it stores the point, recenters the circle and requests a
     * reverse geocode, which is skipped when either coordinate equals Double.MIN_VALUE.
     */
    private void initMapLatLng(LatLng newLatLng) {
        if (newLatLng == null) {
            return;
        }

        latLng = newLatLng;

        if (circle != null) {
            circle.setCenter(latLng);
        }

        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
            geocoderSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (baiduLocationClient != null) {
            baiduLocationClient.stop();
            baiduLocationClient = null;
        }

        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    /**
     * Either list returns to the map, then jumps without animation to the tapped place and uses
     * its title as both address and simpleAddress. The region fields are not touched here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showMapView();

        // For any other list, adapter stays null, so only showMapView runs.
        PoiInfoAdapter adapter = null;
        if (parent == resultListView) {
            adapter = poiInfoAdapter;
        } else if (parent == searchedResultListView) {
            adapter = searchedPoiInfoAdapter;
        }

        if (adapter != null) {
            MyPoiItem item = adapter.getItem(position);

            latLng = new LatLng(item.getLatitude(), item.getLongitude());
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

            if (circle != null) {
                circle.setCenter(latLng);
            }
            addressDetail.setText(item.getTitle());

            simpleAddress = item.getTitle();
            address = item.getTitle();
        }

    }

    /**
     * Triggered by the locate button, and the fix arrives in onReceiveLocation.
     */
    private void startLocation() {
        getapLocationClient().start();
    }

    private void stopLocation() {
        getapLocationClient().stop();
    }

    /**
     * @description: 获取baidu的 LocationClient
     */
    private LocationClient getapLocationClient() {
        // Built once on first use, with this activity as its listener and options from
        // getbaiduLocationClientOption. Later calls reuse it.
        if (baiduLocationClient == null) {
            baiduLocationClient = new LocationClient(this);
            baiduLocationClient.registerLocationListener(this);
            baiduLocationClient.setLocOption(getbaiduLocationClientOption());
        }
        return baiduLocationClient;
    }

    /**
     * Maps the seek bar's current step back to its range value, or returns 0 when no range list
     * was loaded.
     */
    private int getRange() {
        if (rangeList != null) {
            int progress = seekBar.getProgress();
            if (progress < rangeList.length) {
                return rangeList[progress];
            }
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // In the search states, back closes the search instead of leaving the activity.
        if (state == State.MAP) {
            super.onBackPressed();
        } else {
            showMapView();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The client is stopped on the first callback, so each press of the locate button yields
        // one fix.
        baiduLocationClient.stop();

        if (location == null) {
            return;
        }

        // Only GPS or network fixes are accepted: the map jumps to the fix at zoom 18 and shows
        // its address string. Any other type shows the library's description of that type as a
        // toast.
        if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
            map.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

            addressDetail.setText(location.getAddrStr());
            province = location.getProvince();

            if (circle != null) {
                circle.setCenter(latLng);
            }

            simpleAddress = location.getAddrStr();
            address = location.getAddrStr();
        } else {
            showToast(location.getLocTypeDescription());
        }
    }

    /**
     * Copies the region names and the address from the result, then replaces the nearby list with
     * the returned places. A result without address detail is ignored, leaving every field and the
     * list unchanged.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        if (addressComponent == null) {
            return;
        }
        
        province = addressComponent.province;
        city = addressComponent.city;
        district = addressComponent.district;

        address = result.getAddress();
        simpleAddress = result.getAddress();
        addressDetail.setText(address);


        List<MyPoiItem> myPoiItemList = new ArrayList<MyPoiItem>();
        // A missing place list gives an empty list, which clears the nearby adapter.
        if (result.getPoiList() != null) {
            for (PoiInfo poiInfo : result.getPoiList()) {
                
                myPoiItemList.add(new MyPoiItem(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.name, poiInfo.address));
            }
        }
        poiInfoAdapter.reset(myPoiItemList);
    }

    /**
     * Left empty because only reverse geocoding is requested here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Only non-empty results replace the searched list, so a search that finds nothing leaves the
     * previous results on screen.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        List<MyPoiItem> myPoiItemList = new ArrayList<MyPoiItem>();
        if (result.getAllPoi() != null && result.getAllPoi().size() > 0) {
            for (PoiInfo poiInfo : result.getAllPoi()) {
                myPoiItemList.add(new MyPoiItem(poiInfo.location.latitude, poiInfo.location.longitude, poiInfo.name, poiInfo.address));
            }
            searchedPoiInfoAdapter.reset(myPoiItemList);
        }
    }

    /**
     * Left empty because detail and indoor searches are never started here.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * @description: 初始化 LocationClientOption
     */
    private LocationClientOption getbaiduLocationClientOption() {
        // Builds new options each call, but the getter calls it only when the client is first
        // created. Address lookup is enabled because onReceiveLocation reads getAddrStr and
        // getProvince, and coordinates use gcj02.
        baiduLocationClientOption = new LocationClientOption();
        baiduLocationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        baiduLocationClientOption.setCoorType("gcj02");
        baiduLocationClientOption.setScanSpan(0);
        baiduLocationClientOption.setOpenGps(true);
        baiduLocationClientOption.setLocationNotify(true);
        baiduLocationClientOption.setIgnoreKillProcess(false);
        baiduLocationClientOption.setEnableSimulateGps(false);
        baiduLocationClientOption.setIsNeedAddress(true);
        return baiduLocationClientOption;
    }

    /**
     * MAP is the normal view, SEARCH is an open search with blank text, and SEARCHED shows results
     * for non-blank text.
     */
    private enum State {
        MAP,
        SEARCH,
        SEARCHED,
    }


}
