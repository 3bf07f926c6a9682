/*
 * Lets the user pick a nearby Wi-Fi network from a list. The base class supplies the list and
 * calls selectWifi with the chosen scan entry. The entry's BSSID is sent to the server; on
 * success, the SSID and BSSID are returned to the caller as an OK result and the screen closes.
 */
package com.jallerex.attendance.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseWifiListActivity;
import com.jallerex.attendance.bean.WifiScanInfo;

/**
 * WIFI管理 列表界面
 */
public class WifiListActivity extends BaseWifiListActivity {

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_wifiList;
    }

    @Override
    protected int getWifiListTitle() {
        return R.string.app_android_plsChooseWifiByNear;
    }

    @Override
    protected void init(Bundle bundle) {
        // No setup beyond the base class's list handling.
        super.init(bundle);
    }

    @Override
    protected void selectWifi(WifiScanInfo wifiScanInfo) {
        // Captured as final locals because the callback below reads them after selectWifi has
        // returned.
        final String bssid = wifiScanInfo.getBssid();
        final String ssid = wifiScanInfo.getSsid();

        RemoteApiClient.companyWifiInfo(bssid, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // The launching intent is reused as the result data, so any extras it already
                // carried go back along with ssid and bssid.
                Intent intent = getIntent();
                intent.putExtra("ssid", ssid);
                intent.putExtra("bssid", bssid);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list stays open and no result is set, so the user can pick again.
                showToast(msg);
            }
        });

    }

}
