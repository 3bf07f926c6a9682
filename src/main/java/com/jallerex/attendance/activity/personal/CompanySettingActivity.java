/*
 * Shows the company profile as a four-row list (full name, short name, industry, address) and
 * sends each row to its editing screen. onResume re-reads the cached Company every time the screen
 * comes to the front and fills the rows from it. onActivityResult either patches a row from
 * returned extras or, for industry, sends the chosen industry id to the server through
 * editCompanyIndustry, whose reply replaces the cached company. Request codes link each launch to
 * its result: 701 full name, 702 short name, 700 industry, 704 address.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.Industry;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.company.CompanyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanySettingActivity extends BaseActivity {

    ListView companySettingListView;

    private SettingAdapter companySettingAdapter;

    /**
     * The row objects are kept as fields so later code can set their values in place and call
     * notifyDataSetChanged instead of rebuilding the list.
     */
    private SettingItem companyNameSettingItem;          // 公司全称
    private SettingItem companyShortNameSettingItem;     // 公司简称
    private SettingItem companyIndustrySettingItem;      // 公司行业
    private SettingItem companyAddressSettingItem;       // 公司地址

    /**
     * Snapshot of the cached company, refreshed in onResume; the click handler reads it, so it is
     * null before the first onResume and whenever the cache holds none.
     */
    private Company company;

    @Override
    protected void init(Bundle savedInstanceState) {
        List<SettingItem> settingItems = new ArrayList<>();

        companyNameSettingItem = new SettingItem(getString(R.string.app_com_companyName));
        companyShortNameSettingItem = new SettingItem(getString(R.string.app_com_companyShortName));
        companyIndustrySettingItem = new SettingItem(getString(R.string.app_com_companyIndustry));
        companyAddressSettingItem = new SettingItem(getString(R.string.app_com_companyAddress));

        // Insertion order fixes the list positions 0 to 3 that the click switch depends on, so
        // reordering these rows means changing the switch too.
        settingItems.add(companyNameSettingItem);
        settingItems.add(companyShortNameSettingItem);
        settingItems.add(companyIndustrySettingItem);
        settingItems.add(companyAddressSettingItem);

        companySettingAdapter = new SettingAdapter(this, settingItems);
        companySettingListView.setAdapter(companySettingAdapter);
        companySettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Every launched screen receives the whole company as an extra, besides the single
                // name extras added for rows 0 and 1.
                intent.putExtra("company", company);
                switch (position) {
                    // Rows 0 and 1 open the same screen, and only one of the two name extras is
                    // set; that extra decides whether the screen edits the full or the short name.
                    case 0:
                        intent.setClass(CompanySettingActivity.this, CompanyNameSettingActivity.class);
                        intent.putExtra("companyName", company != null ? company.getCompanyName() : null);
                        startActivityForResult(intent, 701);
                        break;
                    case 1:
                        intent.setClass(CompanySettingActivity.this, CompanyNameSettingActivity.class);
                        intent.putExtra("shortName", company != null ? company.getShortName() : null);
                        startActivityForResult(intent, 702);
                        break;
                    case 2:
                        intent.setClass(CompanySettingActivity.this, IndustryChooseActivity.class);
                        startActivityForResult(intent, 700);
                        break;
                    case 3:
                        // No result case exists for 704, so this row changes only when onResume
                        // re-reads the cached company.
                        intent.setClass(CompanySettingActivity.this, CompanyAddressSettingActivity.class);
                        startActivityForResult(intent, 704);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        company = getAppContext().getCompany();
        String industryName = null;
        if (company != null) {
            companyNameSettingItem.setValue(company.getCompanyName());
            String shortName = company.getShortName();
            companyShortNameSettingItem.setValue(shortName);
            // The parts are joined with no separators; for example, "A", "B", "C", "D" give
            // "ABCD".
            companyAddressSettingItem.setValue(company.getProvince() + company.getCity() + company.getDistrict() + company.getAddress());
            industryName = company.getIndustryName();
        }
        // When the industry name is missing or empty, or there is no company, the row is set to an
        // empty string rather than keeping its old value.
        if (industryName == null || industryName.isEmpty()) {
            industryName = "";
        }
        companyIndustrySettingItem.setValue(industryName);
        companySettingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 700:
                    // The industry screen returns a serializable Industry, and only its id is sent
                    // to the server.
                    final Industry industry = (Industry) data.getSerializableExtra("industry");
                    Map params = new HashMap();
                    params.put("industry", industry.getId());
                    editCompanyIndustry(params);
                    break;
                case 701:
                    // The name screen returns the saved name under the key it was given, which
                    // refreshes this row directly.
                    companyNameSettingItem.setValue(data.getStringExtra("companyName"));
                    companySettingAdapter.notifyDataSetChanged();
                    break;
                case 702:
                    companyShortNameSettingItem.setValue(data.getStringExtra("shortName"));
                    companySettingAdapter.notifyDataSetChanged();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存公司行业
     */
    private void editCompanyIndustry(Map<String, Object> params) {
        RemoteApiClient.editCompanyInfo(params, new RemoteApiClient.ResponseHandler<CompanyInfo>() {
            @Override
            public void onSuccess(CompanyInfo result) {
                // The whole reply replaces the cached company, unlike the name screen, which
                // copies only the two name fields into the existing object.
                getAppContext().saveCompany(result);
                companyIndustrySettingItem.setValue(result.getIndustryName());
                companySettingAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personal_companyInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_setting;
    }
}
