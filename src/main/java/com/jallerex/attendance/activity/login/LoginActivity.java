/*
 * Signs a user in by phone and password and routes them by account state. init restores the phone,
 * and after a recreate the password too, and wires the buttons and the keyboard send action to
 * doLogin. Text changes enable the login button only while both fields hold text. doLogin calls
 * RemoteApiClient.login, records the phone for next time and stores the user. It then switches to
 * the user's company, after any warning dialog, or looks up the companies the user belongs to.
 * syncContractDataFinished then chooses between a forced password change and the main screen.
 */
package com.jallerex.attendance.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.activity.company.NewVersionJoinCompanyActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.bean.InCompany;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.util.StatusBarUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends NoCheckLoginBaseActivity {

    /**
     * Settings key that holds the last phone number that logged in successfully; init reads it
     * back to prefill the phone field.
     */
    public static final String LAST_LOGIN_PHONE_KEY = "LAST_LOGIN_PHONE";

    @BindView(R.id.phone)
    EditText phoneInput;

    @BindView(R.id.password)
    EditText passwordInput;

    @BindView(R.id.login_btn)
    Button loginBtn;

    @BindView(R.id.image_avatar)
    ImageView imageAvatar;

    @BindView(R.id.register_btn)
    View registerBtn;

    @Override
    protected void init(Bundle savedInstanceState) {
        loginBtn.setOnClickListener(this);
        final View forgotBtn = findViewById(R.id.forgot_btn);
        if (forgotBtn != null) {
            forgotBtn.setOnClickListener(this);
        }

        final String phone;
        final String password;
        // After a recreate, both fields come back from the saved bundle. On a fresh start the
        // phone comes from settings and the password is null.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString("phone", "");
            password = savedInstanceState.getString("password", "");
        } else {
            phone = AppContext.getInstance().getStringApplicationSetting(LAST_LOGIN_PHONE_KEY, "");
            password = null;
        }

        // The logo is loaded only when the view, the domain and its logo all exist.
        if (imageAvatar != null && AppContext.getInstance().getDomain() != null && AppContext.getInstance().getDomain().getLogo() != null) {
            Picasso.get().load(AppContext.getInstance().getDomain().getLogo()).into(imageAvatar);
        }

        setText(phoneInput, phone);
        setText(passwordInput, password);
        // When a phone is already known, focus goes straight to the password field.
        if (!TextUtils.isEmpty(phone)) {
            passwordInput.requestFocus();
        }

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs in on the keyboard's send action or on an Enter key-down; any other action
                // returns false so the system handles it.
                if (actionId != EditorInfo.IME_ACTION_SEND
                        && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                doLogin();
                return true;
            }
        });

        // The register button is shown and wired to onClick only when VersionMode.isNormal.
        if (VersionMode.isNormal) {
            registerBtn.setVisibility(View.VISIBLE);
            registerBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both fields are saved so init can restore them after the activity is recreated.
        outState.putString("phone", getText(phoneInput));
        outState.putString("password", getText(passwordInput));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.forgot_btn:
                // Forgot and register both open PhoneInputActivity with the typed phone; type 1
                // means reset and 0 means register.
                toPhoneInputActivity(1);
                break;
            case R.id.register_btn:
                toPhoneInputActivity(0);
                break;
        }
    }

    private void toPhoneInputActivity(int type) {
        Intent intent = new Intent(this, PhoneInputActivity.class);
        intent.putExtra("phone", getTrimText(phoneInput));
        intent.putExtra("type", type);
        startActivity(intent);
    }


    @OnTextChanged(value = {R.id.phone, R.id.password}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text, int start, int before, int count) {
        // Untrimmed lengths are compared, so a field holding only spaces still enables the button;
        // doLogin rejects that case.
        handleLoginBtn(getText(phoneInput).length() > 0&& getText(passwordInput).length() > 0);
    }

    private void handleLoginBtn(boolean enable) {
        loginBtn.setClickable(enable);
        loginBtn.setEnabled(enable);
    }

    private void doLogin() {
        final String phone = getTrimText(phoneInput);
        final String password = getTrimText(passwordInput);
        if (StringUtils.isBlank(phone)) {
            showToast(phoneInput.getHint());
            return;
        }
        if (StringUtils.isBlank(password)) {
            showToast(passwordInput.getHint());
            return;
        }
        // The progress dialog stays open through the company lookup. It is closed on login
        // failure, before the warning dialog, or when the company list request ends.
        progressDialog.setMessage(getString(R.string.app_android_logining));
        progressDialog.show();
        RemoteApiClient.login(phone, password, new RemoteApiClient.ResponseHandler<User>() {
            @Override
            public void onSuccess(User loginUser) {
                handleLoginBtn(true);
                AppContext.getInstance().setStringApplicationSetting(LAST_LOGIN_PHONE_KEY, phone);
                AppContext.getInstance().login(loginUser);

                // With status 0 the user's cid is used directly; any other status asks the server
                // for the companies the user is in.
                if (loginUser.getStatus() == 0) {
                    // Whitespace is removed only to test for content. " \n " becomes empty and the
                    // switch happens at once, while real text is shown unchanged in a warning
                    // dialog whose positive button calls companySwitch.
                    final String warningMsg = StringUtils.deleteWhitespace(loginUser.getWarningMsg());
                    final Long cid = loginUser.getCid();
                    if (warningMsg == null || warningMsg.isEmpty()) {
                        companySwitch(cid);
                    } else {
                        progressDialog.dismiss();
                        new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(R.string.app_com_warning)
                                .setMessage(loginUser.getWarningMsg())
                                .setPositiveButton(R.string.app_com_Iknow, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        companySwitch(cid);
                                    }
                                }).show();
                    }
                } else {
                    RemoteApiClient.inCompanys(new RemoteApiClient.ResponseHandler<List<InCompany>>() {
                        @Override
                        public void onSuccess(List<InCompany> inCompanies) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Only the first entry is tried. If the list is null or empty, or that
                            // entry has no id, the user goes to NewVersionJoinCompanyActivity, the
                            // same as when the request fails.
                            if (inCompanies != null && inCompanies.size() > 0 && inCompanies.get(0).getId() != null) {
                                switchCompany(inCompanies.get(0).getId());
                            } else {
                                startActivity(NewVersionJoinCompanyActivity.class);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            startActivity(NewVersionJoinCompanyActivity.class);
                            finish();
                        }
                    });
                }
                // Reports the sign-in to analytics with the user id on every successful login,
                // whatever the status.
                MobclickAgent.onProfileSignIn(String.valueOf(loginUser.getUid()));
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToast(message);
            }
        });
    }

    @Override
    protected void syncContractDataFinished() {
        // A pwdReseted value of 1 sends the user to change the password, passing the typed
        // password as the current one that FirstLoginModifyPwdActivity sends to changePwd.
        if (AppContext.getInstance().getLoginUser().getPwdReseted() == 1) {
            Intent intent = new Intent(LoginActivity.this, FirstLoginModifyPwdActivity.class);
            intent.putExtra(FirstLoginModifyPwdActivity.EXTRA_STRING_PWD, getTrimText(passwordInput));
            startActivity(intent);
        } else {
            toMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing the login screen.
        moveTaskToBack(true);
    }



    @Override
    protected int getStatusBarColor() {
        // If light status bar mode could be applied, bg_container is used; otherwise bg_black.
        return StatusBarUtils.setStatusBarLightMode(getWindow(), isStatusBarDark())
                ? R.color.bg_container : R.color.bg_black;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
