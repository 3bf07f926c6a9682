/*
 * Takes the first entry of a safe password from a custom on-screen keypad. Keypad digits and
 * deletes go to the password field; when the field reports it is full, the entry is handed to
 * SetSafePasswordAgainActivity and this screen closes. Which extras are forwarded depends on
 * whether the launching intent carried an old password.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

public class SetSafePasswordActivity extends BaseActivity implements CustomerKeyboard.CustomerKeyboardClickListener, PswEditText.PasswordFullListener {

    @BindView(R.id.edt_password)
    PswEditText edtPassword;

    @BindView(R.id.ct_keyboard)
    CustomerKeyboard ctKeyboard;

    /**
     * The three values below come only from the launching intent's extras and are null when not
     * supplied.
     */
    private String verificationCode = null;
    private String oldPassword = null;
    private String setORreset = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_safe_password;
    }

    @Override
    protected int getHeaderTitle() {
        return 0;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        oldPassword = getIntent().getStringExtra("oldpassword");
        verificationCode = getIntent().getStringExtra("verificationCode");
        setORreset = getIntent().getStringExtra("setORreset");

        ctKeyboard.setOnCustomerKeyboardClickListener(this);
        edtPassword.setOnPasswordFullListener(this);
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
     * 第一个设置的密码输入完成
     */
    @Override
    public void passwordFull(String password) {
        toNextActivity(password);
    }

    /**
     * 下一个界面
     */
    private void toNextActivity(String password) {
        Intent intent = new Intent(this, SetSafePasswordAgainActivity.class);
        // With no old password this is the set or reset flow: the entry travels as safePassword
        // with the set/reset mode, plus the verification code if present. Otherwise it is the
        // change flow: old password and entry become oldpassword and newpassword.
        if (oldPassword == null) {
            intent.putExtra("safePassword", password);
            intent.putExtra("setORreset", setORreset);
            if (verificationCode != null) {
                intent.putExtra("verificationCode", verificationCode);
            }
        } else {
            intent.putExtra("oldpassword", oldPassword);
            intent.putExtra("newpassword", password);
        }
        startActivity(intent);
        // Finished so that backing out of the confirmation screen does not land on a half-used
        // entry screen.
        finish();
    }
}
