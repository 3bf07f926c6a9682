/*
 * Entry screen before the camera step. It reads the sign-in config and the web-view flag from the
 * launching intent. When its button is tapped, it requests the camera permission, then forwards
 * both values to LiveActivity and closes itself. If the permission is refused, the user sees a
 * toast and is sent to the app's permission settings.
 */
package com.jallerex.attendance.activity.cloudwalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.FaceGpsSignConfig;

import java.util.List;

public class StartLiveActivity extends BaseActivity {

    /**
     * Assigned by the view binding before init attaches its click handler.
     */
    Button btnStartDect;
    FaceGpsSignConfig faceGpsSignConfig = null;
    boolean isWebView = false;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_faceRecognition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_live;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Must come before the intent is built, because the extras below are copied from the
        // fields this call sets.
        getVerifyEmpData();
        // The intent is built once, so its extras hold the values read at init time.
        final Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("currentEmpFaceGpsSignConfig", faceGpsSignConfig);
        intent.putExtra("isWebView", isWebView);
        btnStartDect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(StartLiveActivity.this)
                        .constantRequest()
                        .permission("android.permission.CAMERA")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Finishing right after the start means leaving LiveActivity does
                                // not return to this screen.
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                showLongToast(R.string.app_android_openCreamFail);
                                XXPermissions.gotoPermissionSettings(StartLiveActivity.this);
                            }
                        });
            }
        });
    }

    public void getVerifyEmpData() {
        Intent intent = getIntent();
        faceGpsSignConfig = (FaceGpsSignConfig) intent.getSerializableExtra("currentEmpFaceGpsSignConfig");
        // Missing config or a missing face token closes the screen; finish does not return, so
        // isWebView is still read and init still attaches the click handler.
        if (faceGpsSignConfig == null || faceGpsSignConfig.getFaceToken() == null) {
            finish();
        }
        // Defaults to false when the launching intent has no such extra.
        isWebView = intent.getBooleanExtra("isWebView", false);
    }


}
