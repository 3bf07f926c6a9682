/*
 * Lists work reports for one tab type and keeps the first tab's label in step with a count fetched
 * from the server. pullData asks for that count only on the first page of type 0 and writes it
 * into the tab text. markRead later lowers the same count locally as items are marked, without
 * asking the server again.
 */
package com.jallerex.attendance.fragment;

import android.support.annotation.StringRes;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.WorkReportAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.WorkReportInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyWorkReportListFragment extends BaseTabListFragment {

    /**
     * 未读数量
     */
    private int count = 0;

    @Override
    protected AbstractBaseAdapter newAdapter() {
        return new WorkReportAdapter(activity, null, type);
    }

    @Override
    protected void pullData(String type, int pageIndex) {
        // Only a reload of the first page for type 0 refreshes the count; paging further and other
        // types reuse the last value.
        if (pageIndex == 0 && StringUtils.equals(type, "0")) {
            unReadCount();
        }
        RemoteApiClient.myWorkReportList(type, pageIndex, this);
    }

    /**
     * 未读
     */
    private void unReadCount() {
        RemoteApiClient.getWorkReportCount(new RemoteApiClient.ResponseHandler<Integer>() {
            @Override
            public void onSuccess(Integer result) throws Exception {
                // A null result leaves count and the tab text unchanged; failures are ignored.
                if (result != null) {
                    MyWorkReportListFragment.this.count = result;
                    setFirstTabText(count);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * 设置报告条目文字
     *
     * @param count
     */
    private void setFirstTabText(int count) {
        // With count 3 the tab shows the holder string filled with 3; at 0 or below it shows the
        // plain label. Does nothing while tab is null.
        if (tab != null) {
            tab.setText(
                    count > 0
                            ? getString(R.string.app_android_workreportReceivedHolder, count)
                            : getString(R.string.app_com_application_log002));
        }
    }

    /**
     * 标记已读
     *
     * @param reportId
     */
    public void markRead(Integer reportId) {
        // Only the first item whose report id equals reportId changes. If its isRead is 1, count
        // drops by one and the tab is relabelled; isRead is then set to 0, so a repeat call for
        // the same id doesn't lower the count twice.
        if (reportId == null
                || adapter == null
                || !(adapter instanceof WorkReportAdapter)) {
            return;
        }

        List<WorkReportInfo> infos = (List<WorkReportInfo>) adapter.getItems();
        for (WorkReportInfo info : infos) {
            Integer id = info.getReportId();
            if (id == null || !id.equals(reportId)) {
                continue;
            }

            Integer isRead = info.getIsRead();
            if (isRead != null && isRead == 1) {
                --count;
                setFirstTabText(count);
            }

            info.setIsRead(0);

            break;
        }
        // The adapter is notified even when no item matched.
        adapter.notifyDataSetChanged();
    }

    @StringRes
    @Override
    protected int getListEmptyTextResId() {
        // Types 0 and 3 share one empty text; every other type returns 0.
        switch (type) {
            case "0":
            case "3":
                return R.string.app_com_application_log004;
            default:
                return 0;
        }
    }
}
