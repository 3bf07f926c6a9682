/*
 * Edits either the company's full name or its short name on one screen, with the mode chosen by
 * which intent extra arrives non-blank. init fills the input with that value and records the mode
 * in isCompanyName. The header confirm button reads the trimmed input, rejects empty text, and
 * sends a one-key map to RemoteApiClient.editCompanyInfo. On success the cached Company takes the
 * server's reply, a local company-update broadcast goes out, and the edited name goes back to the
 * caller as the activity result.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.company.CompanyInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CompanyNameSettingActivity extends BaseActivity {
    EditText companyNameInput;

    /**
     * True in full-name mode and false in short-name mode; it also picks the request key and which
     * empty-input toast is shown.
     */
    private boolean isCompanyName = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        showRightTextBtn(R.string.app_com_confirm);
        String companyName = getIntent().getStringExtra("companyName");
        String shortName = getIntent().getStringExtra("shortName");

        // A blank or missing companyName switches to short-name mode, so a caller that wants
        // short-name editing must leave companyName out. For example, companyName "" with
        // shortName "AB" edits the short name.
        isCompanyName = StringUtils.isNotBlank(companyName);
        String confirmTitle = isCompanyName ? companyName : shortName;
        setText(companyNameInput, confirmTitle);
    }

    @Override
    protected void onHeaderRightBtnClick(View view) {
        Map<String, Object> params = new HashMap<>();

        final String name = getTrimText(companyNameInput);
        if (TextUtils.isEmpty(name)) {
            showToast(isCompanyName ? R.string.app_com_re_enterName : R.string.app_android_companySimpleNameEmpty);
            return;
        }

        // The same key names both the request field and the result extra, so the caller reads back
        // exactly the field it asked to edit.
        final String key = isCompanyName ? "companyName" : "shortName";
        params.put(key, name);

        RemoteApiClient.editCompanyInfo(params, new RemoteApiClient.ResponseHandler<CompanyInfo>() {
            @Override
            public void onSuccess(CompanyInfo result) {
                Company company = getAppContext().getCompany();
                // Both names are copied from the reply, not just the edited one, so the cache
                // matches what the server returned.
                company.setCompanyName(result.getCompanyName());
                company.setShortName(result.getShortName());
                getAppContext().saveCompany(company);

                // The broadcast goes out after the cache is saved, so any receiver that reads the
                // cached company sees the new names.
                sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.companyUpdate"));

                // The launching intent is reused as the result, so it keeps its original extras
                // and gains the edited name under the same key.
                Intent intent = getIntent();
                intent.putExtra(key, name);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_edit;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_name_setting;
    }
}
