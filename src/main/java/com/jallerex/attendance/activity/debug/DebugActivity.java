/*
 * Lists every DebugItemEnum text, in enum order, and acts on the one tapped. Tapped items either
 * open a screen, show a value in a dialog, toggle the map provider, or ask for a URL. Some items
 * finish later: the QR scan (request 300) and the address page (request 10060) return through
 * onActivityResult. A location request returns through the BaseActivity location hooks into
 * onLocation, which stops the client and shows the coordinates.
 */
package com.jallerex.attendance.activity.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.AppUtils;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.apply.NewVersionApplyActivity;
import com.jallerex.attendance.activity.personal.ChangeLanguageActivity;
import com.jallerex.attendance.activity.personal.WifiListActivity;
import com.jallerex.attendance.adapter.debug.DebugItemAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.cons.DebugItemEnum;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.MapTypeEnum;
import com.jallerex.attendance.util.Installation;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试菜单：DebugItemEnum 的每一项
 */
public class DebugActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Created only when LOCATION is tapped, so it stays null until then.
     */
    private BaseLocationClient locationClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_menu;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        List<String> texts = new ArrayList<>();
        // Builds the rows from values(), so row position equals the enum's ordinal, which
        // onItemClick relies on.
        for (DebugItemEnum item : DebugItemEnum.values()) {
            texts.add(item.getText());
        }
        ListView listView = (ListView) findViewById(R.id.debug_list);
        listView.setAdapter(new DebugItemAdapter(this, texts));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final DebugItemEnum item = DebugItemEnum.values()[position];
        switch (item) {
            case DEVELPOER_SETTING:
                startActivity(DeveloperSettingActivity.class);
                break;
            case WIFI_INFO:
                showInfo(item, String.valueOf(getWifiInfo()));
                break;
            case WIFI_LIST:
                startActivity(WifiListActivity.class);
                break;
            case IMEI:
                showInfo(item, Installation.id());
                break;
            case LOCATION:
                locationClient = getLocationClient(getApplicationContext());
                // The option and listener are set before startLocation so that the first fix goes
                // to this screen's hooks.
                locationClient.setLocationClientOption(getLocationClientOption());
                locationClient.setLocationListener(getLocationListener());
                locationClient.startLocation();
                break;
            case FAST_QR:
                startActivityForResult(ScanQRCodeActivity.class, 300);
                break;
            case APP_VERSION:
                showInfo(item, getString(R.string.app_android_versionHolder, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode()));
                break;
            case LANGUAGE_SWITCH:
                startActivity(ChangeLanguageActivity.class);
                break;
            case BAIDU_MAP_TEST:
                AppContext appContext = getAppContext();
                // Toggles the provider: BAIDU becomes AMAP, and any other stored value becomes
                // BAIDU. The toast then shows the new stored value.
                appContext.setMapType((MapTypeEnum.getEnum(appContext.getMapType()) == MapTypeEnum.BAIDU ? MapTypeEnum.AMAP : MapTypeEnum.BAIDU).getValue());
                showToast(appContext.getMapType());
                break;
            case GET_ADDRESS:
                toWebViewForResult("/app/company/selectProvinCities.htm", 10060);
                break;
            case NEW_APPLY_ACTIVITY:
                startActivity(NewVersionApplyActivity.class);
                break;
            // Both items share the input dialog, and the tapped item chooses the action on
            // confirm.
            case NEW_FUNCTION_TEST_PAGE:
            case OPEN_EXTERNAL_LINKS:
                // The entered url opens in the app's web view, or for external links in a browser.
                final EditText input = new EditText(this);
                new AlertDialog.Builder(this).setTitle(item.getText()).setView(input)
                        .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (item == DebugItemEnum.OPEN_EXTERNAL_LINKS) {
                                    startActivity(Intent.ACTION_VIEW, Uri.parse(getTrimText(input)), item.getText());
                                } else {
                                    toWebView(getTrimText(input));
                                }
                            }
                        }).setNegativeButton(R.string.app_com_cancel, null).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 300) {
                showInfo(DebugItemEnum.FAST_QR, data.getStringExtra("result"));
            } else {
                // Any OK result with a request code other than 300 is read as the address result.
                // A missing extra shows as the text null.
                showInfo(DebugItemEnum.GET_ADDRESS, data.getStringExtra("province") + " " + data.getStringExtra("city"));
            }
        }
    }

    @Override
    protected void aMapLocationChanged(AMapLocation location) {
        // Both location providers pass their coordinates to the same handler.
        onLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void baiduLocationChanged(BDLocation location) {
        onLocation(location.getLatitude(), location.getLongitude());
    }

    private void onLocation(double latitude, double longitude) {
        // Stops after the first fix, so each tap shows one dialog.
        locationClient.stopLocation();
        showInfo(DebugItemEnum.LOCATION, getString(R.string.app_android_locationTip001, latitude, longitude));
    }

    private void showInfo(DebugItemEnum item, String message) {
        new AlertDialog.Builder(this).setTitle(item.getText()).setMessage(message).setPositiveButton(R.string.app_com_confirm, null).show();
    }

    @Override
    protected void onDestroy() {
        // Only releases the client if LOCATION was used.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        super.onDestroy();
    }
}
