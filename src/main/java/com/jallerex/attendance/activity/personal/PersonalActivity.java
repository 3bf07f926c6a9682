/*
 * Shows the "me" page: employee name, position, avatar and company name above several ListViews of
 * SettingItem rows. init builds the rows once, and which rows appear depends on an app context
 * flag, company permission, admin status and VersionMode. On each resume the header is refreshed
 * from cached employee and company data, and the settings row is flagged when a higher version
 * code has been stored. All lists share one item click handler that maps a row's icon resource to
 * a screen or web page, so the icon id doubles as the row's identity.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;
import com.jallerex.attendance.cons.CompanyPermissonEnum;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    View personalInfoView;

    CircleImageView profileImageView;

    TextView nameTextView;

    TextView positionTextView;

    TextView companyNameTextView;

    ListView managerListView;

    ListView companyListView;

    ListView settingListView;

    ListView additionalInformationListView;

    //专属客户经理
    ListView customerCenterListView;

    private SettingAdapter settingAdapter;
    /**
     * The settings list's only row, kept so versionCheck can toggle its tip flag.
     */
    private SettingItem settingItem;
    private boolean hasMoreData;
    private boolean isHmcArchives;

    @Override
    protected void init(Bundle savedInstanceState) {
        List<SettingItem> customerCenter = new ArrayList<>();
        // The customer center list is filled and shown only when this flag is true. Otherwise it
        // gets no adapter and keeps its layout visibility, though its click listener is still
        // attached below.
        if(getAppContext().getCustomerCenter()){
            customerCenterListView.setVisibility(View.VISIBLE);
            customerCenter.add(new SettingItem(R.drawable.ic_personal_customer_center,
                    getString(R.string.app_com_personal_exclusiveCustomerManager)));
            customerCenterListView.setAdapter(new SettingAdapter(this, customerCenter));
        }

        List<SettingItem> companys = new ArrayList<>();
        companys.add(new SettingItem(R.drawable.ic_personal_home,
                getString(R.string.app_com_personal_siwtchCompany)));
        companys.add(new SettingItem(R.drawable.ic_personal_company,
                getString(R.string.app_com_personal_companyInfo)));
        // The help center row appears only in normal VersionMode.
        if(VersionMode.isNormal) {
            companys.add(new SettingItem(R.drawable.ic_personal_help, getString(R.string.app_com_personal_helpCenter)));
        }

        //manager
        List<SettingItem> managers = new ArrayList<>();
        // Device management needs the DEVICE company permission outside Comix mode, while legwork
        // settings need admin rights.
        if(AppContext.hasCompanyPermission(CompanyPermissonEnum.DEVICE)
                && !VersionMode.isComix){
            managers.add(new SettingItem(R.drawable.ic_personal_device,
                    getString(R.string.app_com_personal_deviceManagement)));
        }

        if(AppContext.isAdmin()){
            managers.add(new SettingItem(R.drawable.ic_personal_legwork,
                    getString(R.string.app_com_personal_legworkSetting)));
        }

        // Hides the manager section when neither row qualifies, instead of showing an empty list.
        if(managers.isEmpty()){
            managerListView.setVisibility(View.GONE);
        }else{
            managerListView.setAdapter(new SettingAdapter(this, managers));
        }

        List<SettingItem> settings = new ArrayList<>();
        // Kept in a field because versionCheck updates this same object later.
        settingItem = new SettingItem(R.drawable.ic_personal_setting, getString(R.string.app_com_setting));
        settings.add(settingItem);

        companyListView.setAdapter(new SettingAdapter(this, companys));
        settingAdapter = new SettingAdapter(this, settings);
        settingListView.setAdapter(settingAdapter);

        companyListView.setOnItemClickListener(this);
        managerListView.setOnItemClickListener(this);
        settingListView.setOnItemClickListener(this);
        customerCenterListView.setOnItemClickListener(this);

        additionalInformationListView.setOnItemClickListener(this);

        // Routes header taps to this activity's onClick override below.
        personalInfoView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes saved to the app context while away, such as a new
        // avatar from PersonalInfoActivity or a switched company, show on return.
        initView();
        versionCheck();

    }



    private void versionCheck() {


        // Both settings default to 0 when absent, which never exceeds 104, so no tip shows.
        // Example: a stored last_version_code of 105 shows the tip; 104 shows it only if the test
        // code exceeds 104.
        int version_code = AppContext.getInstance().getIntApplicationSetting("last_version_code", 0);
        int test_version_code = AppContext.getInstance().getIntApplicationSetting("last_test_version_code", 0);

        // 104 is this build's version code
        settingItem.setTip(version_code > 104 ||
                test_version_code > 104);
        // setTip changes the item in place, so the adapter must be told to redraw the row.
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the personal info header is handled here; list rows go through onItemClick.
        switch (v.getId()){
            case R.id.personal_info:
                startActivity(PersonalInfoActivity.class);
                break;
        }
    }

    private void initView() {

        EmployeeInfo employeeInfo = getAppContext().getEmployeeInfo();

        // With no cached employee, the name, position and avatar keep whatever they last showed.
        if(employeeInfo != null){
            nameTextView.setText(employeeInfo.getName());
            positionTextView.setText(employeeInfo.getPosition());

            ImageUtils.loadImage(this,profileImageView,employeeInfo, ImageSizeType.Large);
        }

        Company company = getAppContext().getCompany();
        if(company != null){
            companyNameTextView.setText(company.getCompanyName());

        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_home_me;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();

        // Row views without a tag are ignored.
        if(tag == null)
            return;

        if(tag instanceof AbstractBaseAdapter.ViewHolder) {

            SettingItem settingItem = (SettingItem) ((AbstractBaseAdapter.ViewHolder) tag).getData();

            // Dispatches on the row's icon resource. A row whose icon has no case does nothing,
            // and two rows sharing an icon would open the same target.
            switch (settingItem.getIcon()) {
                case R.drawable.ic_personal_company:
                    startActivity(CompanySettingActivity.class);
                    break;
                case R.drawable.ic_personal_device:
                    startActivity(DeviceSettingActivity.class);
                    break;
                case R.drawable.ic_personal_home:
                    startActivity(SwitchCompanyActivity.class);
                    break;
                case R.drawable.ic_personal_setting:
                    startActivity(PersonalSettingActivity.class);
                    break;
                case R.drawable.ic_personal_shift:
                    toWebView("/app/attendance/schPrompt.htm", R.string.app_com_personal_dutyONOFFSetting);
                    break;
                case R.drawable.ic_personal_help:
                    toHelpWebview();
                    break;
                case R.drawable.ic_personal_seller:
                    toWebView("/app/sales/index.htm", "");
                    break;
                case R.drawable.ic_personal_legwork:
                    toWebView("/app/attendance/empLegworkSettings.htm", R.string.app_com_personal_legworkSetting);
                    break;
                case R.drawable.ic_personal_customer_center:
                    toWebView("/app/customer/getCustomerCenterInfo.htm", R.string.app_com_personal_exclusiveCustomerManager);
                    break;
            }
        }
    }

    /**
     * Starts WebViewActivity directly with only a "url" extra holding a relative path.
     */
    private void toHelpWebview(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "/app/help/course.htm");
        startActivity(intent);
    }
}
