/*
 * Lists the companies the user belongs to and switches to the one tapped. init hides the create
 * button when VersionMode.isComix is set, shows a progress dialog and loads the list through
 * RemoteApiClient.inCompanys, filling the adapter on success or showing the message on failure.
 * The create and join buttons open web pages. A tap passes the row's company id to switchCompany,
 * and isSwitchingCompany blocks further taps until onResume clears it. When
 * syncContractDataFinished is called, the screen moves on to the main activity.
 */
package com.jallerex.attendance.activity.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.adapter.InCompanyAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.CompanyBaseActivity;
import com.jallerex.attendance.bean.InCompany;

import java.util.List;

public class SwitchCompanyActivity extends CompanyBaseActivity implements AdapterView.OnItemClickListener {

    ListView    companyListView;

    View        createCompanyBtn;

    View        joinCompanyBtn;

    private InCompanyAdapter inCompanyAdapter;

    private boolean isSwitchingCompany;

    private static final String JOIN_COMPANY_URL     = "/app/user/mode4joinCompany.htm";

    @Override
    protected void init(Bundle savedInstanceState) {
        if(VersionMode.isComix) {
            createCompanyBtn.setVisibility(View.GONE);
        }
        companyListView.setOnItemClickListener(this);
        // Starts with null data; reset fills it once the request succeeds.
        inCompanyAdapter = new InCompanyAdapter(this, null);
        companyListView.setAdapter(inCompanyAdapter);
        progressDialog.setMessage(this.getString(R.string.app_com_home_syncData));
        progressDialog.show();
        RemoteApiClient.inCompanys(new RemoteApiClient.ResponseHandler<List<InCompany>>() {
            @Override
            public void onSuccess(List<InCompany> result) {
                // The empty view and list data are applied only inside this null check on
                // progressDialog.
                if(null != progressDialog) {
                    progressDialog.dismiss();
                    setEmptyView(companyListView, getString(R.string.app_com_noCompany), R.drawable.ic_no_company);
                    inCompanyAdapter.reset(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
                // The toast is shown whether or not the dialog was present.
                showToast(message);
            }
        });

        createCompanyBtn.setOnClickListener(this);
        joinCompanyBtn.setOnClickListener(this);
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_chooseCompany;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_company;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here lets the user tap a company again after returning to this screen.
        isSwitchingCompany = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_company_btn:
                toWebView("/app/user/companyapply.htm");
                break;
            case R.id.join_company_btn:
                toWebView(JOIN_COMPANY_URL, R.string.app_com_joinTheCompany);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isSwitchingCompany) return;
        // Assumes each row's tag is a ViewHolder whose data is the company id as a Long.
        AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        Long companyId = (Long) viewHolder.getData();
        isSwitchingCompany = true;
        switchCompany(companyId);
    }

    @Override
    protected void syncContractDataFinished() {
        super.syncContractDataFinished();
        // Runs after the superclass handler finishes its own work.
        toMainActivity();
    }
}
