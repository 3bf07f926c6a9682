/*
 * Form for creating or editing a GPS attendance device: coordinates, address, name and a range
 * chosen from the rangeListValues resource. When started with a Device extra, the fields are
 * pre-filled from its first location and range. Otherwise a location client starts and fills them
 * from the first fix through the Baidu or AMap callback. The locate icon opens a map picker with
 * request code 302, and its result overwrites the coordinates, address, name and range. The header
 * save button calls addGpsDevice with the device id when a Device was passed in, or without one
 * otherwise, and finishes with RESULT_OK on success.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.map.BaiduMapActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;
import com.jallerex.attendance.map.MapTypeEnum;

import java.io.Serializable;
import java.util.List;

/**
 * GPS设备管理  添加-编辑GPS设备
 */
public class AddGpsActivity extends BaseActivity {

	@BindView(R.id.device_address)
	EditText addressEditText;
	@BindView(R.id.device_name)
	EditText deviceNameEditText;
	@BindView(R.id.device_range)
	Spinner deviceRangeSpinner;
	@BindView(R.id.locate)
	ImageView locateImageView;
	/**
	 * The current selection, set by the pre-fill, a location fix or the map result, and sent as is
	 * on save. Both stay 0 until one of those sets them.
	 */
	protected double latitude;
	protected double longitude;
	protected String address;
	protected String deviceName;
	/**
	 * Spinner position i shows and stands for rangeList[i], and getRange reads the value back by
	 * the selected position.
	 */
	private int[] rangeList;
	/**
	 * Non-null means edit mode, which makes save call changeGpsDevice with this device's id.
	 */
	private Device device;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		rangeList = getResources().getIntArray(R.array.rangeListValues);
		CharSequence[] rangeArray = new CharSequence[rangeList.length];
		for (int i = 0; i < rangeArray.length; i++) {
			// Each label is the numeric value followed by the resource suffix, e.g. 300 becomes
			// "300" plus app_com_home_patrol016.
			rangeArray[i] = rangeList[i] + getResources().getString(
					R.string.app_com_home_patrol016);
		}
		ArrayAdapter<CharSequence> rangeAdapter = new ArrayAdapter<>(this,
				android.R.layout.simple_spinner_item, rangeArray);
		rangeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		deviceRangeSpinner.setAdapter(rangeAdapter);
		Serializable deviceSerializable = getIntent().getSerializableExtra(
				"device");
		if (deviceSerializable != null && deviceSerializable instanceof Device) {
			device = (Device) deviceSerializable;
			// Only the title depends on the id. A passed device with id 0 still saves through
			// changeGpsDevice.
			if (device.getId()>0)
			setHeaderTitle(getString(R.string.app_android_edit));
			List<Device.Location> locationList = device.getLocations();
			// Nothing is pre-filled, including the name, unless the device has at least one
			// location.
			if (locationList != null && locationList.size() > 0) {
				Device.Location location = locationList.get(0);
				address = location.getName();
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				setText(addressEditText, address);
				setText(deviceNameEditText, device.getName());
				if (device.getRange() != null) {
					// The hard-coded positions 0 to 10 for 200 to 3000 select the right entry only
					// if rangeList holds these values in this order. Any other range leaves the
					// spinner where it was.
					switch (device.getRange()) {
					case 200:
						deviceRangeSpinner.setSelection(0);
						break;
					case 300:
						deviceRangeSpinner.setSelection(1);
						break;
					case 400:
						deviceRangeSpinner.setSelection(2);
						break;
					case 500:
						deviceRangeSpinner.setSelection(3);
						break;
					case 600:
						deviceRangeSpinner.setSelection(4);
						break;
					case 700:
						deviceRangeSpinner.setSelection(5);
						break;
					case 800:
						deviceRangeSpinner.setSelection(6);
						break;
					case 900:
						deviceRangeSpinner.setSelection(7);
						break;
					case 1000:
						deviceRangeSpinner.setSelection(8);
						break;
					case 2000:
						deviceRangeSpinner.setSelection(9);
						break;
					case 3000:
						deviceRangeSpinner.setSelection(10);
						break;
					default:
					}
				}
			}
			// In edit mode no location client is started, so mBaseLocationClient stays null, which
			// onDestroy checks for.
			locateImageView.setOnClickListener(this);
		}  else {
			initLocation();
		}
		showRightTextBtn(R.string.app_com_save);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Client, option and listener come from the base class getters. The resulting fix arrives in
	 * baiduLocationChanged or aMapLocationChanged.
	 */
	private void initLocation() {
		locateImageView.setOnClickListener(this);
		deviceRangeSpinner.setSelection(0);
		// 注册监听函数
		mBaseLocationClient = getLocationClient(getApplicationContext());
		mBaseLocationClientOption = getLocationClientOption();
		mBaseLocationClient.setLocationClientOption(mBaseLocationClientOption);
		mBaseLocationListener = getLocationListener();
		mBaseLocationClient.setLocationListener(mBaseLocationListener);
		mBaseLocationClient.startLocation();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops updates, unregisters the listener and releases the client, then nulls it so a
		// later check sees no client.
		if (mBaseLocationClient != null) {
			mBaseLocationClient.stopLocation();
			mBaseLocationClient
					.unRegisterLocationListener(mBaseLocationListener);
			mBaseLocationClient.onDestroy();
			mBaseLocationClient = null;
		}
	}

	private BaseLocationClient mBaseLocationClient = null;
	private BaseLocationListener mBaseLocationListener = null;
	private BaseLocationClientOption mBaseLocationClientOption = null;

	public void onClick(View view) {
		if (view.getId()==R.id.locate) {
			Intent intent = null;
			// The map type from app settings picks the picker activity. The picker receives the
			// current coordinates and range, with hasRange set to true.
			MapTypeEnum mapTypeEnum=MapTypeEnum.getEnum(getAppContext().getMapType());
			switch (mapTypeEnum){
				case BAIDU:
					 intent = new Intent(AddGpsActivity.this,BaiduMapActivity.class);;
					break;
				case AMAP:
					 intent = new Intent(AddGpsActivity.this, MapActivity.class);
				default:
					break;
			}
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("range", getRange());
			intent.putExtra("hasRange", true);
			// Request code 302 is matched in onActivityResult.
			startActivityForResult(intent, 302);
		}
		super.onClick(view);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 302 && resultCode == RESULT_OK) {
			// Missing extras default to 0. A range of 0 leaves the spinner unchanged.
			latitude = data.getDoubleExtra("latitude", 0D);
			longitude = data.getDoubleExtra("longitude", 0D);
			address = data.getStringExtra("address");
			int range = data.getIntExtra("range", 0);
			if (range > 0) {
				setRangeSpinner(range);
			}
			setText(addressEditText, address);
			deviceName = data.getStringExtra("simpleAddress");
			setText(deviceNameEditText, deviceName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Linear search for the exact value; e.g. 500 in the resource list selects its index, while an
	 * unlisted value changes nothing.
	 */
	private void setRangeSpinner(int range) {
		if (rangeList == null || rangeList.length == 0) {
			return;
		}
		for (int i = 0; i < rangeList.length; i++) {
			if (rangeList[i] == range) {
				deviceRangeSpinner.setSelection(i);
				return;
			}
		}
	}

	@Override
	protected void onHeaderRightBtnClick(View v) {
		super.onHeaderRightBtnClick(v);
		if (device!=null) {
			changeGpsDevice(device.getId());
		}else
		addGpsDevice();
	}

	private void addGpsDevice() {
		RemoteApiClient.addGpsDevice(latitude, longitude, getRange(),
				getGpsName(), address,
				new RemoteApiClient.ResponseHandler<Device>() {
					@Override
					public void onSuccess(Device device) {
						// Success returns RESULT_OK without data. Failure only shows a toast and
						// keeps the form open.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(String errorMessage) {
						showToast(errorMessage);
					}
				});
	}

	private void changeGpsDevice(Integer id){
		RemoteApiClient.addGpsDevice(id,latitude, longitude, getRange(),
				getGpsName(), address,
				new RemoteApiClient.ResponseHandler<Device>() {
					@Override
					public void onSuccess(Device device) {
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(String errorMessage) {
						showToast(errorMessage);
					}
				});
	}

	protected String getGpsName() {
		return deviceNameEditText.getText().toString().trim();
	}

	protected int getRange() {
		// Reads the value at the selected position, e.g. position 2 returns rangeList[2].
		return rangeList[deviceRangeSpinner.getSelectedItemPosition()];
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_com_addGPS;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_gps;
	}

	@Override
	protected void baiduLocationChanged(BDLocation location) {
		// Location is stopped on the first callback, so only one fix is used. The isDestory check
		// follows so that views are not touched after the page is destroyed.
		mBaseLocationClient.stopLocation();
		if (isDestory)
			return;
		// Only GPS and network fixes are accepted. The device name comes from the first point of
		// interest, when there is one.
		if (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			setText(addressEditText, address);
			if (location.getPoiList() != null && location.getPoiList().size() > 0) {
				setText(deviceNameEditText, location.getPoiList().get(0).getName());
			}
		} else {
			showToast(R.string.app_com_positioningFailure);
		}
	}

	@Override
	protected void aMapLocationChanged(AMapLocation location) {
		if (isDestory)
			return;
		// An error code of 0 means a valid fix, and any other code shows the positioning-failure
		// toast. This callback does not stop the client.
		if (location.getErrorCode()==0){
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddress();
			setText(addressEditText, address);
			setText(deviceNameEditText, location.getPoiName());
		}else{
			showToast(R.string.app_com_positioningFailure);
		}

	}

}
