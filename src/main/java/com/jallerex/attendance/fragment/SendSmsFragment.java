/*
 * Shows a verification code input with a countdown before the code can be requested again. Sending
 * is delegated to an OnSendListener, and the host calls sendCodeSuccess after a send works, which
 * resets the countdown and starts a Runnable posting once a second through the base class handler.
 * handleMessage receives the remaining seconds as the message's what, displays it, and at 0 stops
 * the loop and shows the resend button.
 */
package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseFragment;

import org.apache.commons.lang3.StringUtils;

public class SendSmsFragment extends BaseFragment {

    EditText codeInput;
    TextView resendBtn;
    TextView secondTextView;
    TextView secondSuffixTextView;

    public static final int DEFAULT_SECOND = 60;

    /**
     * second is the countdown length, from the second argument or 60; currentSecond is what
     * remains of the running countdown.
     */
    protected int second = DEFAULT_SECOND;

    protected int currentSecond = DEFAULT_SECOND;

    private OnSendListener onSendListener;

    protected boolean isSended = false;

    public interface OnSendListener {
        void onSend();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_send_sms;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Bundle argBundle = getArguments();
        // The listener is called when the view is built, before the countdown length is read from
        // the arguments; nothing is sent if no listener is set yet.
        sendCode();
        if (argBundle != null) {
            second = argBundle.getInt("second", DEFAULT_SECOND);
            currentSecond = second;
        }
        resendBtn.setOnClickListener(this);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed so the loop stops touching views after they are gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            showResendBtn();
        } else {
            if (secondTextView != null) {
                secondTextView.setText(String.valueOf(msg.what));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.resend_btn) {
            sendCode();
        }
    }

    private void sendCode() {
        if (onSendListener != null) {
            onSendListener.onSend();
        }
    }

    /**
     * 发送验证码成功
     */
    public void sendCodeSuccess() {
        currentSecond = second;
        hideResendBtn();
        handler.post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first, so from 60 the first message carries 59 immediately and 0 arrives
            // 59 seconds later; the next post is queued before the 0 message is handled, and
            // handleMessage then removes it.
            handler.sendEmptyMessage(--currentSecond);
            handler.postDelayed(runnable, 1000);
        }
    };

    public String getCode() {
        // The input is trimmed, so a code typed with surrounding spaces comes back without them.
        return StringUtils.trimToEmpty(codeInput.getText().toString());
    }

    private void showResendBtn() {
        // isSended is true while the resend button is shown and false while the countdown runs;
        // the null checks let these run after the views are cleared.
        isSended = true;
        if (secondTextView != null) {
            secondTextView.setVisibility(View.GONE);
            secondSuffixTextView.setVisibility(View.GONE);
            resendBtn.setVisibility(View.VISIBLE);
        }
    }

    private void hideResendBtn() {
        isSended = false;
        if (secondTextView != null) {
            secondTextView.setVisibility(View.VISIBLE);
            resendBtn.setVisibility(View.GONE);
            secondSuffixTextView.setVisibility(View.VISIBLE);
        }
    }
}
