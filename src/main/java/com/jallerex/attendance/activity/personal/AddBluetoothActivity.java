/*
 * Lists nearby iBeacons that belong to the current company so the user can register one or hand
 * one back to the caller. On start, and on each pull-to-refresh, the company's registered beacons
 * are fetched from the server first. Only on success does a BLE scan run for SCAN_PERIOD. The scan
 * callback filters and de-duplicates advertisements into mIBeaconList, marking any whose serial
 * number matches a registered device as bound. When the timer fires, the collected list is shown,
 * or the empty hint when nothing was found. Tapping an unbound entry either returns its
 * identifiers as the activity result or opens a rename dialog that registers it through
 * RemoteApiClient.addBeacon.
 */
package com.jallerex.attendance.activity.personal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.BlueToothDeviceAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.device.Beacon;
import com.jallerex.attendance.bean.device.IBeaconClass;
import com.jallerex.attendance.util.BeaconSerialNumberUtils;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.widget.ClearEditText;
import com.jallerex.attendance.widget.DialogViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 蓝牙管理-添加beacon
 */
public class AddBluetoothActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * 蓝牙搜索超时时间
     */
    private static final long SCAN_PERIOD = 5*1000;
    @BindView(R.id.bluetooth_device_list)
    ListView blueToothDeviceListView;
    @BindView(R.id.tv_have_no_beacon_device)
    TextView haveNoBeaconTextView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Assigned in init only on API 18 and above, so it stays null on older systems; every scan
     * call that uses it sits behind the same version check.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning; //是否扫描中
    /**
     * Created in init on the main thread; it runs the runnable that ends each scan SCAN_PERIOD
     * (5000 ms) after it starts.
     */
    private Handler mHandler;
    private BlueToothDeviceAdapter mBlueToothDeviceAdapter;
    /**
     * Beacons found by the current scan, in discovery order. The list adapter is built over this
     * same list, so a row position in onItemClick indexes it directly. It is cleared on refresh
     * and in onPause.
     */
    private List<IBeaconClass.IBeacon> mIBeaconList=new ArrayList<>();
    private  DialogUtils renameDialog;
    /**
     * Holds the bluetoothAddress of every beacon already added. A beacon advertises many times per
     * scan, and this set keeps each one to a single row.
     */
    private Set beaconSet=new HashSet();
    /**
     * Read from the launching intent. When true, a tap returns the beacon to the caller instead of
     * registering it here.
     */
    private boolean isWebViewAddBeacon=false;//从webview进入的添加beacon页面
    /**
     * Replaced wholesale by each sync response. The scan callback compares each found beacon's
     * serial number against these entries to decide isBind.
     */
    private List<Beacon> companyDevices=new ArrayList<>();//服务端返回的公司的所有beacon设备

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extra means false, which selects the rename-and-register flow.
        isWebViewAddBeacon=getIntent().getBooleanExtra("isWebViewAddBeacon",false) ;
        mHandler = new Handler();
        if (blueToothDeviceListView!=null) {
            blueToothDeviceListView.setOnItemClickListener(this);
        }
        // The dialog only prompts the user. Init carries on regardless, so the sync and scan below
        // still start while Bluetooth may be off.
        showNeedOpenBluetoothDialog();
        //获取蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // BluetoothManager.getAdapter exists only from API 18.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { //API level18
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        showToast(R.string.app_com_home_syncData);
        // The scan is not started here: syncBeaconData starts it only after companyDevices has
        // been refreshed.
        syncBeaconData();
        if (refreshLayout!=null) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh resets the page before rescanning. A new adapter over the emptied
                    // list makes old rows disappear at once. Clearing beaconSet lets previously
                    // seen beacons be added again. The sync then restarts the scan.
                    mIBeaconList.clear();
                    mBlueToothDeviceAdapter = new BlueToothDeviceAdapter(AddBluetoothActivity.this, mIBeaconList);
                    blueToothDeviceListView.setAdapter(mBlueToothDeviceAdapter);
                    mBlueToothDeviceAdapter.notifyDataSetChanged();
                    beaconSet.clear();
                    showNeedOpenBluetoothDialog();
                    syncBeaconData();
                }
            });
        }
    }

    /**
     * Both outcomes stop the refresh spinner, but only success starts a scan. After a failure the
     * list stays empty and the error message is shown.
     */
    private void syncBeaconData(){
        RemoteApiClient.beaconsData(new RemoteApiClient.ResponseHandler<List<Beacon>>() {
            @Override
            public void onSuccess(List<Beacon> response) throws Exception {
                if (refreshLayout!=null) {
                    refreshLayout.setRefreshing(false);
                }
                // Assigned before scanLeDevice(true) so every scan callback compares against the
                // fresh server list.
                companyDevices=response;
                scanLeDevice(true);
            }
            @Override
            public void onFailure(String errorMessage) {
                if (refreshLayout!=null) {
                    refreshLayout.setRefreshing(false);
                }
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final IBeaconClass.IBeacon iBeacon=mIBeaconList.get(position);
        // The serial number is derived from uuid, major and minor. A null result means it could
        // not be built, so no dialog opens.
        String serialNumber= BeaconSerialNumberUtils.toBeaconSerialNumberString(iBeacon.proximityUuid,iBeacon.major,iBeacon.minor);
        if (serialNumber==null) {
            showToast(R.string.app_android_getDeviceInfoFail);
            return;
        }
        // A beacon already registered to the company only gets an information dialog and is never
        // registered twice from here.
        if (iBeacon.isBind) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.app_android_addDevice))
                    .setMessage(getString(R.string.app_android_deviceAlreadyBind))
                    .setPositiveButton(getString(R.string.app_com_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }).show();
            return;
        }
        if (isWebViewAddBeacon) {
            new AlertDialog.Builder(this).setTitle(getString(R.string.app_android_addDevice))
                    .setMessage(getString(R.string.app_android_confirmAddBluetoothDevice))
                    .setNegativeButton(getString(R.string.app_com_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(getString(R.string.app_com_confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The caller receives uuid, major, minor and deviceName under
                                    // these keys with RESULT_OK, and this page closes.
                                    Intent intent = new Intent();
                                    intent.putExtra("uuid", iBeacon.proximityUuid);
                                    intent.putExtra("major", iBeacon.major);
                                    intent.putExtra("minor", iBeacon.minor);
                                    intent.putExtra("deviceName", iBeacon.name);
                                    setResult(RESULT_OK, intent);
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();
        }else {
            // The rename dialog collects an alias and registers the beacon with the server
            // directly.
            renameDialog = new DialogUtils(this, R.layout.dialog_rename_bluetooth) {
                @Override
                public void convert(DialogViewHolder holder) {
                    final ClearEditText deviceAliasName = holder.getView(R.id.edt_bluetooth_device_name);
                    Button btnConfirm = holder.getView(R.id.add_beacon_btn_confirm);
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String cid = AppContext.getCid().toString();
                            String name = deviceAliasName.getText().toString().trim();
                            // A name of only spaces trims to empty and is rejected with a toast
                            // before any network call.
                            if (StringUtils.isBlank(name)) {
                                AddBluetoothActivity.this.showToast(R.string.app_com_jsbridge_content001);
                                return;
                            }
                            AddBluetoothActivity.this.showToast(R.string.app_com_home_syncData);
                            // major and minor go to the server as strings via toString, while the
                            // uuid is passed as is.
                            RemoteApiClient.addBeacon(name, iBeacon.proximityUuid, iBeacon.major.toString(), iBeacon.minor.toString(), new RemoteApiClient.ResponseHandler<com.jallerex.attendance.bean.device.Beacon>() {
                                @Override
                                public void onSuccess(com.jallerex.attendance.bean.device.Beacon response) throws Exception {
                                    AddBluetoothActivity.this.sendMainSyncBroadcast();
                                    cancelDialog();
                                    AddBluetoothActivity.this.showToast(R.string.app_com_addSuccessfully);
                                    // Marking the entry bound means a second tap on the same row
                                    // shows the already-bound dialog instead of registering again.
                                    // position is the row captured by onItemClick.
                                    mIBeaconList.get(position).isBind = true;
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                    AddBluetoothActivity.this.showToast(errorMessage);
                                    // The dialog closes on failure too, so retrying requires
                                    // tapping the row again.
                                    cancelDialog();
                                }
                            });
                        }
                    });
                    holder.getView(R.id.add_beacon_btn_cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog();
                        }
                    });
                }
            };
            // The dialog is full screen and not cancelable, so only its confirm and cancel buttons
            // close it.
            renameDialog.fullScreen().showDialog().setNotCancle();
        }
    }

    /**
     * 扫描周围蓝牙设备
     *
     * @param enable
     */
    private void scanLeDevice(boolean enable) {
        // The stop runnable is posted before the scan starts. Each enabling call posts its own
        // runnable, which ends the scan after SCAN_PERIOD.
        if (enable) {
            showLongToast(R.string.app_android_searchAvailableDevice);
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        if (mIBeaconList.size() <= 0&&haveNoBeaconTextView!=null) {
                            haveNoBeaconTextView.setVisibility(View.VISIBLE);
                        } else if (mIBeaconList != null && mIBeaconList.size() > 0) {
                            mBlueToothDeviceAdapter = new BlueToothDeviceAdapter(AddBluetoothActivity.this, mIBeaconList);
                            blueToothDeviceListView.setAdapter(mBlueToothDeviceAdapter);
                            mBlueToothDeviceAdapter.notifyDataSetChanged();
                        }
                    }
                    // Refreshes the options menu after the scan state has changed.
                    invalidateOptionsMenu();
                }
            }, SCAN_PERIOD);
            mScanning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            // The disable path stops the scan immediately without waiting for the timer.
            mScanning = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
        invalidateOptionsMenu();
    }
    /**
     * For each advertisement the steps run in order: parse, keep only the current company's
     * beacons, skip addresses already seen, then mark the beacon bound if it matches a registered
     * serial number.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback=new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // A null result means the advertisement could not be read as an iBeacon, so it is
            // ignored.
            final IBeaconClass.IBeacon beacon= IBeaconClass.fromScanData(device, rssi, scanRecord);
            if (beacon==null) {
                return;
            }
            // The company id is derived from the proximity uuid. A beacon with no derivable id, or
            // a different one from AppContext.getCid(), is dropped.
            Long deviceCid=BeaconSerialNumberUtils.getDeviceCid(beacon.proximityUuid);
            Long cid= AppContext.getCid();
            //若获取的设备中没有该公司coid，则说明该设备不属于该公司，跳过。
            if (deviceCid==null || !deviceCid.equals(cid)) {
                return;
            }
            if (beaconSet.contains(beacon.bluetoothAddress)) {
                return;
            }
            Log.e("=====>",beacon.proximityUuid);
            if (companyDevices!=null&& companyDevices.size()>=0) {
                // The first matching registered serial marks the beacon bound, records it and
                // returns. With no match, the loop falls through to the unbound add below.
                for (int i = 0; i < companyDevices.size(); i++) {
                    //已录入beacon设备序列号
                    String itemSerialNumber = companyDevices.get(i).getSerialNumber();
                    //从广播数据中获取的beacon序列号
                    String deviceSerialNumber = BeaconSerialNumberUtils.toBeaconSerialNumberString(beacon.proximityUuid, beacon.major, beacon.minor);
                    Log.e("===itemSerialNumber>",itemSerialNumber);
                    Log.e("===deviceSerialNumber>",deviceSerialNumber);
                    // StringUtils.equals compares null-safely and does not throw on a null serial.
                    if (StringUtils.equals(itemSerialNumber, deviceSerialNumber)) {
                        beacon.isBind = true;
                        beaconSet.add(beacon.bluetoothAddress);
                        mIBeaconList.add(beacon);
                        return;
                    }
                }
            }
            // Beacons not registered to the company are added with isBind left as parsed.
            beaconSet.add(beacon.bluetoothAddress);
            mIBeaconList.add(beacon);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here ends the scan when the page leaves the foreground. beaconSet is kept, so
        // beacons already seen stay filtered out until a pull-to-refresh clears it.
        scanLeDevice(false);
        mIBeaconList.clear();
    }

    /**
     * 检查蓝牙是否开启，提示去系统蓝牙界面去打开蓝牙
     */
    private void showNeedOpenBluetoothDialog() {
        // On hardware without Bluetooth, a long toast is shown and no dialog appears.
        if (!isSupportBluetooth()) {
            showLongToast(R.string.app_android_notSupportBluetooth);
            return;
        }
        if (!bluetoothIsOpen()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_android_bluetoothDevice)
                    .setMessage(R.string.app_com_home_bluetooth001)
                    .setNegativeButton(R.string.app_com_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton(R.string.app_com_confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Starting the settings screen can throw when no activity
                                    // handles that action. The catch turns this into a toast
                                    // instead of a crash.
                                    try {
                                        startActivity(new Intent(
                                                Settings.ACTION_BLUETOOTH_SETTINGS));
                                    } catch (Exception e) {
                                        showToast(getString(R.string.app_com_jsbridge_error002));
                                    }
                                }
                            }).create().show();
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_addBeacon1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bluetooth;
    }
}
