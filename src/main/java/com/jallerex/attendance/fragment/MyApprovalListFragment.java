/*
 * Shows one tab of the approval list, builds its request from the filter conditions cached in
 * MyApprovalActivity, and adds a batch mode for approving or rejecting several entries at once.
 * pullData reads the cached ConditionResult, turns it into request parameters, redraws the
 * removable filter chips and asks RemoteApiClient for the page. onSuccess then updates the count
 * on the activity's first tab and recomputes the selection footer. In batch mode, item taps toggle
 * checks in the shared MyApprovalAdapter, and the select-all state, selected count and pass/reject
 * buttons are all derived from those item flags. Removing a chip edits the cached conditions and
 * refreshes the list.
 */
package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.apply.MyApprovalActivity;
import com.jallerex.attendance.adapter.apply.MyApprovalAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.apply.ApprovalInfo;
import com.jallerex.attendance.bean.common.PageList;
import com.jallerex.attendance.bean.condition.ConditionItem;
import com.jallerex.attendance.bean.condition.ConditionResult;
import com.jallerex.attendance.bean.condition.ConditionUnit;
import com.jallerex.attendance.cons.ConditionTypeEnum;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MyApprovalListFragment extends BaseTabListFragment {
    /**
     * The view fields below are filled by MyApprovalListFragment_ViewBinding and set back to null
     * on unbind, so they are only usable while the view exists.
     */
    ViewGroup footerBatchApprovalContainer;
    View checkAllBtn;
    ImageView allChooseIcon;
    TextView allChooseTextView;
    TextView totalSelectTextView;
    Button passBtn;
    Button refuseBtn;
    ViewGroup btnContainer;
    ViewGroup filterContainer;
    View filterOuterContainer;

    /**
     * 批量处理url
     */
    private String batchActionUrl;

    /**
     * 是否批量中
     */
    private boolean isBatching;

    /**
     * Set while a batch request is in flight and cleared in both of its callbacks; doBatchAction
     * returns at once while it is set, so a second tap can't send the same selection twice.
     */
    private boolean doBatchActionFlag = false;

    /**
     * Null when the host activity is of another type; pullData and doRemoveCondition then do
     * nothing.
     */
    private MyApprovalActivity myApprovalActivity;

    /**
     * Created once in newAdapter and reused, so every selection method below reads and writes the
     * same item list.
     */
    private MyApprovalAdapter myApprovalAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_approval_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The activity cast is stored before the base setup runs, and the listeners are attached
        // after it. The footer starts with no selection and both action buttons disabled.
        if (activity instanceof MyApprovalActivity) {
            myApprovalActivity = (MyApprovalActivity) activity;
        }
        super.initView(inflater, viewGroup, savedInstanceState);
        checkAllBtn.setOnClickListener(this);
        passBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        // 设置全部选择人数
        initSelectNumber(0);
    }

    @Override
    protected void initLoadMoreListView() {
        super.initLoadMoreListView();
        // Starts with the default empty view for the current type; initFilterView swaps it while
        // filters are active.
        setDefaultListEmptyView();
    }

    @Override
    public void onClick(View v) {
        // 全选
        if (v == checkAllBtn) {
            // The select-all state is read from the icon's selected flag, so each tap inverts it.
            boolean checkAll = !isCheckAll();
            initCheckAllView(checkAll);

            // 设置所有项目
            int checkedNum = 0;
            // Only batchable items are changed and counted: with five items of which three are
            // batchable, select-all checks three and shows 3, while deselecting shows 0.
            List<ApprovalInfo> items = myApprovalAdapter.getItems();
            for (ApprovalInfo item : items) {
                if (item.isBatch()) {
                    item.setChecked(checkAll);
                    checkedNum++;
                }
            }

            initSelectNumber(checkAll ? checkedNum : 0);
            myApprovalAdapter.notifyDataSetChanged();
        } else if (v == passBtn) {// 同意
            // Actions are only sent while the button is enabled, which initSelectNumber ties to a
            // selected count above zero.
            if (passBtn.isEnabled()) {
                doBatchAction("pass");
            }
        } else if (v == refuseBtn) {// 拒绝
            if (refuseBtn.isEnabled()) {
                doBatchAction("reject");
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected AbstractBaseAdapter newAdapter() {
        // Created lazily and kept, so repeated calls return the same adapter the rest of the class
        // works on.
        if (myApprovalAdapter == null) {
            myApprovalAdapter = new MyApprovalAdapter(activity, null);
        }
        return myApprovalAdapter;
    }

    @Override
    protected void pullData(String type, int pageIndex) {
        if (myApprovalActivity != null) {
            ConditionResult conditionResult = myApprovalActivity.getCacheConditionResult();

            // Parameters are built before the chips are redrawn; without cached conditions the URL
            // passed is null and only the type is sent.
            Map<String, Object> params = getRequestParams(conditionResult, type, pageIndex);

            initFilterView(conditionResult);

            RemoteApiClient.myApprovalList(
                    conditionResult == null ? null : conditionResult.getUrl(),
                    params,
                    this);
        }
    }

    /**
     * 设置是否批量处理中
     *
     * @param isBatching
     */
    public void setBatching(boolean isBatching) {
        // Switches the footer and the adapter together; onItemClick reads isBatching to decide
        // whether a tap checks an item or goes to the base item action.
        this.isBatching = isBatching;
        footerBatchApprovalContainer.setVisibility(isBatching ? View.VISIBLE : View.GONE);
        myApprovalAdapter.setBatching(isBatching);
    }

    /**
     * 设置批量处理请求路径
     *
     * @param batchActionUrl
     */
    public void setBatchActionUrl(String batchActionUrl) {
        this.batchActionUrl = batchActionUrl;
    }

    @Override
    public void onRefresh() {
        // Skipped when the fragment is not attached, since the reset below uses bound views and
        // resources.
        if (!isAdded()) {
            return;
        }
        super.onRefresh();
        // After reloading, the footer returns to no selection and select-all off.
        initSelectNumber(0);
        initCheckAllView(false);
    }

    @Override
    public void onSuccess(PageList pageList) {
        super.onSuccess(pageList);

        // Each successful page also fetches a count and writes it to tab index 0 of the host
        // activity; getActivity is read again on reply, and the instanceof check also covers a
        // null result.
        RemoteApiClient.dealwithCount(new RemoteApiClient.ResponseHandler<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MyApprovalActivity) {
                    MyApprovalActivity myApprovalActivity = (MyApprovalActivity) activity;
                    myApprovalActivity.setTabCount(0, result);
                    myApprovalActivity.reInitTab();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }
        });

        // 处理检查全选状态
        List<?> list = pageList.getList();
        // Selection state is only recomputed when the page returned rows; otherwise the values
        // reset by onRefresh stay.
        if (list != null && list.size() > 0) {
            initCheckNum();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a tap toggles the item through the adapter and recomputes the count and
        // select-all state.
        if (isBatching) {
            if (myApprovalAdapter != null) {
                myApprovalAdapter.clickItem(position);
                initCheckNum();
            }
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Each filter chip carries its ConditionUnit as tag; tapping it removes that unit's value from
     * the cached conditions.
     */
    private View.OnClickListener conditionItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ConditionUnit) {
                ConditionUnit conditionUnit = (ConditionUnit) tag;
                String value = conditionUnit.getValue();

                doRemoveCondition(value);
            }
        }
    };

    /**
     * Unchecks the first unit whose value equals removedValue, then checks the first unit of every
     * condition item left with nothing checked, so each item keeps one selection. The edited
     * result is stored back on the activity and onRefresh is called.
     */
    private void doRemoveCondition(String removedValue) {
        if (myApprovalActivity == null || StringUtils.isBlank(removedValue)) {
            return;
        }

        ConditionResult conditionResult = myApprovalActivity.getCacheConditionResult();
        if (conditionResult == null) {
            return;
        }

        List<ConditionItem> conditionItems = conditionResult.getConditions();
        if (conditionItems == null || conditionItems.isEmpty()) {
            return;
        }

        // 选择移除的unit
        outer:
        for (ConditionItem conditionItem : conditionItems) {
            List<ConditionUnit> conditionUnits = conditionItem.getUnits();
            if (conditionUnits == null || conditionUnits.isEmpty()) {
                continue;
            }

            for (ConditionUnit conditionUnit : conditionUnits) {
                if (StringUtils.equals(conditionUnit.getValue(), removedValue)) {
                    conditionUnit.setChecked(false);

                    // Only the first match across all items is unchecked, even if several units
                    // share the value.
                    break outer;
                }
            }
        }

        // 验证选择是否存在
        for (ConditionItem conditionItem : conditionItems) {
            List<ConditionUnit> conditionUnits = conditionItem.getUnits();
            if (conditionUnits == null || conditionUnits.isEmpty()) {
                continue;
            }

            boolean checked = false;
            for (ConditionUnit conditionUnit : conditionUnits) {
                if (conditionUnit.isChecked()) {
                    checked = true;
                    break;
                }
            }

            // Example: an item with units [P, X] and only X checked becomes P checked, X
            // unchecked, after X is removed.
            if (!checked) {
                conditionUnits.get(0).setChecked(true);
            }
        }

        myApprovalActivity.setConditionResult(conditionResult);
        onRefresh();
    }

    private void initFilterView(ConditionResult conditionResult) {
        // Old chips are always removed first, so a null or empty condition set leaves no chips.
        filterContainer.removeAllViews();

        if (conditionResult == null) {
            return;
        }

        List<ConditionItem> conditionItems = conditionResult.getConditions();
        if (conditionItems == null || conditionItems.isEmpty()) {
            return;
        }

        boolean hasFilter = false;
        for (ConditionItem conditionItem : conditionItems) {
            List<ConditionUnit> conditionUnits = conditionItem.getUnits();
            if (conditionUnits == null || conditionUnits.isEmpty()) {
                continue;
            }

            for (ConditionUnit conditionUnit : conditionUnits) {
                // 跳过全部 || 没选中的过滤
                if (conditionUnit.isAll() || !conditionUnit.isChecked()) {
                    continue;
                }

                // 存在可过滤项目
                // 显示过滤图标
                if (!hasFilter) {
                    hasFilter = true;
                }

                // One chip is inflated per checked unit that is not the all option, labelled with
                // the unit's name and tagged with the unit for removal.
                View filterView = LayoutInflater.from(activity).inflate(R.layout.approval_condition_item, null);

                TextView nameTextView = (TextView) filterView.findViewById(R.id.name);
                nameTextView.setText(conditionUnit.getName());

                filterView.setOnClickListener(conditionItemOnClickListener);
                // 设置存储数据
                filterView.setTag(conditionUnit);
                filterContainer.addView(filterView);
            }
        }

        // 显示隐藏
        filterOuterContainer.setVisibility(hasFilter ? View.VISIBLE : View.GONE);

        // 空试图
        if (hasFilter) {
            // 设置空试图
            setListEmptyView(R.string.app_com_apply_operation002, R.drawable.ic_not_find_query_result);
        } else {
            // Without active filters the empty view goes back to the default text from
            // getListEmptyTextResId and the default icon.
            setDefaultListEmptyView();
        }
    }

    @StringRes
    @Override
    protected int getListEmptyTextResId() {
        // Types 1, 2 and 3 each have their own empty text; any other type returns 0.
        switch (type) {
            case "1":
                return R.string.app_com_IApproved007;
            case "2":
                return R.string.app_com_applyFromMe005;
            case "3":
                return R.string.app_com_apply_operation003;
            default:
                return 0;
        }
    }

    private void setDefaultListEmptyView() {
        setListEmptyView(getListEmptyTextResId(), getListEmptyIconResId());
    }

    /**
     * 执行批量操作
     *
     * @param actionType
     */
    private void doBatchAction(String actionType) {
        if (doBatchActionFlag) {
            return;
        }

        doBatchActionFlag = true;

        // Ids of checked batchable items go into a LinkedHashSet, which drops duplicate ids and
        // keeps list order; the set is sent to batchActionUrl with pass or reject as the action.
        List<ApprovalInfo> items = myApprovalAdapter.getItems();
        Set<Long> actionIds = new LinkedHashSet<>();

        for (ApprovalInfo item : items) {
            if (item.isBatch() && item.isChecked()) {
                actionIds.add(item.getId());
            }
        }

        RemoteApiClient.batchAction(batchActionUrl, actionType, actionIds,
                new RemoteApiClient.ResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) throws Exception {
                        // The flag is cleared in both callbacks so a later batch can start;
                        // success reloads the list, which also clears the selection.
                        doBatchActionFlag = false;

                        onRefresh();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        doBatchActionFlag = false;

                        showToast(errorMsg);
                    }
                });
    }

    /**
     * 初始化数字和全选状态
     */
    private void initCheckNum() {
        // Select-all shows as on only when at least one batchable item is checked and none is
        // unchecked. With three batchable items and two checked, count is 2 and it stays off; with
        // none batchable, count is 0 and it is off.
        boolean checkAll = false;
        int count = 0;
        boolean allChecked = true;

        // 检查选择
        List<ApprovalInfo> items = myApprovalAdapter.getItems();
        for (ApprovalInfo item : items) {
            boolean batch = item.isBatch();
            boolean checked = item.isChecked();

            if (batch) {
                if (checked) {
                    count++;
                }
                if (allChecked && !checked) {
                    allChecked = false;
                }
            }
        }

        checkAll = count > 0 && allChecked;

        initCheckAllView(checkAll);
        initSelectNumber(count);
    }

    /**
     * 初始化选中数量显示及按钮是否可用
     *
     * @param selectedNumber 为 null 时，自动统计适配器中已选中的数量
     */
    private void initSelectNumber(Integer selectedNumber) {
        // A null argument counts every checked item in the adapter, batchable or not; the callers
        // in this class always pass a number.
        if (selectedNumber == null) {
            selectedNumber = 0;

            // 检查选择
            List<ApprovalInfo> items = myApprovalAdapter.getItems();
            for (ApprovalInfo item : items) {
                if (item.isChecked()) {
                    selectedNumber += 1;
                }
            }
        }

        // The count text is shown and both action buttons enabled only for a count above zero.
        boolean isEnabled = selectedNumber > 0;

        totalSelectTextView.setText(
                getString(R.string.app_android_selectNumHolder, selectedNumber));
        totalSelectTextView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        refuseBtn.setEnabled(isEnabled);
        passBtn.setEnabled(isEnabled);
    }

    /**
     * 是否被选中
     */
    private boolean isCheckAll() {
        // The icon's selected flag is the only place the select-all state is kept.
        return allChooseIcon.isSelected();
    }

    /**
     * 初始化全选状态
     *
     * @param checkAll
     */
    private void initCheckAllView(boolean checkAll) {
        // Returns early when the state already matches, so the label is rewritten only on a
        // change.
        if (isCheckAll() == checkAll) {
            return;
        }
        allChooseIcon.setSelected(checkAll);
        allChooseTextView.setText(checkAll ? R.string.app_android_notCheckAll : R.string.app_com_newPersonnelSelector004);
    }

    /**
     * 获取请求参数
     *
     * @param conditionResult
     * @param type
     * @param pageIndex
     */
    private Map<String, Object> getRequestParams(ConditionResult conditionResult, String type, int pageIndex) {
        // Keys are put in order: type, page key, extra params, then conditions, and later puts
        // replace earlier ones. Without a ConditionResult only type is sent, with no page index.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);

        if (conditionResult == null) {
            return params;
        }

        // 分页
        params.put(conditionResult.getPageKey(), pageIndex);

        // 参数
        Map<String, Object> exParams = conditionResult.getParams();
        if (exParams != null && exParams.size() > 0) {
            params.putAll(exParams);
        }

        List<ConditionItem> conditions = conditionResult.getConditions();
        if (conditions == null || conditions.size() <= 0) {
            return params;
        }

        // 轮询所有设置的数据项目
        for (ConditionItem conditionItem : conditions) {
            // Items whose type maps to no ConditionTypeEnum, or that have no units, add nothing.
            ConditionTypeEnum conditionTypeEnum = ConditionTypeEnum.getEnum(conditionItem.getType());
            if (conditionTypeEnum == null) {// 跳过非法条件
                continue;
            }

            List<ConditionUnit> units = conditionItem.getUnits();
            if (units == null || units.size() == 0) {// 跳过无子单位条件
                continue;
            }

            String key = conditionItem.getKey();

            Object value = null;

            // Radio: the first checked unit's value is sent; if none is checked the key is left
            // out.
            if (conditionTypeEnum.isRadio()) {// 单选
                for (ConditionUnit unit : units) {
                    if (unit.isChecked()) {
                        value = unit.getValue();
                        break;
                    }
                }
            } else if (conditionTypeEnum.isCheckbox()) {// 多选
                // 选择了所有都参与提交
                Set list = new LinkedHashSet();

                // Checkbox: checked units other than the all option are collected; reaching a
                // checked all unit leaves the key out entirely. Example: All unchecked, A checked,
                // B checked sends {A, B}; All checked sends nothing.
                boolean isAll = false;

                for (ConditionUnit unit : units) {
                    boolean checked = unit.isChecked();

                    // 选中了全部
                    if (unit.isAll()) {
                        if (checked) {
                            isAll = true;

                            break;
                        }

                        continue;
                    }

                    // 未选中不参与提交
                    if (!checked) {
                        continue;
                    }

                    list.add(unit.getValue());
                }

                // 选择了全部不参与提交
                if (!isAll && list.size() > 0) {
                    value = list;
                }
            }

            // A null value skips the key instead of sending it empty.
            if (value != null) {
                params.put(key, value);
            }
        }

        return params;
    }
}
