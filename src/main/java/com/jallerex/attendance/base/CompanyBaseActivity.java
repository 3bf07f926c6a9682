/*
 * Base activity for company setup screens that turns off the company check, fills an optional
 * step-indicator grid and owns a progress dialog that closes when contract data sync finishes. The
 * dialog is built before the superclass setup, and the grid adapter is set after it.
 */
package com.jallerex.attendance.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.CreateCompanyProgressAdapter;
import com.jallerex.attendance.util.ProgressDialogBuilder;

public abstract class CompanyBaseActivity extends BaseActivity {

    @Nullable
    @BindView(R.id.progress_grid)
    GridView progressGridView;
    protected ProgressDialog progressDialog;

    /**
     * 返回需要显示的步骤数目
     * @return 步骤数目
     */
    public int getProgressStep(){
        // Defaults to one step; subclasses override this to show more steps in the grid.
        return 1;
    }

    /**
     * 修改 checkCompany()方法
     * @return 不校验公司
     */
    @Override
    protected boolean checkCompany() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The dialog is built before super.onCreate, so progressDialog is already set when the
        // superclass setup runs.
        progressDialog = ProgressDialogBuilder.getProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        // The grid is optional and stays null when the layout has no progress_grid view, in which
        // case no adapter is set.
        if(progressGridView != null){
            progressGridView.setAdapter(new CreateCompanyProgressAdapter(this, getProgressStep()));
        }
    }

    @Override
    protected void syncContractDataFinished() {
        // Dismisses only when the dialog is showing, so a sync that finishes without the dialog
        // open does nothing.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
