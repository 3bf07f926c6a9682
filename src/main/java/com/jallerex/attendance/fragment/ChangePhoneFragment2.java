/*
 * Second step of changing the phone number: it shows a layout with a phone field, and getPhone
 * returns its current text unchanged. phoneTextView is set by its view binding, so getPhone
 * requires a bound view.
 */
package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseFragment;

public class ChangePhoneFragment2 extends BaseFragment {

    TextView phoneTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone_2;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }

    public String getPhone() {
        String phone = phoneTextView.getText().toString();
        return phone;
    }

}
