/*
 * First step of changing the phone number: it shows a layout with a password field and reads it
 * back through getPassword. passwordTextView is filled by its view binding, so getPassword works
 * only while the view is bound.
 */
package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseFragment;

public class ChangePhoneFragment1 extends BaseFragment {

    TextView passwordTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_1;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public String getPassword() {
        // Returns the field's current text as typed, with no trimming or checks.
        String password = passwordTextView.getText().toString();
        return password;
    }

}
