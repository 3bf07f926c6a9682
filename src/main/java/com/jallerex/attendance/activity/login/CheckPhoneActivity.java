/*
 * Verifies a phone number by SMS before registration or password reset. init reads the phone and
 * type extras, shows the number and adds a SendSmsFragment whose send requests come back to
 * onSend, which asks the server for a code according to type. The next button checks the code held
 * by the fragment against the server. On success it opens AccountPasswordSettingActivity with the
 * original extras plus the code.
 */
package com.jallerex.attendance.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.fragment.SendSmsFragment;

import org.apache.commons.lang3.StringUtils;

public class CheckPhoneActivity extends NoCheckLoginBaseActivity implements SendSmsFragment.OnSendListener {

    @BindView(R.id.next_btn)
    Button nextBtn;


    private SendSmsFragment sendSmsFragment;

    private String phone;

    private int type;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_safetyCheck;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        type = intent.getIntExtra("type", 0);

        TextView numberText = (TextView) findViewById(R.id.phone_number);
        // The number view is optional in the layout, so a missing view is skipped.
        if (numberText != null) {
            numberText.setText(phone);
        }


        nextBtn.setOnClickListener(this);

        sendSmsFragment = new SendSmsFragment();
        // The listener is set before the fragment is committed, so it is in place before any send
        // request.
        sendSmsFragment.setOnSendListener(this);
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, sendSmsFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            checkcode();
        }
    }

    private void checkcode() {
        // Blank or whitespace-only codes are refused locally, without a server call.
        final String code = sendSmsFragment.getCode();
        if (StringUtils.isBlank(code)) {
            showToast(R.string.app_com_enterVerificationCode);
            return;
        }
        RemoteApiClient.checkCode(phone, code, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                toNextActivity(code);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    private void toNextActivity(String code) {
        Intent intent = new Intent(this, AccountPasswordSettingActivity.class);
        // Copying all incoming extras carries phone and type to the next screen, which reads type
        // to choose between register and reset.
        intent.putExtras(getIntent());
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    public void onSend() {
        RemoteApiClient.ResponseHandler handler = new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                sendSmsFragment.sendCodeSuccess();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        };

        // Type 0 requests a sign-up code; any other type requests a forgot-password code.
        if (type == 0) {
            RemoteApiClient.sendCheckCode(phone, handler);
        } else {
            RemoteApiClient.sendForgetCode(phone, handler);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_phone;
    }
}
