/*
 * Registers a Wi-Fi network as a device, using its BSSID, its SSID and a name chosen by the user.
 * The network comes from intent extras when the caller supplies a BSSID. Otherwise the activity
 * reads the phone's current connection, asks the user to turn Wi-Fi on if it is off, and checks
 * again on each connectivity broadcast. The user can also pick a network from WifiListActivity,
 * and that result replaces ssid, bssid and the default name. Saving checks the name and BSSID,
 * posts them to the remote API, then sets RESULT_OK, sends a sync broadcast and finishes.
 */
package com.jallerex.attendance.activity.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.device.Device;

import org.apache.commons.lang3.StringUtils;

public class AddWifiActivity extends BaseActivity {
    EditText deviceNameInput;
    TextView wifiTextView;
    TextView otherBtn;
    /**
     * These keys are read from WifiListActivity's result; the launching intent uses the different
     * keys wifiSSID, wifiBSSID and wifiName.
     */
    public static final String SSID_KEY = "ssid";
    public static final String BSSID_KEY = "bssid";
    private AlertDialog alertDialog;
    protected String ssid;
    protected String bssid;

    protected String wifiName;
    /**
     * Set only when the connectivity receiver was registered in init, so onDestroy unregisters it
     * only in that case.
     */
    private boolean flag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_wifi;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_addWIFIDevice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_save);
        Intent intent = getIntent();
        ssid = intent.getStringExtra("wifiSSID");
        bssid = intent.getStringExtra("wifiBSSID");
        wifiName = intent.getStringExtra("wifiName");
        // With no BSSID from the caller, the screen falls back to the current connection. The
        // receiver is then registered so the fields fill in once Wi-Fi comes up.
        if (StringUtils.isBlank(bssid)) {
            checkWifi();
            flag = true;

            IntentFilter it = new IntentFilter();
            // This action string equals ConnectivityManager.CONNECTIVITY_ACTION, which is the case
            // the receiver's switch matches.
            it.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(wifiStateBroadcastReceiver, it);
        } else {
            initWifiInfo();
        }

        otherBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flag) {
            unregisterReceiver(wifiStateBroadcastReceiver);
        }
    }

    /**
     * If Wi-Fi is off, shows a dialog that cannot be cancelled: confirm turns Wi-Fi on, and the
     * connectivity broadcast that follows calls this method again to read the network; cancel
     * closes the activity. If Wi-Fi is on, it takes the current SSID and BSSID and uses the SSID
     * as the default device name.
     */
    private void checkWifi() {
        if (!getWifiManager().isWifiEnabled()) {
            // The dialog is built once and kept, and it is shown only when not already showing, so
            // repeated broadcasts while Wi-Fi is off do not stack dialogs.
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.app_android_openWifi))
                        .setMessage(getString(R.string.app_android_confirmOpenWifi))
                        .setPositiveButton(R.string.app_com_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getWifiManager().setWifiEnabled(true);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.app_com_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).setCancelable(false).create();
            }
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } else {
            WifiInfo info = getWifiInfo();
            ssid = getSSID(info);
            bssid = info.getBSSID();
            wifiName = ssid;
            initWifiInfo();
        }
    }

    /**
     * Shows ssid in the label and puts wifiName into the editable name field; the field's
     * contents, not wifiName, are what gets saved.
     */
    private void initWifiInfo() {
        wifiTextView.setText(ssid);
        setText(deviceNameInput, wifiName);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.other_btn) {
            // 303 is the request code that onActivityResult matches to read the picked network.
            startActivityForResult(WifiListActivity.class, 303);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current network and name untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 303:
                    ssid = data.getStringExtra(SSID_KEY);
                    bssid = data.getStringExtra(BSSID_KEY);
                    wifiName = ssid;
                    initWifiInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        // The name is the trimmed text of the input; this local shadows the wifiName field.
        final String wifiName = getWifiName();
        if (StringUtils.isEmpty(wifiName)) {
            showToast(R.string.app_com_PleasesetdeviceAlias);
            return;
        }
        // A blank BSSID means neither the intent, the current connection nor the list supplied
        // one, so nothing is sent.
        if (StringUtils.isBlank(bssid)) {
            showToast(R.string.app_android_NotValidWifi);
            return;
        }
        // The typed name is sent alongside the network's own SSID, so the device label can differ
        // from the SSID.
        RemoteApiClient.addWifiDevice(bssid, ssid, wifiName, new RemoteApiClient.ResponseHandler<Device>() {
            @Override
            public void onSuccess(Device data) {
                // 设置绑定状态
                setResult(RESULT_OK);
                // Sent after the result is set and before finish.
                sendMainSyncBroadcast();
                finish();

            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    protected String getWifiName() {
        return getTrimText(deviceNameInput);
    }

    /**
     * Reruns checkWifi on every connectivity change while the screen is open. When Wi-Fi is on,
     * this resets ssid, bssid and the name field to the current connection, replacing a name the
     * user typed or a network picked from the list.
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
}
