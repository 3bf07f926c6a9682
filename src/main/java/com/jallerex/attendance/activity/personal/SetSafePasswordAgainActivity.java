/*
 * Confirms a safe password by asking for it a second time on the same kind of keypad. When the
 * password field fills, the entry is stored in passwordAgain; nothing is sent until the confirm
 * button is pressed. On the press, the field must hold at least six characters. Then, when both an
 * old and a new password arrived in the intent, the change flow runs; otherwise the set/reset flow
 * runs. Each flow compares the earlier entry with passwordAgain and calls the matching remote
 * method only on a match. It closes the screen on success and shows the server message on failure.
 * A mismatch returns without any message.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

import org.apache.commons.lang3.StringUtils;

/**
 * 重置密码-再次确认密码
 */
public class SetSafePasswordAgainActivity extends BaseActivity implements
        CustomerKeyboard.CustomerKeyboardClickListener,
        PswEditText.PasswordFullListener {

    @BindView(R.id.edt_password)
    PswEditText edtPassword;

    @BindView(R.id.ct_keyboard)
    CustomerKeyboard ctKeyboard;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Set/reset flow uses password, verificationCode and setORreset; change flow uses oldPassword
     * and newPassword. Unused extras stay null.
     */
    private String password = null;
    private String verificationCode = null;
    private String oldPassword = null;
    private String newPassword = null;
    /**
     * Null until passwordFull runs; holds the last full entry of the field.
     */
    private String passwordAgain;
    private String setORreset = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_safe_password_again;
    }

    @Override
    protected int getHeaderTitle() {
        return 0;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        Intent intent = getIntent();
        password = intent.getStringExtra("safePassword");
        verificationCode = intent.getStringExtra("verificationCode");
        oldPassword = intent.getStringExtra("oldpassword");
        newPassword = intent.getStringExtra("newpassword");
        setORreset = intent.getStringExtra("setORreset");

        btnConfirm.setOnClickListener(this);

        ctKeyboard.setOnCustomerKeyboardClickListener(this);
        edtPassword.setOnPasswordFullListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // A shorter entry only shows the six-digit prompt and sends nothing.
            if (edtPassword.getText().length() >= 6) {
                // Both values must be non-blank for the change flow; if either is null, empty or
                // spaces, the set/reset overload runs instead.
                if (StringUtils.isNotBlank(oldPassword) && StringUtils.isNotBlank(newPassword)) {
                    confirm(oldPassword, newPassword, passwordAgain);
                } else {
                    confirm(passwordAgain);
                }
            } else {
                showToast("请输入6位安全密码");
            }
        }
    }

    private void confirm(String passwordAgain) {
        // StringUtils.equals is null-safe. Entries 123456 and 123455 differ, so this method
        // returns without a call or a message.
        if (StringUtils.equals(password, passwordAgain)) {
            // Without a verification code nothing is sent, even when the entries match.
            if (verificationCode != null) {
                // The mode string picks the endpoint: "set" shows a success toast before closing,
                // "reset" closes silently, and any other value sends nothing.
                if (StringUtils.equals(setORreset, "set")) {
                    RemoteApiClient.setSafePassword(passwordAgain, verificationCode, new RemoteApiClient.ResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            showToast("密码设置成功");
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
                } else if (StringUtils.equals(setORreset, "reset")) {
                    RemoteApiClient.resetSafePassword(passwordAgain, verificationCode, new RemoteApiClient.ResponseHandler() {
                        @Override
                        public void onSuccess(Object result) {
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            showToast(msg);
                        }
                    });
                }
            }

        }
    }

    private void confirm(String oldPassword, String newPassword, String passwordAgain) {
        // The new password from the first screen must equal the second entry; the old password is
        // only passed through to the server.
        if (StringUtils.equals(newPassword, passwordAgain)) {
            RemoteApiClient.changeSafePassword(oldPassword, passwordAgain, new RemoteApiClient.ResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });
        }
    }

    /**
     * 密码输入
     */
    @Override
    public void click(String number) {
        edtPassword.addPassword(number);
    }

    /**
     * 密码框删除操作 删除一位
     */
    @Override
    public void delete() {
        edtPassword.deleteLastPassword();
    }

    /**
     * 再次输入的密码输入完成
     */
    @Override
    public void passwordFull(String password) {
        // Only records the entry; submission waits for the confirm button.
        this.passwordAgain = password;
    }
}
