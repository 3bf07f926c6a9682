/*
 * Final step of the phone-change flow. On resume, if the arguments still hold "initialize" as
 * true, it clears that flag, shows the phone number from a hosting ChangePhoneActicity, and calls
 * sendCodeSuccess from SendSmsFragment. Resend clicks go to this fragment as the listener.
 */
package com.jallerex.attendance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.personal.ChangePhoneActicity;

public class ChangePhoneFragment3 extends SendSmsFragment {
    TextView phoneNumberTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_3;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resendBtn is a superclass field, so its binding must already have run by the time
        // initView is called.
        resendBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle b = getArguments();
        if (b != null && b.getBoolean("initialize")) {
            // Clearing the flag in the arguments Bundle means later resumes skip both the number
            // display and the sendCodeSuccess call.
            b.putBoolean("initialize", false);
            Activity a = getActivity();
            // With any other host the text stays unchanged, but sendCodeSuccess below still runs.
            if (a instanceof ChangePhoneActicity) {
                ChangePhoneActicity changePhoneActicity = (ChangePhoneActicity) a;
                String phone = changePhoneActicity.getPhone();
                phoneNumberTextView.setText(phone);
            }
            this.sendCodeSuccess();
        }
    }
}
