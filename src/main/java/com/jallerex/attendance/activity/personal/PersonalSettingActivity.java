/*
 * Runs the settings screen. It builds a hidden language list, a two-row settings list and a
 * one-row about list, and routes taps by which list was hit and at which position. Logout goes
 * through a confirmation dialog. After setup it asks the server for the employee setting config,
 * and when the debug flag ends up true and an open list is present, it fills a debug list whose
 * rows open web views. On every resume it compares stored version codes against 104 to switch a
 * tip on the about row, which needs init to have created aboutSettingItem and aboutSettingAdapter
 * first.
 */
package com.jallerex.attendance.activity.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.message.MessageSettingActivity;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.adapter.debug.JsDebugAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.EmpSettingConfig;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.bean.debug.JsDebugSettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的-设置
 */
public class PersonalSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.language_list)
    ListView languageListView;

    @BindView(R.id.setting_list)
    ListView settingListView;

    @BindView(R.id.about_list)
    ListView aboutListView;

    @BindView(R.id.js_debug_list)
    ListView jsDebugList;

    @BindView(R.id.logout)
    View logoutBtn;

    private SettingAdapter aboutSettingAdapter;
    private SettingItem aboutSettingItem;
    private JsDebugAdapter jsDebugAdapter;

    /**
     * 测试用的webView
     */
    private Map<String, Object> testWebViewMap;
    /**
     * Null until getJsDebugItemClickListener first runs; after that the same instance is returned.
     */
    private AdapterView.OnItemClickListener onActionItemClickListener = null;
    /**
     * 退出确认
     */
    private DialogInterface.OnClickListener exitOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                doLogout();
            }
            dialog.dismiss();
        }
    };

    /**
     * Rows for the debug list; the success callback appends one entry per map entry, and nothing
     * shown here clears it.
     */
    private List<JsDebugSettingItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_setting;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);

        // Hidden, and given no adapter or listener here, so its branch in onItemClick has no rows
        // to receive taps.
        languageListView.setVisibility(View.GONE);

        // Row order matters: position 0 is password management and position 1 is notifications,
        // matching the switch in onItemClick.
        settingListView.setAdapter(new SettingAdapter(this,
                new SettingItem(getString(R.string.app_com_managePassoword)),
                new SettingItem(getString(R.string.app_com_InformationNotification))
        ));

        // Kept in fields so versionCheck can flip the tip on this row and redraw the list.
        aboutSettingItem = new SettingItem(getString(R.string.app_com_aboutUs));
        aboutSettingAdapter = new SettingAdapter(this, aboutSettingItem);
        aboutListView.setAdapter(aboutSettingAdapter);

        settingListView.setOnItemClickListener(this);
        aboutListView.setOnItemClickListener(this);
        logoutBtn.setOnClickListener(this);

        RemoteApiClient.getEmpSettingConfig(new RemoteApiClient.ResponseHandler<EmpSettingConfig>() {
            @Override
            public void onSuccess(EmpSettingConfig result) throws Exception {
                // The stored flag changes only when the server sends a value; with a null result
                // or a null flag, whatever AppContext already holds is used below.
                if (result != null && result.isJsdebug() != null) {
                    getAppContext().setJsDebug(result.isJsdebug());
                }

                // Each map entry becomes one row: the key is the row title and the value is what a
                // tap later opens.
                if (getAppContext().getJsDebug() && result.getOpenLists() != null) {
                    testWebViewMap = result.getOpenLists();

                    for (Map.Entry<String, Object> entry : testWebViewMap.entrySet()) {
                        items.add(new JsDebugSettingItem(entry.getKey(), entry.getValue()));
                    }

                    jsDebugAdapter = new JsDebugAdapter(PersonalSettingActivity.this, items);
                    jsDebugList.setAdapter(jsDebugAdapter);
                    jsDebugList.setOnItemClickListener(getJsDebugItemClickListener());
                }

            }

            @Override
            public void onFailure(String msg) {
                // On failure only a toast appears, and the debug list keeps no adapter.
                showToast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, not once, so a newer version code saved while the user was
        // elsewhere shows up on return.
        versionCheck();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; logout is handled only when the id matches.
        super.onClick(v);

        if (v.getId() == R.id.logout) {
            // Not cancelable, so back or an outside tap cannot close it; the user must choose
            // Confirm or Cancel.
            new AlertDialog.Builder(this).setMessage(getString(R.string.app_android_confirmQuitApp)).setCancelable(false)
                    .setPositiveButton(R.string.app_com_confirm, exitOnClickListener)
                    .setNegativeButton(R.string.app_com_cancel, exitOnClickListener)
                    .show();
        }
    }

    private void doLogout() {
        // The locus service is stopped only when a positive id is stored, while the UCC service is
        // stopped unconditionally before going to login.
        if (AppContext.getLocusId() > 0) {
            stopLocusService();
        }
        stopUCCLocusService();
        toLoginActivity();
    }


    private void versionCheck() {

        // Both codes default to 0 when never saved, which keeps the tip off.
        int lastVersionCode = AppContext.getInstance().getIntApplicationSetting("last_version_code", 0);
        int lastTestVersionCode = AppContext.getInstance().getIntApplicationSetting("last_test_version_code", 0);

        // 有比当前版本(104)更新的版本时显示提示
        if (lastVersionCode > 104 || lastTestVersionCode > 104) {
            // The test is strictly greater than 104: stored codes 105 and 0 turn the tip on, while
            // 104 and 104 leave it off.
            aboutSettingItem.setTip(true);
        } else {
            aboutSettingItem.setTip(false);
        }
        // Without this notify the adapter would not redraw the row with the changed tip state.
        aboutSettingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is told apart by comparing references to the clicked parent, and position
        // indexes the adapter's row order set in init.
        if (parent == settingListView) {
            switch (position) {
                case 0:

                    startActivity(AccountSettingActivity.class);
                    break;
                case 1:
                    startActivity(MessageSettingActivity.class);
                    break;
                default:
                    break;
            }
        } else if (parent == aboutListView) {
            switch (position) {
                case 0:
                    startActivity(AboutActivity.class);
                    break;
                default:
                    break;
            }
        } else if (parent == languageListView) {
            if (position == 0) {
                startActivity(ChangeLanguageActivity.class);
            }
        }
    }

    /**
     * 获取项点击事件
     *
     * @return 监听器
     */
    public AdapterView.OnItemClickListener getJsDebugItemClickListener() {
        // Built on the first call and then reused; it is attached to jsDebugList only after a
        // successful config response.
        if (null == onActionItemClickListener) {
            synchronized (this) {
                onActionItemClickListener = new AdapterView.OnItemClickListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The row's data comes from the view holder stored in the row's tag, not
                        // from the position, so the debug adapter must tag its rows with an
                        // AbstractBaseAdapter.ViewHolder whose data is a JsDebugSettingItem.
                        AbstractBaseAdapter.ViewHolder viewHolder =
                                (AbstractBaseAdapter.ViewHolder) view.getTag();

                        JsDebugSettingItem item = (JsDebugSettingItem) viewHolder.getData();

                        // Rows whose value is null do nothing; any other value is cast to String
                        // and passed to toWebView with the row title.
                        if (item.getValue() != null) {
                            toWebView((String) item.getValue(), item.getTitle());
                        }
                    }

                };
            }
        }
        return onActionItemClickListener;
    }
}
