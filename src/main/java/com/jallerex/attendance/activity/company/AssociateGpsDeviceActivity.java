/*
 * Reuses the parent GPS picker but sends the chosen point back to the caller, with header title
 * app_com_addGPS and false for the parent's checkCompany hook.
 */
package com.jallerex.attendance.activity.company;

import android.content.Intent;
import android.view.View;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.personal.AddGpsActivity;

public class AssociateGpsDeviceActivity extends AddGpsActivity {
    @Override
    protected boolean checkCompany() {
        return false;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_addGPS;
    }

    @Override
    protected void onHeaderRightBtnClick(View view) {
        // Puts latitude, longitude, range, name and address on the launching intent and returns it
        // as RESULT_OK. These keys are the ones CompanyInitializationSettingActivity later reads
        // from its own intent.
        Intent intent = getIntent();
        intent.putExtra("gpsLatitude", latitude);
        intent.putExtra("gpsLongitude", longitude);
        intent.putExtra("gpsRange", getRange());
        intent.putExtra("gpsName", getGpsName());
        intent.putExtra("gpsAddress", address);
        setResult(RESULT_OK, intent);
        finish();
    }
}
