/*
 * Workflow home screen: server-supplied application categories in a list, entry buttons for the
 * user's applications and approvals, and a badge for items waiting for approval. Categories load
 * once in init, and each category's items are padded with nulls to whole rows of four. The badge
 * reloads on every resume. VersionMode.isComix chooses the badge source and adds a settings
 * button. The count from the other path is handed to MyApprovalActivity through the APPLY_COUNT
 * extra.
 */
package com.jallerex.attendance.activity.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.activity.personal.PersonalSettingActivity;
import com.jallerex.attendance.adapter.apply.ApplyCategoryListViewAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.apply.ApplyType;
import com.jallerex.attendance.bean.apply.NewVersionApplyType;
import com.jallerex.attendance.bean.common.PageList;

import java.util.List;

/**
 * 工作流(新版)
 */
public class NewVersionApplyActivity extends BaseActivity {
    /**
     * Intent extra key that MyApprovalActivity reads for its first tab's count.
     */
    public static final String APPLY_COUNT = "APPLY_COUNT";

    @BindView(R.id.my_apply_btn)
    View myApplyBtn;

    @BindView(R.id.my_approval_btn)
    View myApprovalBtn;

    @BindView(R.id.apply_category_container)
    ListView applyCategoryContainer;

    @BindView(R.id.new_approval_tip)
    TextView newApprovalTipView;

    @BindView(R.id.new_approval_count)
    TextView newApprovalCountTextView;

    @BindView(R.id.right_text_btn)
    TextView btnRightText;

    /**
     * Set from a positive dealwithCount reply; it stays 0 in isComix mode.
     */
    private int applyCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_version_apply;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        RemoteApiClient.getApplys(new RemoteApiClient.ResponseHandler<List<NewVersionApplyType>>() {
            @Override
            public void onSuccess(List<NewVersionApplyType> newVersionApplyTypes) {

                // A null or empty response leaves the list without an adapter.
                if (newVersionApplyTypes != null && newVersionApplyTypes.size() > 0) {
                    for (NewVersionApplyType applyType : newVersionApplyTypes) {
                        // Padding happens before the adapter is built, so the adapter receives
                        // lists already padded.
                        initApplyTypeList(applyType.getItems());
                    }

                    ApplyCategoryListViewAdapter adapter = new ApplyCategoryListViewAdapter(NewVersionApplyActivity.this,
                            newVersionApplyTypes);
                    adapter.setOnItemClickListener(getOnActionItemClickListener());
                    applyCategoryContainer.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
        // This activity is the click listener; onClick routes by view id.
        myApplyBtn.setOnClickListener(this);
        myApprovalBtn.setOnClickListener(this);
        if (VersionMode.isComix) {
            btnRightText.setVisibility(View.VISIBLE);
            btnRightText.setText(R.string.app_com_setting);
            btnRightText.setOnClickListener(this);
        }
    }

    private void initApplyTypeList(List<ApplyType> applyTypes) {
        if (applyTypes != null) {
            //用null补齐到4的倍数
            int itemMod = applyTypes.size() % 4;
            // The cases fall through, so remainder 1 adds three nulls, 2 adds two and 3 adds one;
            // 5 items become 8, and a multiple of 4 is left alone. The list is changed in place
            // and must accept add.
            switch (itemMod) {
                case 1:
                    applyTypes.add(null);
                case 2:
                    applyTypes.add(null);
                case 3:
                    applyTypes.add(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the badge reflects approvals handled on other screens.
        if (VersionMode.isComix) {
            // Uses the result size of the list for type "1", the same type as MyApprovalActivity's
            // first tab.
            RemoteApiClient.myApprovalList("1", 0, new RemoteApiClient.ResponseHandler<PageList>() {
                @Override
                public void onSuccess(PageList result) throws Exception {
                    if (result.getSize() > 0) {
                        // The badge views come from optional bindings and may be null, hence the
                        // checks.
                        if (newApprovalCountTextView != null) {
                            newApprovalCountTextView.setVisibility(View.VISIBLE);
                            newApprovalCountTextView.setText(String.valueOf(result.getSize()));
                        }
                    }

                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });
        } else {
            RemoteApiClient.dealwithCount(new RemoteApiClient.ResponseHandler<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    if (newApprovalTipView != null) {
                        if (count > 0) {
                            applyCount = count;
                            newApprovalTipView.setVisibility(View.VISIBLE);
                            // Counts above 99 show a fixed short marker instead of digits; for
                            // example, 150 is not printed.
                            newApprovalTipView.setText(count > 99 ? "…" : String.valueOf(count));
                        } else {
                            newApprovalTipView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    showToast(msg);
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        // Views without a matching case are ignored.
        switch (view.getId()) {
            case R.id.my_apply_btn:
                startActivity(MyApplyActivity.class);
                break;
            case R.id.my_approval_btn:
                Intent intent = new Intent(this,MyApprovalActivity.class);
                intent.putExtra(APPLY_COUNT,applyCount);
                startActivity(intent);
                break;
            case R.id.right_text_btn:
                startActivity(PersonalSettingActivity.class);
                break;
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_apply_operation007;
    }
}
