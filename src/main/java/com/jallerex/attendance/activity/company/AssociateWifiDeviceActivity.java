/*
 * Reuses the parent Wi-Fi picker but returns the chosen network to the caller as a result, with a
 * confirm button and false for the parent's checkCompany hook.
 */
package com.jallerex.attendance.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.personal.AddWifiActivity;

import org.apache.commons.lang3.StringUtils;

public class AssociateWifiDeviceActivity extends AddWifiActivity {

    @Override
    protected boolean checkCompany() {
        return false;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_addWIFIDevice;
    }

    @Override
    protected void init(Bundle icicle) {
        super.init(icicle);
        // Runs after the parent's setup so this confirm label is the one that shows.
        showRightTextBtn(R.string.app_com_confirm);
    }

    @Override
    protected void onHeaderRightBtnClick(View view) {

        // The alias is checked before the BSSID, so when both are blank only the alias message
        // appears.
        String wifiName = getWifiName();
        if (StringUtils.isBlank(wifiName)) {
            showToast(R.string.app_com_PleasesetdeviceAlias);
            return;
        }

        // Without a BSSID there is no network to return, so the screen stays open.
        if (StringUtils.isBlank(bssid)) {
            showToast(R.string.app_android_NotValidWifi);
            return;
        }

        // A new Intent is used for the result, so only the three Wi-Fi extras go back to the
        // caller.
        Intent data = new Intent();
        data.putExtra("wifiSSID", ssid);
        data.putExtra("wifiBSSID", bssid);
        data.putExtra("wifiName", wifiName);
        setResult(RESULT_OK, data);
        finish();
    }
}
