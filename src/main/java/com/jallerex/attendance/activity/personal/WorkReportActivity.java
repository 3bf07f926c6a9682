/*
 * Shows the user's work reports in a two-tab list and lets them start a new report from templates
 * fetched from the server. On init the template request runs; only a non-empty result stores the
 * action-sheet items and makes the add button visible, and a click on that button opens an action
 * sheet with those items. Data set back by screens this one opened arrives in
 * onSetBackDataForOpenerReceive. A "read" mark marks the report read in the fragment at index 1
 * and marks its message read in MessageDao, and a "new report" mark refreshes the fragment at
 * index 0.
 */
package com.jallerex.attendance.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseTabListActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.TabListType;
import com.jallerex.attendance.bean.WorkReportTemplateData;
import com.jallerex.attendance.bean.common.ActionSheetItem;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.fragment.BaseTabListFragment;
import com.jallerex.attendance.fragment.MyWorkReportListFragment;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WorkReportActivity extends BaseTabListActivity {

    /**
     * Mark sent back when a report has been opened; its data map may carry "reportId" and
     * "messageId".
     */
    private static final String SET_BACK_KEY = "work_report_read_key"; // 工作报告

    /**
     * Mark sent back after a new report is published; it triggers a refresh of the first fragment.
     */
    private static final String NEW_WORK_REPORT_KEY = "reportData"; // 新工作报告

    /**
     * Tab order matters, because onSetBackDataForOpenerReceive reaches fragments by position 0 and
     * 1.
     */
    private static final TabListType[] TAB_LIST_TYPES = new TabListType[]{
            new TabListType("3", R.string.app_com_application_log001),
            new TabListType("0", R.string.app_com_application_log002)};

    /**
     * Filled in by WorkReportActivity_ViewBinding. Its starting visibility comes from the layout,
     * and only a successful template fetch sets it to VISIBLE.
     */
    Button addBtn;

    /**
     * Stays null until the template request returns a non-empty list; newWorkReport passes it on
     * as is.
     */
    private List<ActionSheetItem> actionSheetItemList;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // bind dereferences addBtn, so the view must already be bound when init runs.
        bind();
        initView();
    }

    private void bind() {
        addBtn.setOnClickListener(this);
    }

    private void initView() {

        // The request is asynchronous and a failure is ignored, so the button and the item list
        // simply keep their previous state.
        RemoteApiClient.getWorkReportTemplates(new RemoteApiClient.ResponseHandler<WorkReportTemplateData>() {
            @Override
            public void onSuccess(WorkReportTemplateData data) throws Exception {
                // This local shadows the field and is copied into it only when it has at least one
                // item.
                List<ActionSheetItem> actionSheetItemList = data.getActionUnit();
                if (actionSheetItemList != null && actionSheetItemList.size() > 0) {
                    WorkReportActivity.this.actionSheetItemList = actionSheetItemList;
                    // 显示添加按钮
                    addBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_report_list;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_application_log003;
    }


    @Override
    protected TabListType[] getTabListTypes() {
        return TAB_LIST_TYPES;
    }

    @Override
    protected BaseTabListFragment newFragment() {
        return new MyWorkReportListFragment();
    }


    @Override
    protected boolean needRegisterSetBackDataForOpener() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so its own click handling is kept, and only then is addBtn
        // checked.
        super.onClick(v);
        // addBtn
        if (v == addBtn) {
            newWorkReport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 发布新的工作报告
     */
    private void newWorkReport() {
        // Passes the template items fetched in initView straight to the base-class action sheet.
        showActionSheetDialog(actionSheetItemList);
    }

    @Override
    protected void onSetBackDataForOpenerReceive(String mark, Object data) {
        super.onSetBackDataForOpenerReceive(mark, data);
        // work reports key
        if (StringUtils.equals(SET_BACK_KEY, mark)) {
            // Only a Map payload is read; any other data for this mark is ignored.
            if (data != null && data instanceof Map) {
                Map map = (Map) data;
                Object reportIdObj = map.get("reportId");
                Object messageIdObj = map.get("messageId");
                // Ids are expected as Double values, so 12.0 becomes report id 12; an Integer or
                // Long here is skipped.
                if (reportIdObj != null && reportIdObj instanceof Double) {
                    Integer reportId = ((Double) reportIdObj).intValue();
                    // Index 1 is read, so at least two fragments are needed; fewer means the
                    // report is not marked.
                    if (fragmentList != null && fragmentList.size() > 1) {
                        BaseTabListFragment baseListFragment = fragmentList.get(1);
                        if (baseListFragment instanceof MyWorkReportListFragment) {
                            ((MyWorkReportListFragment) baseListFragment).markRead(reportId);
                        }
                    }
                }
                // 标记已读
                if (messageIdObj != null && messageIdObj instanceof Double) {
                    // A value of 345.0 becomes message id 345L. This runs even when no report id
                    // was present.
                    long messageId =((Double) messageIdObj).longValue();
                    MessageDao.getInstance().makeReadByMessageId(messageId);
                }
            }
        } else if(StringUtils.equals(NEW_WORK_REPORT_KEY, mark)){
            // Only the first fragment is refreshed after a new report.
            if (fragmentList != null && fragmentList.size() > 0) {
                BaseTabListFragment baseListFragment = fragmentList.get(0);
                if (baseListFragment != null) {
                    baseListFragment.onRefresh();
                }
            }
        }
    }
}
