/*
 * Lets the user tick several scanned Wi-Fi networks and register each as a device with one save.
 * Tapping a row toggles a checked flag on its item. Save collects the checked items, clears their
 * flags and sends one add request per network, using the SSID as both SSID and name. A shared
 * counter, raised on success and on failure alike, hides the progress dialog and reloads the scan
 * list once every reply has arrived.
 */
package com.jallerex.attendance.activity.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseWifiListActivity;
import com.jallerex.attendance.bean.WifiScanInfo;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.util.ProgressDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量添加wifi设备
 */
public class BatchAddWifiList extends BaseWifiListActivity {
    private ProgressDialog progressDialog;

    @Override
    protected boolean getSelectMode(){
        return true;
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showRightTextBtn(getString(R.string.app_com_save));
        progressDialog = ProgressDialogBuilder.getProgressDialog(this);
    }
    @Override
    protected int getWifiListTitle() {
        return R.string.app_android_plsBatchAddWifiDevice;
    }

    @Override
    protected void selectWifi(WifiScanInfo model) {
        // Flips the row's flag and redraws the whole list so its checked state shows.
        model.setChecked(!model.isChecked());
        wifiListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        List<WifiScanInfo> models = wifiListAdapter.getItems();
        // A one-element array lets the anonymous handlers update a counter captured from this
        // method, because a captured local variable cannot be reassigned.
        final int[] finishCount = {0};
        progressDialog.setMessage(getString(R.string.app_com_home_syncData));
        progressDialog.show();
        List<WifiScanInfo> selectList = new ArrayList<>();
        for(WifiScanInfo info : models){
            if(info.isChecked()) selectList.add(info);
        }
        final int count = selectList.size();
        // With nothing ticked, no request runs and doProgress never fires, so the dialog is hidden
        // here directly.
        if (count == 0) progressDialog.hide();
        for (WifiScanInfo m : selectList) {
            // Flags are cleared as requests go out, so the reload after the last reply starts with
            // no rows ticked.
            m.setChecked(false);
            RemoteApiClient.addWifiDevice(m.getBssid(), m.getSsid(), m.getSsid(), new RemoteApiClient.ResponseHandler<Device>() {
                @Override
                public void onSuccess(Device data) throws Exception {
                    finishCount[0]++;
                    doProgress(count, finishCount[0]);
                }

                @Override
                public void onFailure(String message) {
                    finishCount[0]++;
                    doProgress(count, finishCount[0]);
                }
            });
        }
    }

    /**
     * Hides the dialog and reloads the list once the completed count reaches count; for example,
     * with 3 networks selected, the third reply, success or failure, triggers it. Failures are
     * counted but not reported.
     */
    private void doProgress(int count, int compeet) {
        if (count <= compeet) {
            progressDialog.hide();
            initWifiList();
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_batchAddWifiDevice;
    }

}
