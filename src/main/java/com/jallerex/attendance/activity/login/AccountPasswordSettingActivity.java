/*
 * Last step of the phone flow. It takes the phone, code and type extras forwarded from
 * CheckPhoneActivity and either registers a new account with a name and password (type 0) or sets
 * a new password for an existing one (type 1). init reads the extras and, for type 1, hides the
 * name and password rows and shows only the new-password row. The finish button calls doFinished,
 * which checks the visible fields and sends them to RemoteApiClient. A successful registration
 * logs the user in and opens the company screen; a successful reset returns to login.
 */
package com.jallerex.attendance.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.company.NewVersionJoinCompanyActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.bean.User;

public class AccountPasswordSettingActivity extends NoCheckLoginBaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.name_input_container)
    ViewGroup nameInputContainer;

    @BindView(R.id.password_input_container)
    ViewGroup passwordInputContainer;

    @BindView(R.id.new_password_input_container)
    ViewGroup newPasswordInputContainer;

    @BindView(R.id.name)
    EditText nameInput;

    @BindView(R.id.password)
    EditText passwordInput;

    @BindView(R.id.new_password)
    EditText newPasswordInput;

    @BindView(R.id.finished_btn)
    Button finishedBtn;

    private String phone;

    private String code;

    /**
     * 0 registers and 1 resets the password; it is 0 when the extra is absent.
     */
    private int type;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_register002;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Intent intent =getIntent();

        phone=intent.getStringExtra("phone");
        code=intent.getStringExtra("code");
        type=intent.getIntExtra("type",0);

        if(type==1){
            setHeaderTitle(getString(R.string.app_com_resetPassword));
            nameInputContainer.setVisibility(View.GONE);
            passwordInputContainer.setVisibility(View.GONE);
            newPasswordInputContainer.setVisibility(View.VISIBLE);
        }

        finishedBtn.setOnClickListener(this);
    }

    /**
     * 用来区分是谁的点击触发这次onClick事件的
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finished_btn) {
            doFinished();
        }
    }

    /**
     * An empty field stops the request with a toast of that field's hint, so the hint doubles as
     * the prompt. Values are trimmed first, so a field of spaces counts as empty. Any type other
     * than 0 takes the reset branch.
     */
    private void doFinished() {
        if(type==0){
            final String name = getTrimText(nameInput);
            final String password = getTrimText(passwordInput);
            if (TextUtils.isEmpty(name)) {
                showToast(nameInput.getHint());
                return;
            }
            if (TextUtils.isEmpty(password)) {
                showToast(passwordInput.getHint());
                return;
            }
            RemoteApiClient.register(phone, code, name, password, new RemoteApiClient.ResponseHandler<User>() {
                @Override
                public void onSuccess(User loginUser) {
                    // Stores the returned user as the logged-in user before leaving, so the next
                    // screen runs signed in.
                    AppContext.getInstance().login(loginUser);
                    toCreateCompanyActivity();
                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                }
            });
        }else{
            final String password = getTrimText(newPasswordInput);
            if (TextUtils.isEmpty(password)) {
                showToast(newPasswordInput.getHint());
                return;
            }
            RemoteApiClient.setPassword( phone,password,code, new RemoteApiClient.ResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    toLoginActivity();
                }

                @Override
                public void onFailure(String message) {
                    showToast(message);
                }
            });
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Type 1 hides the old password row, so there the toggle acts on the new-password field.
        EditText input = passwordInput;
        if(type==1){
            input=newPasswordInput;
        }
        // The caret end is saved before the input type change and restored after it, so showing or
        // hiding the text keeps the cursor where it was.
        int selectionEnd =input.getSelectionEnd();
        input.setInputType(isChecked ? 0x90 : 0x81);
        input.setSelection(selectionEnd);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_password_setting;
    }

    private void toCreateCompanyActivity() {
        finish();
        Intent intent = new Intent(this, NewVersionJoinCompanyActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the current task, so Back cannot
        // return into the sign-up flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
