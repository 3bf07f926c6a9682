/*
 * Shows an account list (login account and login password) and, unless VersionMode.isComix, a
 * safe-password list that is built only after the server answers. init builds the account rows
 * once. Each onResume refreshes the displayed phone and asks whether a safe password is set, and
 * onStop empties the password rows so they can be appended again. Clicks are routed by which
 * ListView was tapped and by position, leading to the change-phone, change-password, safe-password
 * set/modify or reset screens.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.SecurityInfo;
import com.jallerex.attendance.bean.common.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理Activity
 *
 */
public class AccountSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.account_setting_list)
    ListView accountSettingListView;

    @BindView(R.id.password_setting_list)
    ListView passwordSettingListView;

    @BindView(R.id.password_setting_desc_text_container)
    View passwordSettingDescTextContainer;

    @BindView(R.id.tv_prompt)
    TextView tvPrompt;

    private SettingAdapter accountSettingAdapter;
    private SettingAdapter passwordSettingAdapter;
    /**
     * Set only by showPasswordSetting's response. Until that arrives it stays false, so the reset
     * row does nothing.
     */
    private boolean isSecurityPassword = false; // 是否已经设置安全密码

    /**
     * Index 0 is the login account and index 1 the login password. onResume writes index 0, and
     * onItemClick relies on this order.
     */
    private List<SettingItem> accountSettingItemList = new ArrayList<>();
    private List<SettingItem> passwordSettingItemList = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        accountSettingItemList.add(new SettingItem(getString(R.string.app_com_loginAccount)));
        accountSettingItemList.add(new SettingItem(getString(R.string.app_com_loginPassword)));

        accountSettingAdapter = new SettingAdapter(this, accountSettingItemList);
        accountSettingListView.setAdapter(accountSettingAdapter);
        accountSettingListView.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Defaults to an empty string, which is then shown as the account row's value.
        String lastUserName = AppContext.getInstance().getStringApplicationSetting("LAST_LOGIN_PHONE", "");
        accountSettingItemList.get(0).setValue(lastUserName);
        accountSettingAdapter.notifyDataSetChanged();

        // In isComix mode the password list stays in its layout state and no safe-password request
        // is sent.
        if(!VersionMode.isComix) {
            passwordSettingListView.setVisibility(View.VISIBLE);
            showPasswordSetting();
        }
    }

    private void showPasswordSetting() {
        RemoteApiClient.checkSetSafePassword(new RemoteApiClient.ResponseHandler<SecurityInfo>() {
            @Override
            public void onSuccess(SecurityInfo result) {
            // Each success caches the flag, appends two rows and attaches a fresh adapter to the
            // list.
            isSecurityPassword = result.isSecurityPassword();
            passwordSettingItemList.add(new SettingItem(getString(R.string.app_com_safePassword)));
            passwordSettingItemList.add(new SettingItem(getString(R.string.app_com_resetPassword)));
            passwordSettingAdapter = new SettingAdapter(AccountSettingActivity.this, passwordSettingItemList);
            passwordSettingListView.setAdapter(passwordSettingAdapter);
            passwordSettingListView.setOnItemClickListener(AccountSettingActivity.this);

            // The explanatory text appears only once the password rows exist.
            passwordSettingDescTextContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(String message) {
               showToast(message);
            }
        });


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == accountSettingListView) {
            switch (position) {
                case 0:
                    String lastUserName = AppContext.getInstance().getStringApplicationSetting("LAST_LOGIN_PHONE", "");
                    // An empty stored login is ignored.
                    if (null==lastUserName || lastUserName.isEmpty()) {
                        return;
                    }
                    // Logins that fail RegexUtils.isMobileSimple are also ignored, so only
                    // phone-number accounts reach the change-phone screen.
                    if (!RegexUtils.isMobileSimple(lastUserName)) {
                        return;
                    }
                    startActivity(ChangePhoneMainActivity.class);
                    break;
                case 1:
                    startActivity(ChangePasswordActivity.class);
                    break;
            }
        } else if (parent == passwordSettingListView) {
            switch (position) {
              case 0:
                  // Queries the server again instead of using isSecurityPassword. If a password is
                  // set, a modifiable one opens the change screen and a locked one toasts the
                  // server's message. If none is set, the forget screen opens with the extra
                  // "set".
                  RemoteApiClient.checkSetSafePassword(new RemoteApiClient.ResponseHandler<SecurityInfo>() {
                      @Override
                      public void onSuccess(SecurityInfo result) {
                          if (result.isSecurityPassword()) {
                              if (result.isCanModify()) {
                                  startActivity(new Intent(AccountSettingActivity.this, ChangeSafePasswordActivity.class));
                              } else {
                                  showToast(result.getModifyInfo());
                              }
                          } else {
                              Intent intent = new Intent(AccountSettingActivity.this, ForgetSafePasswordActivity.class);
                              intent.putExtra("setORreset", "set");//设置安全密码
                              startActivity(intent);
                          }
                      }

                      @Override
                      public void onFailure(String message) {
                          showToast(message);
                      }
                  });
                  break;
              case 1://重置
                  // Uses the cached flag, so reset is ignored when no safe password was reported.
                  if (!isSecurityPassword) return;
                  Intent intent2 = new Intent(this, ForgetSafePasswordActivity.class);
                  intent2.putExtra("setORreset", "reset");
                  startActivity(intent2);
                  break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Every successful onResume request appends two rows. Clearing here stops the list from
        // growing to four, six and so on after each return to the screen.
        passwordSettingItemList.clear();
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_managePassoword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }
}
