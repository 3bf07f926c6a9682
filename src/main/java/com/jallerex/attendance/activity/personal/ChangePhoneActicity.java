/*
 * Walks the user through changing the phone number in three steps: confirm the current password,
 * enter a new number that a verification code is sent to, then enter that code. The step field
 * decides which of three fragments fills the container and what the two header buttons say.
 * onClick sends the right button to the check for the current step, and each successful server
 * callback raises step and calls toStep. password and phone are kept from the earlier steps
 * because doFinish sends all three values together; success leads to the login screen.
 */
package com.jallerex.attendance.activity.personal;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.fragment.ChangePhoneFragment1;
import com.jallerex.attendance.fragment.ChangePhoneFragment2;
import com.jallerex.attendance.fragment.ChangePhoneFragment3;
import com.jallerex.attendance.fragment.SendSmsFragment;
import com.jallerex.attendance.util.ProgressDialogBuilder;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改手机号码
 * 
 */
public class ChangePhoneActicity extends BaseActivity implements SendSmsFragment.OnSendListener {

	@BindView(R.id.left_text_btn)
	TextView leftTextBtn;

	private ChangePhoneFragment1 fragment1;

	private ChangePhoneFragment2 fragment2;

	private ChangePhoneFragment3 fragment3;

	private ProgressDialog progressDialog;

	private String password;

	private String phone;

	/** 当前步骤 */
	private int step = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_phone;

	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_com_passwordManagement003;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		leftTextBtn.setText(R.string.app_com_cancel);
		if (rightTextBtn != null) {
			rightTextBtn.setText(R.string.app_com_nextStep);
		}

		leftTextBtn.setOnClickListener(this);
		rightTextBtn.setOnClickListener(this);

		fragment1 = new ChangePhoneFragment1();
		fragment2 = new ChangePhoneFragment2();
		fragment3 = new ChangePhoneFragment3();
		fragment3.setOnSendListener(this);

		// One dialog serves the three step requests, and each of their callbacks dismisses it on
		// success and on failure alike.
		progressDialog = ProgressDialogBuilder.getProgressDialog(this);
		progressDialog.setMessage(getString(R.string.app_com_verificationCode2));

		// Step 1 is shown directly here; toStep swaps in every later fragment.
		getFragmentManager().beginTransaction().replace(R.id.change_phone_fragment_container, fragment1).commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text_btn:
			// Going back makes no server call; it only shows the earlier fragment again with the
			// earlier button labels.
			if (step == 1) {
				finish();
			} else {
				step--;
				toStep();
			}
			break;
		case R.id.right_text_btn:
			switch (step) {
			case 1:
				checkPassword();
				break;
			case 2:
				checkPhone();
				break;
			case 3:
				doFinish();
				break;
			}
			break;
		}
	}

	private void toStep() {
		Fragment fragment = null;
		switch (step) {
		case 1:
			leftTextBtn.setText(R.string.app_com_cancel);
			if (rightTextBtn != null) {
				rightTextBtn.setText(R.string.app_com_nextStep);
			}
			fragment = fragment1;
			break;
		case 2:
			leftTextBtn.setText(R.string.app_android_preStep);
			if (rightTextBtn != null) {
				rightTextBtn.setText(R.string.app_com_nextStep);
			}
			fragment = fragment2;
			break;
		case 3:
			leftTextBtn.setText(R.string.app_android_preStep);
			if (rightTextBtn != null) {
				rightTextBtn.setText(R.string.app_com_newPassword3);
			}
			fragment = fragment3;

			// Puts an 'initialize' flag in fragment3's arguments each time step 3 is entered, and
			// reuses the Bundle already attached if there is one.
			Bundle bundle = fragment.getArguments();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putBoolean("initialize", true);
			fragment.setArguments(bundle);
			break;
		}

		// fragment stays null only when step is outside 1 to 3, and then the container is left as
		// it is.
		if (fragment != null) {
			getFragmentManager().beginTransaction().replace(R.id.change_phone_fragment_container, fragment).commit();
		}

	}

	private void checkPassword() {
		// Stored so that doFinish can send it with the phone and code at step 3.
		password = fragment1.getPassword();
		if (StringUtils.isBlank(password)) {
			showToast(R.string.app_com_fillinthepassword);
			return;
		}

		progressDialog.show();
		RemoteApiClient.checkPassword(password, new RemoteApiClient.ResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				progressDialog.dismiss();

				// Moves from step 1 to step 2 only after the server accepts the password.
				step++;
				toStep();
			}

			@Override
			public void onFailure(String errorMessage) {
				progressDialog.dismiss();
				showToast(errorMessage);
			}

		});

	}

	private void checkPhone() {
		// Stored for doFinish and for onSend, which resends the code to this same number.
		phone = fragment2.getPhone();
		if (StringUtils.isBlank(phone)) {
			showToast(R.string.app_com_enterphonenumber2);
			return;
		}

		progressDialog.show();
		// The first code is sent when leaving step 2; fragment3 can ask for another through
		// onSend, which makes the same call.
		RemoteApiClient.sendChangePhoneCode(phone, new RemoteApiClient.ResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				progressDialog.dismiss();

				step++;
				toStep();
			}

			@Override
			public void onFailure(String errorMessage) {
				progressDialog.dismiss();
				showToast(errorMessage);
			}

		});
	}

	private void doFinish() {
		String code = fragment3.getCode();
		if (StringUtils.isBlank(code)) {
			showToast(R.string.app_com_enterVerificationCode);
			return;
		}

		progressDialog.show();
		// Sends the password from step 1 and the phone from step 2 together with the code.
		RemoteApiClient.changePhone(password, phone, code, new RemoteApiClient.ResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				progressDialog.dismiss();

				toLoginActivity();
			}

			@Override
			public void onFailure(String errorMessage) {
				progressDialog.dismiss();

				showToast(errorMessage);
			}

		});
	}

	/**
	 * Returns the number read at step 2, or null before checkPhone has first run.
	 */
	public String getPhone() {
		return phone;
	}

	@Override
	public void onSend() {
		RemoteApiClient.sendChangePhoneCode(phone, new RemoteApiClient.ResponseHandler() {

			@Override
			public void onSuccess(Object response) {
				fragment3.sendCodeSuccess();
			}

			@Override
			public void onFailure(String errorMessage) {
				showToast(errorMessage);

			}

		});
	}
}
