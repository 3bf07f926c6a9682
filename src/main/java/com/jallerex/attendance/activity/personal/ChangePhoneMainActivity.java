/*
 * Shows the employee's current phone number and opens ChangePhoneActicity when the change button
 * is pressed.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;

/**
 * 修改手机号码界面
 * 
 */
public class ChangePhoneMainActivity extends BaseActivity {

	/** 手机号码 */
	@BindView(R.id.phone_text)
	TextView phoneTextView;

	/** 修改手机号码 */
	@BindView(R.id.change_phone_btn)
	Button changePhoneBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_phone_main;
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_com_passwordManagement003;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Clicks come back to this activity's onClick, which reacts only to change_phone_btn.
		changePhoneBtn.setOnClickListener(this);

		EmployeeInfo employee = getAppContext().getEmployeeInfo();
		// With no stored employee, the text view keeps whatever the layout gives it.
		if (employee != null) {
			phoneTextView.setText(employee.getPhone());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_phone_btn:
			startActivity(ChangePhoneActicity.class);
			break;
		}
	}
}
