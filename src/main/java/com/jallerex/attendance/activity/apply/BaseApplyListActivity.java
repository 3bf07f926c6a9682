/*
 * Refreshes every tab's list whenever a local broadcast with the workflow-update action arrives.
 * The receiver is registered in init and unregistered in onDestroy, so it only listens while this
 * screen exists.
 */
package com.jallerex.attendance.activity.apply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jallerex.attendance.activity.base.BaseTabListActivity;
import com.jallerex.attendance.fragment.BaseTabListFragment;

public abstract class BaseApplyListActivity extends BaseTabListActivity {

	private WorkflowUpdateReceiver workflowUpdateReceiver;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		//将预加载页面数设置为3
		viewPager.setOffscreenPageLimit(3);
		workflowUpdateReceiver = new WorkflowUpdateReceiver();
		localBroadcastManager.registerReceiver(workflowUpdateReceiver, new IntentFilter("com.jallerex.attendance.agents.workflowUpdate"));
	}

	@Override
	protected void onDestroy() {
		// The guard skips unregistering when no receiver was created or there is no broadcast
		// manager.
		if (workflowUpdateReceiver != null && localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(workflowUpdateReceiver);
		}
		super.onDestroy();
	}

	private void workflowUpdate() {
		// Every fragment is refreshed, not only the visible one, because the page limit set in
		// init keeps off-screen tabs alive.
		for (BaseTabListFragment fragment : fragmentList) {
			fragment.onRefresh();
		}
	}

	private class WorkflowUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			workflowUpdate();
		}

	}
}
