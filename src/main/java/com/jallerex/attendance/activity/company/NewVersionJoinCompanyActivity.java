/*
 * Entry page for a user with no company, offering three choices: join by scanning a QR code, join
 * by short code, or create a company. Short code and create open web pages by path. Scanning
 * starts ScanQRCodeActivity with request code 300 and opens the returned text in a web view. When
 * VersionMode.isComix is set, the create link is hidden.
 */
package com.jallerex.attendance.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;

public class NewVersionJoinCompanyActivity extends NoCheckLoginBaseActivity {

    @BindView(R.id.exit_tv)
    TextView exitJoinCompanyTextView;

    @BindView(R.id.scan_join_company_btn)
    LinearLayout scanJoinCompanyBtn;

    @BindView(R.id.shortcode_join_company_btn)
    LinearLayout shortcodeJoinCompanyBtn;

    @BindView(R.id.create_company_tv)
    TextView createCompanyTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_version_join_company;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (VersionMode.isComix) {
            // The listener is still attached below, but a GONE view cannot be clicked.
            createCompanyTextView.setVisibility(View.GONE);
        }
        exitJoinCompanyTextView.setOnClickListener(this);
        scanJoinCompanyBtn.setOnClickListener(this);
        shortcodeJoinCompanyBtn.setOnClickListener(this);
        createCompanyTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_tv:
                exitJoinCompany();
                break;
            case R.id.scan_join_company_btn:
                sacnJoinCompany();
                break;
            case R.id.shortcode_join_company_btn:
                shortCodeJoinCompany();
                break;
            case R.id.create_company_tv:
                createCompany();
                break;
        }
    }


    private void createCompany() {
        toWebView("/forward_webfront/app/company/index.html#/create");
    }

    private void shortCodeJoinCompany() {
        toWebView("/app/user/page4input.htm");
    }

    private void sacnJoinCompany() {
        // The result comes back to onActivityResult under 300.
        startActivityForResult(new Intent(this, ScanQRCodeActivity.class), 300);
    }

    /**
     * 取消加入企业
     */
    private void exitJoinCompany() {
        // Closes only this page, so whatever screen is beneath it resumes.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, from any request, shows the invalid-QR message. An OK result with
        // another request code does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 300) {
                if (data != null) {
                    // Non-blank scan text is logged and passed to toWebView unchanged as the
                    // target. Blank text or missing data falls back to the invalid-QR toast.
                    String result = data.getStringExtra("result");
                    if (StringUtils.isNotBlank(result)) {
                        Log.e("-----scan url", result);
                        toWebView(result);
                    } else {
                        showToast(getString(R.string.app_android_scanUserfulQR));
                    }
                } else {
                    showToast(getString(R.string.app_android_scanUserfulQR));
                }
            }
        } else {
            showToast(getString(R.string.app_android_scanUserfulQR));
        }
    }

}
