/*
 * Lists the user's own applications in three tabs typed "waiting", "pass" and "reject", each
 * backed by a MyApplyListFragment. Refreshing on workflow updates comes from the parent class.
 */
package com.jallerex.attendance.activity.apply;

import com.jallerex.attendance.R;
import com.jallerex.attendance.bean.TabListType;
import com.jallerex.attendance.fragment.BaseTabListFragment;
import com.jallerex.attendance.fragment.MyApplyListFragment;

public class MyApplyActivity extends BaseApplyListActivity {
	private static final TabListType[] TAB_LIST_TYPES = {new TabListType("waiting", R.string.app_com_applyFromMe002),
			new TabListType("pass", R.string.app_com_applyFromMe003), new TabListType("reject", R.string.app_com_applyFromMe004)};

	@Override
	protected TabListType[] getTabListTypes() {
		return TAB_LIST_TYPES;
	}

	@Override
	protected BaseTabListFragment newFragment() {
		return new MyApplyListFragment();
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_com_apply_myApply;
	}
}
