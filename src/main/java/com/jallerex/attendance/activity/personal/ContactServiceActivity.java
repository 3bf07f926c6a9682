/*
 * Lists support contact channels (phone, QQ, website, mail and a WeChat account) and turns taps on
 * the phone, QQ and mail rows into outside actions. Each display string is defined once; the dial
 * number and QQ id come from them by removing dashes, and the QQ chat link is built from that id.
 * Rows 2 and 4 have no tap action.
 */
package com.jallerex.attendance.activity.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.cons.SettingItemTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class ContactServiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String SERVICE_PHONE_DISPLAY = "400-000-0000";
    public static final String SERVICE_QQ_DISPLAY = "800-000-000";
    public static final String SITE = "www.company.example";
    public static final String SERVICE_MAIL = "service@company.example";

    /**
     * Removing dashes keeps one source for both forms; for example, "12-34" becomes "1234".
     */
    public static final String SERVICE_PHONE = SERVICE_PHONE_DISPLAY.replace("-", "");
    public static final String SERVICE_QQ = SERVICE_QQ_DISPLAY.replace("-", "");

    /**
     * The dash-free QQ number is appended as the link's uin parameter.
     */
    public static final String QQ_URL = "mqqwpa://im/chat?chat_type=wpa&uin=" + SERVICE_QQ;

    ListView contactServiceListView;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        List<SettingItem> settingItems = new ArrayList<>();
        // The three LINK rows sit at positions 0, 1 and 3, which match the cases in onItemClick,
        // so inserting a row above them shifts those positions.
        settingItems.add(new SettingItem("客服电话", SERVICE_PHONE_DISPLAY, SettingItemTypeEnum.LINK));
        settingItems.add(new SettingItem("企业QQ", SERVICE_QQ_DISPLAY, SettingItemTypeEnum.LINK));
        settingItems.add(new SettingItem("官网", SITE));
        settingItems.add(new SettingItem("公司邮箱", SERVICE_MAIL, SettingItemTypeEnum.LINK));
        settingItems.add(new SettingItem("微信公众号", "示例公众号"));

        contactServiceListView.setAdapter(new SettingAdapter(this, settingItems));
        contactServiceListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == contactServiceListView) {
            switch (position) {
                case 0:     //电话
                    // One listener serves both buttons: only the positive button dials, and either
                    // button closes the dialog.
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer, which is why the user is asked to confirm first.
                                startActivity(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE),
                                        getString(R.string.app_com_AddressBook_Employee_0014));
                            }
                            dialog.dismiss();
                        }
                    };
                    new AlertDialog.Builder(this)
                            .setMessage("确定要拨打客服电话吗？")
                            .setNegativeButton(R.string.app_com_cancel, onClickListener)
                            .setPositiveButton(R.string.app_com_confirm, onClickListener)
                            .show();
                    break;
                case 1:     //QQ
                    // Any failure to start the QQ link, such as no installed app handling it, is
                    // caught and ignored, so the tap then does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_URL)));
                    } catch (Exception e) {
                    }
                    break;
                case 3:     //邮件
                    // ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
                    startActivity(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SERVICE_MAIL),
                            getString(R.string.app_android_sendEmail));
                    break;
            }
        }
    }

    @Override
    protected int getHeaderTitle() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_service;
    }
}
