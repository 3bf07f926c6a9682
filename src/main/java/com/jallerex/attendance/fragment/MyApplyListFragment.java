/*
 * Tab list of the user's own applications built on BaseTabListFragment. newAdapter supplies the
 * rows, and pullData requests one page for the search text with this fragment as the response
 * handler.
 */
package com.jallerex.attendance.fragment;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.apply.MyApplyAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;

/**
 * 我的申请
 */
public class MyApplyListFragment extends BaseTabListFragment {

    @Override
    protected AbstractBaseAdapter newAdapter() {
        AbstractBaseAdapter adapter = new MyApplyAdapter(activity, null);
        return adapter;
    }

    @Override
    protected void pullData(String searchName, int page) {
        // myApplyList：请求“我的申请”数据
        RemoteApiClient.myApplyList(searchName, page, this);
    }

    @Override
    protected int getListEmptyTextResId() {
        // Text shown when the list is empty.
        return R.string.app_com_applyFromMe005;
    }

}
