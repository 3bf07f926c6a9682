/*
 * Lets the user choose how company staff check in: by the currently connected Wi-Fi, by a located
 * office position, or both. init builds the two rows shown in the list, reads the current Wi-Fi,
 * starts location updates and listens for connectivity broadcasts that re-read Wi-Fi. The Baidu
 * and AMap callbacks fill the GPS fields until positive coordinates are stored. A row's action
 * button opens an editor whose OK result overwrites that row's fields, and the next button
 * forwards the incoming extras plus the values of each checked row. onDestroy releases the
 * location client and the receiver that init set up.
 */
package com.jallerex.attendance.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.SignDeviceSettingAdapter;
import com.jallerex.attendance.base.CompanyBaseActivity;
import com.jallerex.attendance.bean.SignDeviceSetting;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class SignDeviceSettingActivity extends CompanyBaseActivity {

    /**
     * Package-private so the generated view binding can assign this field and
     * signDeviceSettingListView from next_btn and sign_device_setting_list.
     */
    View                   nextBtn;
    ListView               signDeviceSettingListView;

    private String              ssid;

    private String              bssid;

    private String              wifiName;

    private double              gpsLatitude;

    private double              gpsLongitude;

    /**
     * Range in metres, rendered as "%d米范围内打卡" and passed on; it starts at 300 until an editor
     * result replaces it.
     */
    private int                 gpsRange    = 300;

    private String              gpsName;

    private String              gpsAddress;

    /**
     * Row objects for the two methods; onClick tells them apart by identity, and their checked
     * state decides what toNextActivity sends.
     */
    private SignDeviceSetting     wifiDeviceSetting;

    private SignDeviceSetting     gpsDeviceSetting;

    private SignDeviceSettingAdapter signDeviceSettingAdapter;

    private BaseLocationClient mBaseLocationClient = null;

    private BaseLocationListener mBaseLocationListener = null;

    private BaseLocationClientOption mBaseLocationClientOption = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        nextBtn.setOnClickListener(this);
        wifiDeviceSetting = new SignDeviceSetting("根据Wi-Fi精准定位",
                "适用于在同一办公区域内考勤",
                R.drawable.ic_create_company_sign_wifi);
        // Placeholder text, replaced by initWifiDeviceSetting once checkWifi finds Wi-Fi enabled
        // or the editor returns a result.
        wifiDeviceSetting.setText2("正在获取WIFI信息中…");
        gpsDeviceSetting = new SignDeviceSetting("根据办公地点", "适用于在一幢大楼或一个区域内考勤",
                R.drawable.ic_create_company_sign_gps);
        gpsDeviceSetting.setText2("正在获取地理位置");
        // The list holds the Wi-Fi row first and the GPS row second, and the adapter reports
        // button clicks back to this activity's onClick.
        signDeviceSettingAdapter = new SignDeviceSettingAdapter(this,
                Arrays.asList(wifiDeviceSetting, gpsDeviceSetting));
        signDeviceSettingAdapter.setOnClickListener(this);
        signDeviceSettingListView.setAdapter(signDeviceSettingAdapter);

        // Must run after the adapter exists, because both branches of checkWifi call
        // notifyDataSetChanged on it.
        checkWifi();

        //获取位置信息
        mBaseLocationClient = getLocationClient(getApplicationContext());
        mBaseLocationClientOption = getLocationClientOption();
        mBaseLocationClient.setLocationClientOption(mBaseLocationClientOption);

        //获取定位结果
        mBaseLocationListener = getLocationListener();
        // The listener is attached before startLocation so the first result reaches the callbacks
        // below.
        mBaseLocationClient.setLocationListener(mBaseLocationListener);
        mBaseLocationClient.startLocation();

        //获取网络连接状态广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Every connectivity change re-runs checkWifi; when Wi-Fi is enabled, this replaces any
        // SSID chosen in the editor with the current connection. onDestroy unregisters the
        // receiver.
        registerReceiver(wifiStateBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown mirrors init: stop updates, detach the listener, then destroy the client.
        mBaseLocationClient.stopLocation();//停止定位
        mBaseLocationClient.unRegisterLocationListener(mBaseLocationListener);//注销掉监听
        mBaseLocationClient.onDestroy(); //销毁定位客户端，同时销毁本地定位服务

        unregisterReceiver(wifiStateBroadcastReceiver);
    }

    @Override
    public int getProgressStep() {
        return 2;
    }

    /**
     * 获取标题资源ID，如获取不到请直接返回0
     */
    @Override
    protected int getHeaderTitle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_device_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_btn:
                // Relies on the button's tag being the row object; any other tag, including null,
                // opens the GPS editor.
                boolean isWiFi = v.getTag() == wifiDeviceSetting;
                Intent startActivityIntent = new Intent(this, isWiFi ? AssociateWifiDeviceActivity.class : AssociateGpsDeviceActivity.class);
                if (isWiFi) {
                    startActivityIntent.putExtra("wifiSSID", ssid);
                    startActivityIntent.putExtra("wifiBSSID", bssid);
                    startActivityIntent.putExtra("wifiName", wifiName);
                } else {
                    startActivityIntent.putExtra("gpsLatitude", gpsLatitude);
                    startActivityIntent.putExtra("gpsLongitude", gpsLongitude);
                    startActivityIntent.putExtra("gpsRange", gpsRange);
                    startActivityIntent.putExtra("gpsName", gpsName);
                    startActivityIntent.putExtra("gpsAddress", gpsAddress);
                }
                // The request codes 304 and 305 match the cases in onActivityResult, so each
                // editor's result updates only its own row.
                startActivityForResult(startActivityIntent, isWiFi ? 304 : 305);
                break;
            case R.id.next_btn:
                toNextActivity(CompanyInitializationSettingActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves all fields and rows as they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 304:
                    this.ssid = data.getStringExtra("wifiSSID");
                    this.bssid = data.getStringExtra("wifiBSSID");
                    this.wifiName = data.getStringExtra("wifiName");
                    initWifiDeviceSetting();
                    break;
                case 305:
                    // Missing extras fall back to coordinates of 0 and a range of 100, not the
                    // field's initial 300. With a latitude of 0, the guard in the location
                    // callbacks no longer holds, so a later fix can overwrite these values.
                    this.gpsLatitude = data.getDoubleExtra("gpsLatitude", 0);
                    this.gpsLongitude = data.getDoubleExtra("gpsLongitude", 0);
                    this.gpsRange = data.getIntExtra("gpsRange", 100);
                    this.gpsName = data.getStringExtra("gpsName");
                    this.gpsAddress = data.getStringExtra("gpsAddress");
                    initGpsDeviceSetting();
                    break;
            }
        }
    }

    private void toNextActivity(Class<?> toActivity) {
        Intent intent = new Intent(this, toActivity);
        // Copies every extra from the incoming intent so data from earlier steps carries forward;
        // Wi-Fi and GPS keys are added only for checked rows.
        intent.putExtras(getIntent());
        if (wifiDeviceSetting.isChecked()) {
            intent.putExtra("wifiSSID", ssid);
            intent.putExtra("wifiBSSID", bssid);
            intent.putExtra("wifiName", wifiName);
        }
        if (gpsDeviceSetting.isChecked()) {
            intent.putExtra("gpsLatitude", gpsLatitude);
            intent.putExtra("gpsLongitude", gpsLongitude);
            intent.putExtra("gpsRange", gpsRange);
            intent.putExtra("gpsName", gpsName);
            intent.putExtra("gpsAddress", gpsAddress);
        }
        startActivity(intent);
    }

    /**
     * With Wi-Fi enabled, this takes the SSID through getSSID and the BSSID, uses the SSID as the
     * display name and checks the row. Otherwise it only refreshes the list and keeps the previous
     * values and checked state.
     */
    private void checkWifi() {
        // get wifi status
        if (getWifiManager().isWifiEnabled()) {
            // get connected wifi SSID
            WifiInfo wifiInfo = getWifiInfo();

            // reset ssid
            this.ssid = getSSID(wifiInfo);
            this.bssid = wifiInfo.getBSSID();
            this.wifiName = this.ssid;
            this.wifiDeviceSetting.setChecked(true);
            initWifiDeviceSetting();
        } else {
            signDeviceSettingAdapter.notifyDataSetChanged();
        }
    }

    private void initWifiDeviceSetting() {
        wifiDeviceSetting.setText1(wifiName);
        // For example, an SSID of Office gives "设置Office为考勤Wi-Fi".
        wifiDeviceSetting.setText2(String.format("设置%s为考勤Wi-Fi", ssid));
        wifiDeviceSetting.setText3(bssid);
        signDeviceSettingAdapter.notifyDataSetChanged();
    }

    private void initGpsDeviceSetting() {
        gpsDeviceSetting.setText1(gpsName);
        gpsDeviceSetting.setText2(gpsAddress);
        // With the default range this reads "300米范围内打卡".
        gpsDeviceSetting.setText3(String.format("%d米范围内打卡", this.gpsRange));
        signDeviceSettingAdapter.notifyDataSetChanged();
    }

    /**
     * Initialised as a field, so it already exists when init registers it.
     */
    private BroadcastReceiver wifiStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    checkWifi();
                    break;
            }
        }
    };

    /**
     * 百度地图获取位置信息回调函数
     */
    @Override
    protected void baiduLocationChanged(BDLocation location) {
        //此处的BDLocation为定位结果信息类
        if (gpsLatitude > 0 && gpsLongitude > 0) return;
        // Updates stop on the first result that gets past the guard above, before its type is
        // checked, so a failed fix also ends updates here. The guard counts a position as stored
        // only when both coordinates are positive.
        mBaseLocationClient.stopLocation();//获取到信息后停止定位
        int locType = location.getLocType();
        // Only GPS and network fixes are accepted; any other type shows the positioning-failure
        // toast.
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
            this.gpsLatitude = location.getLatitude();
            this.gpsLongitude = location.getLongitude();
            this.gpsAddress = location.getAddrStr();
            // Fallbacks for the display name: the first POI's name, then the full address string,
            // then the address with province, city and district removed.
            if(location.getPoiList() != null && location.getPoiList().size() > 0) {
                this.gpsName = location.getPoiList().get(0).getName();
            }
            if(StringUtils.isBlank(this.gpsName)) {
                this.gpsName = location.getAddrStr();
            }
            if(StringUtils.isBlank(this.gpsName)) {
                this.gpsName = StringUtils.remove(this.gpsAddress, location.getProvince());
                this.gpsName = StringUtils.remove(this.gpsName, location.getCity());
                this.gpsName = StringUtils.remove(this.gpsName, location.getDistrict());
            }
            // Checking the row makes toNextActivity include the GPS extras.
            this.gpsDeviceSetting.setChecked(true);
            initGpsDeviceSetting();
        } else {
            showToast(R.string.app_com_positioningFailure);
        }
    }

    /**
     * 高德地图获取位置信息回调函数
     */
    @Override
    protected void aMapLocationChanged(AMapLocation aMapLocation) {
        // Same guard as the Baidu callback, but this callback never stops the client, so later
        // results keep arriving and are dropped here.
        if (gpsLatitude > 0 && gpsLongitude > 0) return;
        //定位回调函数，当定位SDK接收到定位请求时，会回调此函数
        if (aMapLocation.getErrorCode() == 0) {
            //定位成功回调信息
            //可在其中解析amapLocation获取相应内容。
            this.gpsLatitude = aMapLocation.getLatitude();
            this.gpsLongitude = aMapLocation.getLongitude();
            this.gpsAddress = aMapLocation.getAddress();
            // Fallbacks for the display name: the POI name, then the last word of the "desc"
            // extra, then the address minus province, city and district. For example,
            // "浙江省杭州市西湖区文三路1号" minus "浙江省", "杭州市" and "西湖区" leaves "文三路1号".
            this.gpsName = aMapLocation.getPoiName();
            if (StringUtils.isBlank(this.gpsName)) {
                Bundle bundle = aMapLocation.getExtras();
                if(bundle != null) {
                    String desc = bundle.getString("desc");
                    if (StringUtils.isNotBlank(desc)) {
                        // Splits on whitespace, so "A B C" yields "C" as the name.
                        String[] array = StringUtils.split(desc);
                        if (array != null && array.length > 0) {
                            this.gpsName = array[array.length-1];
                        }
                    }
                }
            }
            if(StringUtils.isBlank(this.gpsName)) {
                this.gpsName = StringUtils.remove(this.gpsAddress, aMapLocation.getProvince());
                this.gpsName = StringUtils.remove(this.gpsName, aMapLocation.getCity());
                this.gpsName = StringUtils.remove(this.gpsName, aMapLocation.getDistrict());
            }
            this.gpsDeviceSetting.setChecked(true);
            initGpsDeviceSetting();
        } else {
            showToast(R.string.app_com_positioningFailure);
        }
    }
}
