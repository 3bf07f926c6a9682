package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.VersionCheckResult;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.bean.company.CompanyVersionResult;
import com.jallerex.attendance.update.UpdateChecker;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Bound as optional, so this stays null when the layout has no such list.
     */
    @BindView(R.id.check_update_list)
    ListView checkUpdateListView;

    @BindView(R.id.version_text)
    TextView versionTextView;

    @BindView(R.id.company_copyright_text)
    TextView companyCopyrightTextView;

    private SettingAdapter updateAdapter;
    /**
     * Kept as a field so the versionCheck callback can change its value and tip after the list is
     * shown.
     */
    private SettingItem updateItem;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Without the list, no adapter and no updateItem are created.
        if (checkUpdateListView != null) {
            updateAdapter = new SettingAdapter(AboutActivity.this);
            updateItem = new SettingItem(getString(R.string.app_android_checkUpdate));
            updateAdapter.addItem(updateItem);

            // Row order is fixed: 0 is check update, 1 is new features (only when isNormal) and 2
            // is the test row (only when isNormal and debug). onItemClick maps clicks by these
            // positions.
            if (VersionMode.isNormal) {
                updateAdapter.addItem(new SettingItem(getString(R.string.app_com_newFeature)));

                if(AppContext.isDebug) {
                    // The setting defaults to 0, so the test row's tip stays off until a stored
                    // code is above 104.
                    int testVersionCode = AppContext.getInstance().getIntApplicationSetting("last_test_version_code", 0);
                    SettingItem testNewVersionItem = new SettingItem("测试新版本");
                    testNewVersionItem.setTip(testVersionCode > 104);
                    updateAdapter.addItem(testNewVersionItem);
                }
            }

            checkUpdateListView.setOnItemClickListener(this);
            checkUpdateListView.setAdapter(updateAdapter);
        }
        // The label is built from a fixed version string and a fixed epoch-millisecond instant,
        // formatted to the hour with the pattern yyyyMMddHH.
        versionTextView.setText( getString(R.string.app_android_versionHolder, "1.7.53", new DateTime(1573025297049L).toString ("yyyyMMddHH")));

        if(VersionMode.isAgents) {
            companyCopyrightTextView.setVisibility(View.GONE);
        }

        RemoteApiClient.companyVersion(new RemoteApiClient.ResponseHandler<CompanyVersionResult>() {
            @Override
            public void onSuccess(CompanyVersionResult result) {
                // Skips touching views once isDestory is set. A blank or missing server version
                // leaves the local label unchanged.
                if (isDestory) return;
                if (result != null && StringUtils.isNotBlank(result.getVersion())) {
                    versionTextView.setText(result.getVersion());
                }
            }

            // Failure is ignored, so the fixed label built above stays visible.
            @Override
            public void onFailure(String message) {
            }
        });

        RemoteApiClient.versionCheck(new RemoteApiClient.ResponseHandler<VersionCheckResult>() {
            @Override
            public void onSuccess(VersionCheckResult result) {
                // A server versionCode of 105 counts as new: the row shows the new-version text
                // and its tip turns on. A code of 104 or less shows the latest-version text with
                // no tip.
                boolean isNewVersion = result.getUpgradeRemind().getVersionCode() > 104;
                if(isNewVersion) {
                    updateItem.setValue(getResources().getString(R.string.app_android_newVersionHolder, result.getUpgradeRemind().getVersion()));
                } else {
                    updateItem.setValue(getString(R.string.app_android_lastVersion));
                }
                updateItem.setTip(isNewVersion);
                // Needed because updateItem is changed in place, and the list would not redraw
                // otherwise.
                updateAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the bound update list are handled. Positions 1 and 2 can only arrive
        // when those rows were added in init.
        if(parent == checkUpdateListView ) {
            switch (position) {
                case 0: //check update
                    UpdateChecker.checkForDialog(this);
                    break;
                case 1: //new feature
                    // Opens a relative help path through toWebView, titled with the new-feature
                    // string.
                    toWebView("/app/help/weixinList.htm", R.string.app_com_newFeature);
                    break;
                case 2: //test version
                    UpdateChecker.testCheckForDialog(this);
                    break;
            }
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_aboutUs;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
