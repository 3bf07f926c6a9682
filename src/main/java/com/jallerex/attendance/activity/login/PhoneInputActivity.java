/*
 * Collects a phone number for either registration or password reset, chosen by the "type" extra,
 * checks it against the server, and after a confirmation dialog passes it on to
 * CheckPhoneActivity. init fills the field from a "phone" extra and adjusts the title and
 * agreement links for the mode. onClick sends the next button to showDialog and the agreement
 * links to a web view. showDialog calls RemoteApiClient.checkPhone asynchronously, and only the
 * confirm button of its dialog leads to toNextActivity.
 */
package com.jallerex.attendance.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;

import org.apache.commons.lang3.StringUtils;

public class PhoneInputActivity extends NoCheckLoginBaseActivity {
    /**
     * Values of the "type" extra; a missing extra defaults to REGISTER.
     */
    public static final int REGISTER = 0;
    public static final int RESET_PASSWORD = 1;
    @BindView(R.id.phone)
    EditText phoneInput;
    /**
     * Read once in init and consulted later inside the checkPhone callback.
     */
    private int type;

    @BindView(R.id.protocol_htm)
    TextView protocolHtmTextView;

    @BindView(R.id.privacy_htm)
    TextView privacyHtmTextView;

    @BindView(R.id.protocol_privacy_htm)
    LinearLayout mProtocolPrivacyHtmLinearLayout;
    @Override
    protected void init(Bundle savedInstanceState) {
        Intent data = getIntent();
        final String oldPhone = data.getStringExtra("phone");
        if (!TextUtils.isEmpty(oldPhone)) {
            phoneInput.setText(oldPhone);
            // Places the cursor after the last character of the prefilled number.
            phoneInput.setSelection(oldPhone.length());
        }
        type = data.getIntExtra("type", REGISTER);

        // Replaces the default title from getHeaderTitle only in reset mode.
        if (type == RESET_PASSWORD) {
            setHeaderTitle(getString(R.string.app_com_resetPassword));
        }

        protocolHtmTextView.setOnClickListener(this);
        privacyHtmTextView.setOnClickListener(this);

        // Hides both agreement links together, only in reset mode and only when
        // VersionMode.isComix is set.
        if(VersionMode.isComix && type == RESET_PASSWORD){
            //隐藏掉注册协义与隐私协义
            mProtocolPrivacyHtmLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.next_btn:
                //跳转界面
                showDialog();
                break;
            case R.id.protocol_htm: //用户服务协议
                // Each link opens a site-relative help page, titled with the given string
                // resource.
                toWebView("/app/help/protocol.htm", R.string.app_com_register_service);
                break;
            case R.id.privacy_htm://隐私协议
                toWebView("/app/help/privacy.htm", R.string.app_com_register_agreement);
                break;
        }
    }

    private void showDialog() {
        final String phone = getPhone();
        // Blank or whitespace-only input stops here with a toast and makes no network call.
        if (StringUtils.isBlank(phone)) {
            showToast(R.string.app_com_enterphonenumber2);
            return;
        }

        //检查手机号是否已注册
        RemoteApiClient.checkPhone(phone, new RemoteApiClient.ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean isRegister) {
                // The server result decides the outcome. In REGISTER mode a false result stops
                // with a toast, and in RESET_PASSWORD mode a true result stops with another toast.
                // Every other combination, including any type value besides the two constants,
                // reaches the dialog.
                if (type == REGISTER && !isRegister) {
                    showToast(R.string.app_com_register001);
                } else if(type == RESET_PASSWORD && isRegister){
                    showToast(R.string.app_com_register007);
                } else {
                    new AlertDialog.Builder(PhoneInputActivity.this)
                        .setMessage(getString(R.string.app_android_sendCodeToPhone, phone))
                        .setCancelable(false)
                        .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toNextActivity();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                }
            }

            @Override
            public void onFailure(String error) {
                // Server or network errors are shown as the raw message string.
                showToast(error);
            }
        });
    }

    private void toNextActivity() {
        Intent intent = new Intent(this, CheckPhoneActivity.class);
        // Copies every extra from the incoming intent, including "type". The next line then
        // overwrites "phone" with the current input, so a stale prefilled number is not forwarded.
        intent.putExtras(getIntent());
        intent.putExtra("phone", getPhone());
        startActivity(intent);
    }

    private String getPhone() {
        // Read fresh on each call, so the dialog message and the forwarded extra both reflect the
        // field's contents at the time of the call.
        return getTrimText(phoneInput);
    }

    @Override
    protected int getHeaderTitle() {
        // Registration title by default; init switches it for reset mode.
        return R.string.app_com_register002;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_input;
    }
}
