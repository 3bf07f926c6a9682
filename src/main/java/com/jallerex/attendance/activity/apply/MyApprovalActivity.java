/*
 * Shows approvals assigned to the user in three tabs typed "1", "2" and "3", with header buttons
 * for batch mode and a side filter dialog. When a tab is selected, its ApprovalConfig is fetched
 * once and cached by type. That config decides which header buttons appear, gives the list
 * fragment its batch URL and seeds the filter conditions. Filter state per type lives in three
 * maps: a live object edited in the dialog, a JSON snapshot of the last applied search, and a JSON
 * snapshot of the server default used by reset.
 */
package com.jallerex.attendance.activity.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.condition.ConditionAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.TabListType;
import com.jallerex.attendance.bean.apply.ApprovalConfig;
import com.jallerex.attendance.bean.condition.ConditionItem;
import com.jallerex.attendance.bean.condition.ConditionResult;
import com.jallerex.attendance.fragment.BaseTabListFragment;
import com.jallerex.attendance.fragment.MyApprovalListFragment;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.widget.DialogViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MyApprovalActivity extends BaseApplyListActivity {
	private static final TabListType[] TAB_LIST_TYPES = {new TabListType("1", R.string.app_com_IApproved002),
			new TabListType("2", R.string.app_com_IApproved003), new TabListType("3", R.string.app_com_IApproved004)};
	/**
	 * Server config per tab type; it stays absent until the listConfig call for that type
	 * succeeds.
	 */
	private Map<String, ApprovalConfig> approvalConfigMap;
	/**
	 * Live ConditionResult per tab type, shown and edited in the filter dialog.
	 */
	private Map<String, ConditionResult> conditionResultCacheMap;
	/**
	 * JSON of the last applied conditions per type; the dialog reopens from this, so edits that
	 * were never searched are dropped.
	 */
	private Map<String, String> conditionResultJsonMap;
	/**
	 * JSON of the server's default conditions per type, restored by the reset button.
	 */
	private Map<String, String> conditionResultInitJsonMap;

	private int currentIndex = 0;
	private State batchState = State.CLOSE;
	/**
	 * One pending count per tab, but only the first slot is read for titles.
	 */
	private int[] applyCountArray = new int[TAB_LIST_TYPES.length];

	@Override
	protected void init(Bundle savedInstanceState) {
		// The count passed from NewVersionApplyActivity is stored before the base setup runs,
		// ready for the first tab's title.
		setTabCount(0, getIntent().getIntExtra(NewVersionApplyActivity.APPLY_COUNT, 0));
		super.init(savedInstanceState);
		approvalConfigMap = new HashMap<>();
		conditionResultCacheMap = new HashMap<>();
		conditionResultJsonMap = new HashMap<>();
		conditionResultInitJsonMap = new HashMap<>();
		// Called explicitly so the first tab loads its config and header buttons without a page
		// change.
		onPageSelected(0);

	}

	public void setTabCount(int index, int count) {
		// An out-of-range index is silently ignored.
		try {
			applyCountArray[index] = count;
		} catch (Exception e) {
		}
	}

	public int getTabCount(int index) {
		// Returns 0 for an index outside the array.
		try {
			return applyCountArray[index];
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onHeaderRightBtnClick(View v) {
		showCondition();
	}

	@Override
	protected void onHeaderRightOptionBtnClick(View v) {
		// Each click flips batch mode; the button label follows through initRightBtns, and only
		// the current tab's fragment is told.
		batchState = batchState.getToggle();
		initRightBtns();
		BaseTabListFragment fragment = getCurrentTabListFragment();
		if (fragment instanceof MyApprovalListFragment) {
			((MyApprovalListFragment) fragment).setBatching(batchState == State.OPEN);
		}
	}

	@Override
	protected TabListType[] getTabListTypes() {
		return TAB_LIST_TYPES;
	}

	@Override
	protected BaseTabListFragment newFragment() {
		return new MyApprovalListFragment();
	}

	private void initRightBtns() {
		// Until the config for the current type has arrived, both header buttons stay hidden.
		ApprovalConfig approvalConfig = getApprovalConfig(getType());
		if (approvalConfig != null) {
			if (approvalConfig.isShowBatch()) {
				// In batch mode the button reads as cancel, otherwise as the batch-start label.
				showRightOptionTextBtn(batchState.isOpen() ? R.string.app_com_cancel : R.string.app_com_IApproved005);
			} else {
				hideRightOptionTextBtn();
			}
			if (approvalConfig.isShowCondition()) {
				showRightTextBtn(R.string.app_com_IApproved006);
			} else {
				hideRightTextBtn();
			}
		} else {
			hideRightOptionTextBtn();
			hideRightTextBtn();
		}
	}

	public ConditionResult getCacheConditionResult() {
		return conditionResultCacheMap.get(getType());
	}

	public void setConditionResult(ConditionResult result) {
		setConditionResult(getType(), result);
	}

	@Override
	public CharSequence getPageTitle(int position, CharSequence title) {
		// Only the first tab shows a count: a count of 5 turns its title into "title(5)", while 0
		// leaves it unchanged.
		if (position > 0) {
			return title;
		}
		int count = getTabCount(0);
		if (count == 0) {
			return title;
		} else {
			return String.format(Locale.getDefault(), "%s(%d)", title, count);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Set first because getType and getCurrentTabListFragment both index by currentIndex.
		currentIndex = position;
		initRightBtns();
		final String type = getType();
		final ApprovalConfig approvalConfig = getApprovalConfig(type);
		final BaseTabListFragment tabListFragment = getCurrentTabListFragment();
		if (approvalConfig == null) {
			// Fetched only when no config is cached for this type; a failed request leaves it
			// uncached, so the next selection asks again.
			RemoteApiClient.listConfig(type, new RemoteApiClient.ResponseHandler<ApprovalConfig>() {
				@Override
				public void onSuccess(ApprovalConfig approvalConfig) throws Exception {

					// The type and fragment were captured at selection time, so a late reply is
					// stored for the tab that asked; initRightBtns then redraws for whichever tab
					// is current.
					if (approvalConfig == null) {
						return;
					}
					approvalConfigMap.put(type, approvalConfig);
					if (approvalConfig.isShowBatch()) {
						if (tabListFragment != null && tabListFragment instanceof MyApprovalListFragment) {
							((MyApprovalListFragment) tabListFragment).setBatchActionUrl(approvalConfig.getBatchUrl());
						}
					}
					if (approvalConfig.isShowCondition()) {
						doInitCondition(type, approvalConfig.getSearchCondition());
					}
					initRightBtns();

				}

				@Override
				public void onFailure(String msg) {

				}
			});
		}

		super.onPageSelected(position);
	}

	private void doInitCondition(String type, ConditionResult result) {
		// A blank type or null result leaves all three maps untouched.
		if (StringUtils.isBlank(type) || result == null) {
			return;
		}
		// The same JSON becomes both the default and the applied snapshot, so reset and reopening
		// both start from the server conditions.
		String json = getConditionJson(result);
		conditionResultCacheMap.put(type, result);
		conditionResultInitJsonMap.put(type, json);
		conditionResultJsonMap.put(type, json);
	}

	private String getConditionJson(ConditionResult result) {
		return new Gson().toJson(result);
	}

	private String getType() {
		return TAB_LIST_TYPES[currentIndex].getType();
	}

	private void showCondition() {
		final String type = getType();
		// The dialog slides in from the right at full height and three quarters of the width.
		new DialogUtils(this, R.layout.dialog_condition, R.style.AppSideTheme) {
			private ConditionAdapter conditionAdapter;
			private Button resetBtn;
			private Button searchBtn;

			@Override
			public void convert(DialogViewHolder viewHolder) {
				ListView conditionList = (ListView) viewHolder.getView(R.id.condition_list);
				// Rebuilt from the applied JSON snapshot, so each opening starts from what was
				// last searched.
				ConditionResult conditionResult = getConditionResult(type);
				resetBtn = (Button) viewHolder.getView(R.id.reset_btn);
				searchBtn = (Button) viewHolder.getView(R.id.search_btn);
				resetBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reset restores the saved server default, or fetches the config again
						// when no default was saved.
						ConditionResult initConditionResult = getInitConditionResult(type);
						if (initConditionResult == null) {
							fatchData(type);
						} else {
							initView(initConditionResult);
						}
					}
				});

				searchBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BaseTabListFragment fragment = getCurrentTabListFragment();
						if (fragment != null) {
							// The live edited conditions become the applied snapshot before the
							// list refreshes; nothing is applied when there is no current
							// fragment.
							setConditionResult(type, getCacheConditionResult());
							fragment.onRefresh();
							cancelDialog();
						}

					}
				});
				conditionAdapter = new ConditionAdapter(MyApprovalActivity.this, null);
				conditionList.setAdapter(conditionAdapter);
				if (conditionResult == null) {
					// No applied snapshot exists for this type yet, so the conditions come from
					// the server.
					fatchData(type);
				} else {
					initView(conditionResult);
				}
			}

			private void fatchData(final String type) {
				RemoteApiClient.listConfig(type, new RemoteApiClient.ResponseHandler<ApprovalConfig>() {
					@Override
					public void onSuccess(ApprovalConfig approvalConfig) throws Exception {
						// Unlike the reply in onPageSelected, this one also fills the open dialog;
						// nothing happens when the config hides conditions.
						if (approvalConfig.isShowCondition()) {
							ConditionResult conditionResult = approvalConfig.getSearchCondition();
							doInitCondition(type, conditionResult);
							initView(conditionResult);
						}
					}

					@Override
					public void onFailure(String msg) {

					}
				});
			}

			private void initView(ConditionResult conditionResult) {
				// Whatever is displayed becomes the live cached object for the current tab, which
				// the search button later saves.
				conditionResultCacheMap.put(getType(), conditionResult);
				List<ConditionItem> conditions = conditionResult.getConditions();
				conditionAdapter.reset(conditions);
				resetBtn.setText(conditionResult.getResetText());
				searchBtn.setText(conditionResult.getSubmitText());

			}
		}.fromRight().fullHeight().setWidthRatio(0.75f).showDialog();

	}

	private void setConditionResult(String type, ConditionResult conditionResult) {
		// Ignored for a blank type or null result, so a search with nothing cached keeps the
		// previous snapshot.
		if (StringUtils.isNotBlank(type) && conditionResult != null) {
			conditionResultJsonMap.put(type, getConditionJson(conditionResult));
		}
	}

	private BaseTabListFragment getCurrentTabListFragment() {
		return fragmentList.get(currentIndex);
	}

	private ConditionResult getConditionResult(String type) {
		// Blank or unparsable JSON gives null, which makes the dialog fetch from the server.
		String json = conditionResultJsonMap.get(type);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, ConditionResult.class);
		} catch (Exception e) {
			return null;
		}

	}

	private ApprovalConfig getApprovalConfig(String type) {
		return approvalConfigMap.get(type);
	}

	private ConditionResult getInitConditionResult(String type) {
		// Same null rules as getConditionResult, applied to the default snapshot.
		String json = conditionResultInitJsonMap.get(type);
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, ConditionResult.class);
		} catch (Exception e) {
			return null;
		}

	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_com_IApproved001;
	}

	/**
	 * Batch-mode switch for the header option button.
	 */
	private enum State {
		OPEN, CLOSE;
		private boolean isOpen() {
			return this == OPEN;
		}

		public State getToggle() {
			return this == OPEN ? CLOSE : OPEN;
		}
	}

}
