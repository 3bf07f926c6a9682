/*
 * Asks for the current security password on a custom keypad and checks it with the server. Key
 * presses add or remove characters in PswEditText, and when it reports the password full,
 * checkOldPassword is called. A correct password opens SetSafePasswordActivity with it as the
 * 'oldpassword' extra and closes this screen. A wrong one clears the input and shows the server
 * message with the attempts left. When no retry remains, a dialog that cannot be dismissed by
 * tapping outside also offers ForgetSafePasswordActivity in reset mode.
 */
package com.jallerex.attendance.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.CheckSecurityPassword;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

public class ChangeSafePasswordActivity extends BaseActivity implements CustomerKeyboard.CustomerKeyboardClickListener, PswEditText.PasswordFullListener {
	@BindView(R.id.edt_password)
	PswEditText edtPassword;
	@BindView(R.id.ct_keyboard)
	CustomerKeyboard ctKeyboard;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_change_safe_password;
	}

	@Override
	protected int getHeaderTitle() {
		return 0;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		ctKeyboard.setOnCustomerKeyboardClickListener(this);
		edtPassword.setOnPasswordFullListener(this);
	}

	@Override
	public void click(String number) {
		edtPassword.addPassword(number);
	}

	@Override
	public void delete() {
		edtPassword.deleteLastPassword();
	}

	@Override
	public void passwordFull(final String password) {
		// password is final so the callback can pass it on as the 'oldpassword' extra.
		RemoteApiClient.checkOldPassword(password, new RemoteApiClient.ResponseHandler<CheckSecurityPassword>() {
			@Override
			public void onSuccess(CheckSecurityPassword response) {
				if (response.isSuccess()) {
					Intent intent = new Intent(ChangeSafePasswordActivity.this, SetSafePasswordActivity.class);
					intent.putExtra("oldpassword", password);
					startActivity(intent);
					ChangeSafePasswordActivity.this.finish();
				} else {
					// Both dialog buttons close this screen; only the positive one also opens the
					// recovery screen with 'setORreset' set to 'reset'.
					if (!response.isRetry()) {
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case AlertDialog.BUTTON_POSITIVE:
										ChangeSafePasswordActivity.this.finish();
										Intent intent = new Intent(ChangeSafePasswordActivity.this, ForgetSafePasswordActivity.class);
										intent.putExtra("setORreset", "reset");
										startActivity(intent);
										break;
									case AlertDialog.BUTTON_NEGATIVE:
										ChangeSafePasswordActivity.this.finish();
										break;
								}
							}
						};
						new AlertDialog.Builder(ChangeSafePasswordActivity.this).setMessage("今日修改密码错误次数过多,前去找回密码")
								.setPositiveButton(getString(R.string.app_com_confirm), onClickListener)
								.setNegativeButton(getString(R.string.app_com_cancel), onClickListener)
								.setCancelable(false).show();
					}
					// Runs on every rejection, including the no-retry case, so there the dialog
					// and the toast appear together.
					edtPassword.setText("");
					showToast(response.getMessage() + ", 还剩" + response.getRetryTime() + "次机会");
				}
			}

			@Override
			public void onFailure(String errorMessage) {
				// A failed request also clears the input, so entry starts again from an empty
				// field.
				edtPassword.setText("");
				showToast(errorMessage);
			}
		});
	}
}
