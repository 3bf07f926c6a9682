/*
 * Changes the account's password. The save button checks that the old, new and confirmation fields
 * are non-empty after trimming and that the new password equals the confirmation, showing a toast
 * and stopping at the first failed check. Only then are the old and new passwords sent to the
 * remote API. Success shows a toast and closes the screen; failure shows the server's message.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;

/**
 * Update password
 */
public class ChangePasswordActivity extends BaseActivity {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_resetPassword;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_save);
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        String oldPassword = getTrimText(oldPasswordInput);
        String newPassword = getTrimText(newPasswordInput);
        String confirmPassword = getTrimText(confirmPasswordInput);

        if (TextUtils.isEmpty(oldPassword)) {
            // Each empty-field prompt uses that field's hint as its placeholder, so the message
            // names the field the way the layout labels it.
            showToast(getString(R.string.app_android_plsInputHolder, oldPasswordInput.getHint())) ;
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showToast(getString(R.string.app_android_plsInputHolder, newPasswordInput.getHint())) ;
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(getString(R.string.app_android_plsInputHolder,confirmPasswordInput.getHint()));
            return;
        }
        // Both values were trimmed first, so spaces at the ends neither cause a mismatch nor
        // become part of the password that is sent.
        if (!newPassword.equals(confirmPassword)) {
            showToast(R.string.app_com_passwordManagement0010);
            return;
        }
        // A raw ResponseHandler makes onSuccess take an Object, and the returned data is ignored.
        RemoteApiClient.changePwd(oldPassword, newPassword, new RemoteApiClient.ResponseHandler(){

            @Override
            public void onSuccess(Object data) {
                showToast(R.string.app_com_newPassword4);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }
}
