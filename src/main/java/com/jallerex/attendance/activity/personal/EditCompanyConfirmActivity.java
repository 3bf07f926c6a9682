/*
 * Confirms one of two admin-only company actions, chosen by the int extra "type": dissolving the
 * company, or handing the administrator role to the employee whose id is in the "eid" extra. init
 * sets the title for the chosen action and embeds a SendSmsFragment, which calls back through
 * onSend to ask the server to send a code to the admin. The header's right button then reads the
 * code from that fragment and calls the matching remote action. On success, a dissolve logs out of
 * the company and a transfer goes back to login.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.fragment.SendSmsFragment;

import org.apache.commons.lang3.StringUtils;

public class EditCompanyConfirmActivity extends BaseActivity implements SendSmsFragment.OnSendListener {
    /**
     * 解散公司
     */
    public static final int DISMISS_COMPANY = 1;

    /**
     * 转让管理员
     */
    public static final int CHANGE_ADMIN = 2;

    private int type;

    private SendSmsFragment sendSmsFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dismiss_company;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_confirm);
        // A missing extra gives 0, which matches neither constant.
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case DISMISS_COMPANY:
                setHeaderTitle(getResources().getString(R.string.app_com_dissolvedTheCompany));
                break;
            case CHANGE_ADMIN:
                setHeaderTitle(getResources().getString(R.string.app_com_transferAdministrator));
                break;
            default:
                // finish only schedules closing, so init still goes on to attach the fragment
                // below for an unknown type.
                finish();
            break;
        }

        sendSmsFragment = new SendSmsFragment();
        sendSmsFragment.setOnSendListener(this);
        // The fragment attached here is the one whose getCode and sendCodeSuccess the other
        // methods depend on.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, sendSmsFragment).commit();
    }

    /**
     * Header 右侧的按钮点击
     *
     * @param rightView 右侧布局
     */
    @Override
    protected void onHeaderRightBtnClick(View rightView) {
        String code = sendSmsFragment.getCode();
        // A blank or whitespace-only code stops here, before any request is made.
        if (StringUtils.isBlank(code)) {
            showToast(R.string.app_com_enterVerificationCode);
            return;
        }

        // Any other type matches no case, so nothing is sent.
        switch (type) {
            case DISMISS_COMPANY:
                RemoteApiClient.dismissCompany(code, new RemoteApiClient.ResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        logoutCompany();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
                break;
            case CHANGE_ADMIN:
                // eid falls back to 0 when the extra is absent, and that value is sent as it is.
                RemoteApiClient.changeAdmin(getIntent().getIntExtra("eid", 0), code, new RemoteApiClient.ResponseHandler() {
                    @Override
                    public void onSuccess(Object object) {
                        toLoginActivity();
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
                break;
        }
    }

    @Override
    public void onSend() {
        RemoteApiClient.sendCodeToAdmin(new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object object) {
                // The fragment is told only after the server accepts the send request; a failed
                // request leaves it unchanged and shows the server's message instead.
                sendSmsFragment.sendCodeSuccess();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }
}
