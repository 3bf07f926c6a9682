/*
 * Checks the SMS code needed before setting or resetting the safety password, then passes that
 * code on to SetSafePasswordActivity. Tapping the send button starts a once-a-second countdown and
 * requests a code. Each tick posts the seconds left as the message's what value to handleMessage,
 * which shows the number and, at 0, stops the timer and brings the send button back. Tapping next
 * checks the typed code with the server, and only an accepted code opens the next screen with the
 * code and the "setORreset" extra.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.widget.ClearEditText;

public class ForgetSafePasswordActivity extends BaseActivity {

    /**
     * Countdown length in seconds; each tick lowers currentSecond by one.
     */
    public static final int DEFAULT_SECOND = 60;
    ClearEditText edtVerificationCode;
    Button btnNext;
    Button btnVerificationCode;
    LinearLayout tv_show_send_again;
    TextView secondTextView;
    TextView secondSuffixTextView;

    /**
     * 当前秒
     */
    protected int currentSecond = DEFAULT_SECOND;

    /**
     * 是否已发送
     */
    protected boolean isSended = false;

    /**
     * Passed unchanged to the next screen; it is null if the starting intent lacks the extra.
     */
    private String setORreset = "";
    @Override
    protected int getHeaderTitle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_safe_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        btnNext.setOnClickListener(this);
        btnVerificationCode.setOnClickListener(this);
        setORreset = this.getIntent().getStringExtra("setORreset");
    }

    @Override
    public void handleMessage(Message msg) {
        // what carries the seconds left, so 0 means the countdown has ended.
        if (msg.what == 0) {
            if (handler != null) {
                // The tick that sent 0 has already posted its next run, so removing callbacks here
                // is what stops the loop.
                handler.removeCallbacks(runnable);
            }
            // Reset so the next send starts again from 60.
            currentSecond = DEFAULT_SECOND;
            showSendBtn();
        } else {
            if (secondTextView != null) {
                secondTextView.setText(String.valueOf(msg.what));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getVerificationCode:
                getVerificationCode();
                break;
            case R.id.btn_next:
                // Fewer than 6 characters blocks the check; longer input is sent as typed.
                if (edtVerificationCode.getText().length() < 6) {
                    showToast("请输入6位动态码");
                } else {
                    checkVerificationCode(edtVerificationCode.getText().toString());
                }
                break;
        }
    }

    /**
     * 效验验证码
     *
     * @param verificationCode
     */
    private void checkVerificationCode(String verificationCode) {

        RemoteApiClient.checkVerificationCode(verificationCode, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                Intent intent = new Intent(ForgetSafePasswordActivity.this, SetSafePasswordActivity.class);
                // The code is read again from the field, so whatever the field holds when the
                // reply arrives is what gets forwarded.
                intent.putExtra("verificationCode", edtVerificationCode.getText().toString());
                intent.putExtra("setORreset", setORreset);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                showToast("验证码输入不正确");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The countdown and the hidden button start before the request, so they run even when
        // sending fails.
        handler.post(runnable);
        hideSendBtn();
        RemoteApiClient.sendSetSafePasswordVerificationCode(new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                showToast("验证码已发送");
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * 每秒倒计时
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: the first tick sends 59 at once, then one per second, so 0 arrives
            // about 59 seconds after the tap.
            handler.sendEmptyMessage(--currentSecond);
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so it does not run after the screen is gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 隐藏发送按钮
     */
    private void hideSendBtn() {
        isSended = true;
        // Views are switched only while bound, with secondTextView used as the check.
        if (secondTextView != null) {
            btnVerificationCode.setVisibility(View.GONE);
            tv_show_send_again.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示发送按钮
     */
    private void showSendBtn() {
        isSended = false;
        if (secondTextView != null) {
            tv_show_send_again.setVisibility(View.GONE);
            btnVerificationCode.setVisibility(View.VISIBLE);
        }
    }

}
