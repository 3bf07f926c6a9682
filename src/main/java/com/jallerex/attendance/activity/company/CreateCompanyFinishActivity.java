/*
 * Shows the success page after a company is created: a grid of every CoreFunctionsTypeEnum value,
 * the account phone number and an administrator note. The phone and company name come from the
 * launching intent's "phone" and "companyName" extras. The back press is ignored and the header's
 * left button goes to the main activity, so the user cannot step back into the creation pages.
 */
package com.jallerex.attendance.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.CoreFunctionsAdapter;
import com.jallerex.attendance.base.CompanyBaseActivity;
import com.jallerex.attendance.cons.CoreFunctionsTypeEnum;

import java.util.Arrays;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;

/**
 * <h2>创建公司成功页</h2>
 */
public class CreateCompanyFinishActivity extends CompanyBaseActivity {

    // 核心功能列表
    @BindView(R.id.core_functions_grid)
    GridView coreFunctionsGridView;
    // 账号
    @BindView(R.id.finish_create_company_account_text)
    TextView finishCreateCompanyAccountTextView;

    // 公司名称
    @BindView(R.id.finish_create_company_name_text)
    TextView finishCreateCompanyNameTextView;

    @BindView(R.id.company_site_tip)
    TextView companySiteTipTextView;

    @Override
    protected void init(Bundle savedInstanceState) {
        // 展示全部核心功能
        CoreFunctionsAdapter coreFunctionsAdapter = new CoreFunctionsAdapter(this, Arrays.asList(CoreFunctionsTypeEnum.values()));
        coreFunctionsGridView.setAdapter(coreFunctionsAdapter);
        companySiteTipTextView.setText("登录体验更多功能");
        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("phone");
        String companyName = intent.getStringExtra("companyName");
        // A blank extra leaves the layout's own text in place.
        if (StringUtils.isNotBlank(phoneNumber)) {
            finishCreateCompanyAccountTextView.setText("账号:" + phoneNumber);
        }
        if (StringUtils.isNotBlank(companyName)) {
            // The company name only decides whether this fixed text is shown; the name itself is
            // never displayed.
            finishCreateCompanyNameTextView.setText("您是管理员");
        }
    }

    @Override
    protected void onHeaderLeftBtnClick(View v) {
        toMainActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_company_finish;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_home_patrol003;
    }

    @Override
    public void onBackPressed() {
    }
}
