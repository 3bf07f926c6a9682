/*
 * Manages devices: it lists them grouped by type, adds new ones through a popup menu on the header
 * button, and edits or deletes them on tap. onResume calls deviceList every time, so a device
 * added or edited on another screen shows up once this screen returns. Fetched devices are sorted,
 * grouped into DeviceGroup entries in first-seen type order, and handed to DeviceGroupAdapter. An
 * ADD_DEVICE_TYPE extra jumps straight into one add flow from init. QR devices take two steps: the
 * scanned code is checked with companyDeviceInfo before AddQrcodeDeviceActivity opens.
 */
package com.jallerex.attendance.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.DeviceGroupAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.bean.device.DeviceGroup;
import com.jallerex.attendance.cons.DeviceTypeEnum;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DeviceSettingActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    ListView deviceGroupListView;

    /**
     * Created with no data in init and filled by reset after each successful fetch.
     */
    private DeviceGroupAdapter deviceGroupAdapter;

    /**
     * 用于打开页面后自动打开对应类型的新增页面
     */
    private DeviceTypeEnum deviceTypeEnum;

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_add);

        String deviceType = getIntent().getStringExtra("ADD_DEVICE_TYPE");
        if (StringUtils.isNotBlank(deviceType)) {
            this.deviceTypeEnum = DeviceTypeEnum.getEnum(deviceType);
        }

        deviceGroupAdapter = new DeviceGroupAdapter(this, null);
        deviceGroupAdapter.setOnItemClickListener(this);
        deviceGroupListView.setAdapter(deviceGroupAdapter);

        // Machine, Gps and Beacon use the same request codes as the popup menu, so their results
        // are handled the same way however they were started.
        if (deviceTypeEnum != null) {
            switch (deviceTypeEnum) {
                case Machine:
                    startActivityForResult(ScanQRCodeActivity.class, 300);
                    break;
                // From the extra, Wifi opens WifiListActivity; the chosen network goes on to
                // AddWifiActivity, which the menu's wifi item opens under request code 301.
                case Wifi:
                    startActivityForResult(WifiListActivity.class, 303);
                    break;
                case Gps:
                    startActivityForResult(AddGpsActivity.class, 302);
                    break;
                case Beacon:
                    startActivityForResult(AddBluetoothActivity.class, 308);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        deviceList();
    }

    /**
     * 列表
     */
    private void deviceList() {
        RemoteApiClient.deviceList(new RemoteApiClient.ResponseHandler<List<Device>>() {
            @Override
            public void onSuccess(List<Device> results) {
                // The empty view is attached only on the first successful fetch, so no empty
                // message can show before any data has arrived.
                if (deviceGroupListView.getEmptyView() == null) {
                    setEmptyView(deviceGroupListView, getString(R.string.app_com_deviceEmpty), R.drawable.ic_no_device);
                }
                doPressData(results);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    /**
     * 处理数据，按类型分组
     */
    private void doPressData(List<Device> deviceList) {
        // Devices are ordered by type, ignoring case, then by status in reverse order. For
        // example, (gps,a), (wifi,b), (gps,c) come out as (gps,c), (gps,a), (wifi,b).
        Collections.sort(deviceList, new Comparator<Device>() {
            @Override
            public int compare(Device o1, Device o2) {
                int result = o1.getDeviceType().compareToIgnoreCase(o2.getDeviceType());
                if (result == 0) {      //如果类型相同则根据状态倒序排序
                    return o2.getDeviceStatus().compareToIgnoreCase(o1.getDeviceStatus());
                } else {
                    return result;
                }
            }
        });

        // LinkedHashMap keeps groups in the order each type first appears in the sorted list, so
        // group order follows the type sort.
        Map<String, List<Device>> deviceListMap = new LinkedHashMap<>();
        for (Device device : deviceList) {
            String deviceType = device.getDeviceType();
            List<Device> devices = deviceListMap.get(deviceType);
            if (devices == null) {
                devices = new ArrayList<>();
                deviceListMap.put(deviceType, devices);
            }
            devices.add(device);
        }
        List<DeviceGroup> deviceGroups = new ArrayList<>();
        Set<String> keySet = deviceListMap.keySet();
        for (String key : keySet) {
            DeviceGroup deviceGroup = new DeviceGroup();
            // Each header shows the label from the type's enum string resource rather than the raw
            // type string.
            deviceGroup.setTitle(getString(DeviceTypeEnum.getEnum(key).getTitleResId()));
            deviceGroup.setDeviceList(deviceListMap.get(key));
            deviceGroups.add(deviceGroup);
        }
        deviceGroupAdapter.reset(deviceGroups);
    }

    @Override
    protected void onHeaderRightBtnClick(View headerRightBtn) {
        showPopup(headerRightBtn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QR scan and Wi-Fi list results are handled here. Other request codes rely on
        // onResume reloading the list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    addDeviceOfQrcode(data);
                    break;
                case 303:
                    // The SSID is passed twice, as wifiSSID and as the default wifiName, with the
                    // BSSID alongside.
                    startActivityForResult(new Intent(this, AddWifiActivity.class).putExtra("wifiSSID", data.getStringExtra("ssid"))
                            .putExtra("wifiBSSID", data.getStringExtra("bssid")).putExtra("wifiName", data.getStringExtra("ssid")), 301);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addDeviceOfQrcode(Intent data) {
        // The scanner returns the decoded text under the "result" extra.
        final String qrCode = data.getStringExtra("result");

        // The server is asked about the code first; only a successful reply opens the add screen,
        // and a failed lookup just shows the server's error.
        RemoteApiClient.companyDeviceInfo(qrCode, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent(DeviceSettingActivity.this, AddQrcodeDeviceActivity.class);
                intent.putExtra("code", qrCode);
                startActivityForResult(intent, 800);
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.gps_device:
                startActivityForResult(AddGpsActivity.class, 302);
                break;
            case R.id.qrcode_device:
                startActivityForResult(ScanQRCodeActivity.class, 300);
                break;
            case R.id.wifi_device:
                startActivityForResult(AddWifiActivity.class, 301);
                break;
            case R.id.bluetooth_device:
                // The Bluetooth add screen opens only when the app context reports a beacon
                // device; otherwise an error toast is shown.
                if (getAppContext().getHasBeaconDevice()) {
                    startActivityForResult(AddBluetoothActivity.class, 308);
                } else {
                    showToast(R.string.app_com_home_error010);
                }
                break;
            case R.id.batch_wifi_device:
                startActivityForResult(BatchAddWifiList.class, 307);
                break;
        }
        // Returning false reports the click as not consumed to PopupMenu; the launch has already
        // happened either way.
        return false;
    }

    public void showPopup(View v) {
        // A fresh popup is built and inflated on each header tap, anchored to the tapped button.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.add_device_menu);
        popup.show();
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personal_deviceManagement;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's ViewHolder, stored as the row's tag, carries the Device, and a row whose
        // holder has no Device is ignored.
        AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        final Device device = (Device) viewHolder.getData();

        if (device == null) {
            return;
        }

        // One confirm listener is shared by both delete paths: only its positive button deletes,
        // and a successful delete refetches the list and sends the main sync broadcast.
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    RemoteApiClient.deviceDelete(device.getId(), new RemoteApiClient.ResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            deviceList();//重新获取列表
                            sendMainSyncBroadcast();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            showToast(errorMsg);
                        }
                    });
                }
                dialog.dismiss();
            }
        };
        // GPS devices first get an edit-or-delete choice. Edit reopens the add screen with the
        // device attached, under request code 306; delete leads to the same confirmation that
        // other types get directly.
        if ("gps".equals(device.getDeviceType())) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_android_opeationType))
                    .setMessage(getString(R.string.app_android_whatOperation))
                    .setPositiveButton(getString(R.string.app_android_edit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(DeviceSettingActivity.this, AddGpsActivity.class);
                            intent.putExtra("device", device);
                            startActivityForResult(intent, 306);
                        }
                    })
                    .setNegativeButton(getString(R.string.app_android_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new AlertDialog.Builder(DeviceSettingActivity.this)
                                    .setTitle(getString(R.string.app_android_deleteDevice))
                                    .setMessage(getString(R.string.app_android_confirmDeleteDevice))
                                    .setNegativeButton(getString(R.string.app_com_cancel), onClickListener)
                                    .setPositiveButton(getString(R.string.app_com_confirm), onClickListener)
                                    .show();
                        }
                    })
                    .show();

        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_android_deleteDevice))
                    .setMessage(getString(R.string.app_android_confirmDeleteDevice))
                    .setNegativeButton(getString(R.string.app_com_cancel), onClickListener)
                    .setPositiveButton(getString(R.string.app_com_confirm), onClickListener)
                    .show();
        }
    }
}
