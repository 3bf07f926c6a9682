/*
 * Registers a device from a code passed in the launching intent and a name typed by the user. init
 * reads the code and shows a save button. Pressing save checks the name and sends both values to
 * the remote API. On success the screen returns RESULT_OK to its caller and closes; on failure it
 * shows the server's message as a toast.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.device.Device;

import org.apache.commons.lang3.StringUtils;

/**
 * qrcode device
 */
public class AddQrcodeDeviceActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller puts the code; if the extra is absent, code stays
     * null and is still sent.
     */
    public static final String CODE_KEY = "code";
    EditText deviceNameInput;
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_qrcode_device;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_addDevice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_save);
        code = getIntent().getStringExtra(CODE_KEY);
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        // A name that is empty after trimming is rejected before any network call is made.
        String deviceName = getTrimText(deviceNameInput);
        if (StringUtils.isEmpty(deviceName)) {
            showToast(R.string.app_com_PleasesetdeviceAlias);
            return;
        }
        addQrcodeDevice(deviceName);
    }

    private void addQrcodeDevice(String deviceName) {
        RemoteApiClient.addQrcodeDevice(code, deviceName, responseHandler);
    }

    /**
     * One handler held in a field serves every save press; a success ends the activity, while a
     * failure leaves it open for another try.
     */
    private RemoteApiClient.ResponseHandler<Device> responseHandler = new RemoteApiClient.ResponseHandler<Device>() {
        @Override
        public void onSuccess(Device data) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(String message) {
            showToast(message);
        }
    };
}
