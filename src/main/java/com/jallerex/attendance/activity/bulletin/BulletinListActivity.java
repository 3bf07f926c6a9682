/*
 * Shows bulletins in two tabs, each page a BulletinListFragment given its tab's type string. Each
 * time the screen resumes, it asks the server whether the user may post bulletins and shows or
 * hides the header's right text button to match. Tapping that button opens the bulletin creation
 * page in a web view.
 */
package com.jallerex.attendance.activity.bulletin;

import android.view.View;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseTabListActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.TabListType;
import com.jallerex.attendance.fragment.BaseTabListFragment;
import com.jallerex.attendance.fragment.BulletinListFragment;

public class BulletinListActivity extends BaseTabListActivity {

    /**
     * Array order is tab order; the first string of each entry becomes the fragment's "type"
     * argument.
     */
    private static final TabListType[] TAB_LIST_TYPES = {
            new TabListType("YES", R.string.app_com_application_report003),
            new TabListType("NO", R.string.app_com_application_report002)
    };

    @Override
    protected TabListType[] getTabListTypes() {
        return TAB_LIST_TYPES;
    }

    @Override
    protected BaseTabListFragment newFragment() {
        return new BulletinListFragment();
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_application_report001;
    }

    @Override
    protected void onHeaderRightBtnClick(View view) {
        toWebView("/app/bulletin/create.htm", R.string.app_com_application_report005);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so a changed permission shows up when the user
        // comes back to this screen.
        RemoteApiClient.hasBulletinPermission(new RemoteApiClient.ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A null result is treated the same as no permission.
                if(result != null && result){
                    showRightTextBtn(R.string.app_com_application_report005);
                }else{
                    hideRightTextBtn();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
