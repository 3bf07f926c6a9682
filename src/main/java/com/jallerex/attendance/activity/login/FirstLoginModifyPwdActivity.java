/*
 * Forces a new password after a first login. The header's right button, labelled save, reads both
 * fields and checks that they are filled and match. It then sends the current password from the
 * intent and the new one to RemoteApiClient.changePwd. On success it shows a dialog whose confirm
 * button goes to the main screen.
 */
package com.jallerex.attendance.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;

/**
 * 第一次登录 需要修改密码
 */
public class FirstLoginModifyPwdActivity extends NoCheckLoginBaseActivity {
    /**
     * Intent key for the current password; LoginActivity fills it with the password the user just
     * typed.
     */
    public static final String EXTRA_STRING_PWD = "slience_pwd";
    @BindView(R.id.new_password)
    EditText newPasswordInput;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordInput;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_resetPassword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login_modify_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_save);
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        final String newPassword = getTrimText(newPasswordInput);
        final String confirmPassword = getTrimText(confirmPasswordInput);
        // An empty field shows its hint inside a please-enter message. Input is trimmed first, so
        // " abc " and "abc" count as equal.
        if (TextUtils.isEmpty(newPassword)) {
            showToast(getString(R.string.app_android_plsInputHolder, newPasswordInput.getHint()));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(getString(R.string.app_android_plsInputHolder, confirmPasswordInput.getHint()));
            return;
        }
        // Example: "abc123" and "abc124" differ, so the mismatch toast is shown and nothing is
        // sent.
        if (!newPassword.equals(confirmPassword)) {
            showToast(R.string.app_com_passwordManagement0010);
            return;
        }
        RemoteApiClient.changePwd(getIntent().getStringExtra(EXTRA_STRING_PWD), newPassword, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // The dialog is not cancelable, so Back cannot dismiss it and the confirm button
                // is the way out.
                new AlertDialog.Builder(FirstLoginModifyPwdActivity.this)
                        .setTitle(R.string.app_com_modifySuccessfully)
                        .setMessage(R.string.app_com_csmmxgcg)
                        .setCancelable(false)
                        .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toMainActivity();
                            }
                        })
                        .create().show();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }
}
