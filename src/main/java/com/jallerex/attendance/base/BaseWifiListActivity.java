/*
 * Base activity that lists nearby Wi-Fi networks from the system scan results, leaving out any
 * whose BSSID equals the serial number of a Wi-Fi type device returned by the remote device list.
 * init connects the adapter to the shared scan list, then initWifiList fetches the devices, fills
 * deviceSet, registers a receiver for signal and connectivity changes and builds the list.
 * resetWifiList rebuilds that list in place on every resume and every such broadcast. In select
 * mode it keeps checked rows by BSSID, and it sorts rows by SSID. Subclasses supply the title and
 * the tap handler, and may turn on select mode.
 */
package com.jallerex.attendance.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.WifiListAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.WifiScanInfo;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.cons.DeviceTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseWifiListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.wifi_list)
    protected ListView wifiListView;
    @BindView(R.id.wifi_list_title)
    protected TextView wifiListTitleTextView;
    protected WifiListAdapter wifiListAdapter;
    /**
     * This same list object is handed to the adapter and is cleared and refilled by resetWifiList,
     * so it must not be replaced by a new list.
     */
    private List<WifiScanInfo> wifiScanInfoList = new ArrayList<>();
    /**
     * Serial numbers of Wi-Fi type devices, matched against scan BSSIDs. It is filled only in the
     * device-list success callback and is never cleared.
     */
    private Set<String> deviceSet = new HashSet<>();
    /**
     * Stays null until the first successful device fetch. It also works as a flag, so the receiver
     * is registered at most once even if initWifiList runs again.
     */
    private IntentFilter intentFilter;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // getWifiListTitle returns a string resource id, so the int overload of setText is used.
        wifiListTitleTextView.setText(getWifiListTitle());
        wifiListAdapter = new WifiListAdapter(this, wifiScanInfoList);
        wifiListAdapter.setSelectMode(getSelectMode());
        wifiListView.setAdapter(wifiListAdapter);
        wifiListView.setOnItemClickListener(this);
        initWifiList();
    }

    protected void initWifiList() {
        RemoteApiClient.deviceList(new RemoteApiClient.ResponseHandler<List<Device>>() {
            @Override
            public void onSuccess(List<Device> deviceList) throws Exception {
                // A null device list counts as no devices; the receiver is still registered and
                // the list is still built.
                if (deviceList != null) {
                    for (Device device : deviceList) {
                        DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.getEnum(device.getDeviceType());
                        if (deviceTypeEnum != null && deviceTypeEnum.isWifi()) {
                            deviceSet.add(device.getSerialNumber());
                        }
                    }
                }
                if (intentFilter == null) {
                    intentFilter = new IntentFilter();
                    intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    // onFailure does nothing, so after a failed fetch no receiver is registered
                    // and the list refreshes only on resume.
                    registerReceiver(wifiStateBroadcastReceiver, intentFilter);
                }
                resetWifiList();
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Until the device fetch succeeds, deviceSet is empty and no network is filtered out.
        resetWifiList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens if the fetch failed or is still pending; the catch absorbs
        // that.
        try {
            unregisterReceiver(wifiStateBroadcastReceiver);
        } catch (Exception ex) {
        }
    }

    private BroadcastReceiver wifiStateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions trigger the same full rebuild; any other action is ignored.
            switch (intent.getAction()) {
                case WifiManager.RSSI_CHANGED_ACTION:
                    resetWifiList();
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    resetWifiList();
                    break;
            }
        }
    };

    private void resetWifiList() {
        // Checked BSSIDs are collected before the list is cleared, because clearing drops the
        // flags. For example, a network checked before a signal change is checked again if its
        // BSSID is still in the new scan.
        Set<String> selectedSet = null;
        if (getSelectMode()) {
            selectedSet = new HashSet<>();
            for (WifiScanInfo wifiScanInfo : wifiScanInfoList) {
                if (wifiScanInfo.isChecked()) {
                    selectedSet.add(wifiScanInfo.getBssid());
                }
            }
        }
        wifiScanInfoList.clear();
        List<ScanResult> resultList = getWifiManager().getScanResults();
        for (ScanResult scanResult : resultList) {
            // Hidden networks with a blank SSID are skipped.
            if (StringUtils.isBlank(scanResult.SSID)) {
                continue;
            }
            String bssid = scanResult.BSSID;
            // Networks that are registered devices are left out of the list.
            if (deviceSet.contains(bssid)) {
                continue;
            }
            WifiScanInfo wifiScanInfo = new WifiScanInfo(scanResult.SSID, bssid, scanResult.frequency, getLevelResId(scanResult.level));
            if (selectedSet != null && selectedSet.contains(bssid)) {
                wifiScanInfo.setChecked(true);
            }
            wifiScanInfoList.add(wifiScanInfo);
        }
        // 排序
        Collections.sort(wifiScanInfoList, new Comparator<WifiScanInfo>() {
            @Override
            public int compare(WifiScanInfo o1, WifiScanInfo o2) {
                // Plain case-sensitive String comparison, so "Zeta" sorts before "alpha". The sort
                // is stable, so entries with the same SSID keep their scan order.
                return o1.getSsid().compareTo(o2.getSsid());
            }
        });
        // 重新设置
        wifiListAdapter.reset(wifiScanInfoList);
    }

    protected int getLevelResId(int level) {
        // Maps RSSI in dBm to a level from 0 to 4. For example, -50 dBm gives 4 and -100 dBm gives
        // 0.
        int levelId = WifiManager.calculateSignalLevel(level, 5);
        switch (levelId) {
            case 4:
                return R.drawable.ic_wifi_4;
            case 3:
                return R.drawable.ic_wifi_3;
            case 2:
                return R.drawable.ic_wifi_2;
            case 1:
                return R.drawable.ic_wifi_1;
            case 0:
                return R.drawable.ic_wifi_0;
        }
        // Any level outside 0–4 falls back to the full-strength icon.
        return R.drawable.ic_wifi_4;
    }

    /**
     * 标题文字
     *
     * @return 标题字符串资源id
     */
    protected abstract int getWifiListTitle();

    /**
     * Defaults to false, so no checked state is collected or restored in resetWifiList.
     */
    protected boolean getSelectMode() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Relies on the adapter storing a ViewHolder with the row's item as the row view's tag;
        // the item is read from there, not from position.
        AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        WifiScanInfo wifiScanInfo = (WifiScanInfo) viewHolder.getData();
        selectWifi(wifiScanInfo);
    }

    protected abstract void selectWifi(WifiScanInfo wifiScanInfo);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_list;
    }
}
