/*
 * Department level list used during contact choosing. Whether departments can be checked is worked
 * out from the arguments on each call: only in mode 2 and only when chooseMode is not "emp". When
 * they can, clicks toggle or single-select and broadcast with action
 * "com.jallerex.attendance.agents.depChoose". Otherwise a click opens that department through the
 * base class change listener. itemDataList, recyclerAdapter and localBroadcastManager are shared
 * with BaseDepartmentFragment.
 */
package com.jallerex.attendance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jallerex.attendance.activity.contacts.ChooseContactsActivity;
import com.jallerex.attendance.adapter.DepartmentRecyclerAdapter;
import com.jallerex.attendance.bean.contracts.ContactActionData;

public class DepartmentListFragment extends BaseDepartmentFragment {
    private int mode = 0;
    private boolean multiple = true;

    @Override
    protected void initView(LayoutInflater inf, final ViewGroup container, final Bundle bundle) {
        super.initView(inf, container, bundle);

        Bundle b = getArguments();
        if (b != null) {
            mode = b.getInt("mode", 0);
            ChooseContactsActivity.ChooseModeEnum chooseModeEnum = ChooseContactsActivity.ChooseModeEnum.getEnum(b.getString("chooseMode"));
            chooseModeEnum.name();
            // True for chooseMode "all", or when "multiple" is true or absent.
            multiple = chooseModeEnum == ChooseContactsActivity.ChooseModeEnum.all || b.getBoolean("multiple", true);
        } else {
            ChooseContactsActivity.ChooseModeEnum chooseModeEnum = ChooseContactsActivity.ChooseModeEnum.all;
            chooseModeEnum.name();
        }

    }

    @Override
    protected void initDepartment(ContactActionData.ItemData dep) {
        super.initDepartment(dep);
    }

    //当前级别点击
    @Override
    public void onItemClick(ContactActionData.ItemData item) {
        // Items that are not clickable ignore taps in both choose and open modes.
        if (!item.isClickable()) {
            return;
        }
        if (isCanDepChoose()) {
            item.setCheckedStatusChange(true);
            if (multiple) {
                item.setChecked(!item.isChecked());
            } else {
                if (itemDataList != null) {
                    for (ContactActionData.ItemData d : itemDataList) {
                        if (d.isChecked()) {
                            d.setCheckedStatusChange(true);
                        }
                        d.setChecked(false);
                    }
                }
                item.setChecked(true);
            }
            syncChecked(item);
            sendChooseBroadcast(item);
        } else {
            // Opening passes null as the parent, so only the child department is given to the
            // listener.
            getOnDepartmentChangeListener().onDepartmentChange(null, item);
        }
    }

    @Override
    protected DepartmentRecyclerAdapter initAdapter() {
        // The adapter's flag is fixed from the arguments at creation and is not recomputed later.
        DepartmentRecyclerAdapter adapter = new DepartmentRecyclerAdapter(isCanDepChoose());
        adapter.setOnSubDepartmentClickListener(new DepartmentRecyclerAdapter.onSubDepartmentClickListener() {
            @Override
            public void onSubDepartmentClick(ContactActionData.ItemData item) {
                if (!item.isClickable()) {
                    return;
                }
                // A checked department cannot be opened through its sub-department button.
                if (!item.isChecked()) {
                    getOnDepartmentChangeListener().onDepartmentChange(null, item);
                }
            }
        });
        // Also stored in the base field, which chooseAll's notify uses.
        recyclerAdapter = adapter;
        return adapter;
    }

    public void sendChooseBroadcast(ContactActionData.ItemData itemData) {
        sendChooseBroadcast(itemData, false);
    }

    private void sendChooseBroadcast(ContactActionData.ItemData itemData, boolean isCheckAll) {
        // No broadcast is sent while the base class has no manager.
        if (localBroadcastManager != null) {
            Intent it = new Intent("com.jallerex.attendance.agents.depChoose");
            it.putExtra("data", itemData);
            it.putExtra("isCheckAll", isCheckAll);
            localBroadcastManager.sendBroadcast(it);
        }
    }

    public void initChooseAllItemView(int depId) {

    }

    /**
     * Sets every item on this level and sends one broadcast per item with isCheckAll true; an
     * empty list does nothing.
     */
    public void chooseAll(boolean checkAll) {
        if (itemDataList == null || itemDataList.isEmpty()) {
            return;
        }
        for (ContactActionData.ItemData item : itemDataList) {
            item.setChecked(checkAll);
            sendChooseBroadcast(item, true);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    public boolean allChecked() {
        // Reports all checked when departments cannot be chosen or the level is empty.
        if (!isCanDepChoose() || itemDataList == null || itemDataList.isEmpty()) {
            return true;
        }

        for (ContactActionData.ItemData item : itemDataList) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: mode 2 with chooseMode "dep" gives true, mode 2 with "emp" gives false, and any
     * other mode gives false. Without arguments the mode is 0, so the result is false.
     */
    private boolean isCanDepChoose() {
        int mode;
        String chooseModeName;
        Bundle b = getArguments();
        if (b == null) {
            mode = 0;
            chooseModeName = ChooseContactsActivity.ChooseModeEnum.all.name();
        } else {
            mode = b.getInt("mode", 0);
            String chooseMode = b.getString("chooseMode");
            chooseModeName = ChooseContactsActivity.ChooseModeEnum.getEnum(chooseMode).name();
        }
        if (mode == 2) {
            return !ChooseContactsActivity.ChooseModeEnum.emp.name().equals(chooseModeName);
        }
        return false;
    }

    /**
     * True unless chooseMode is "dep". With arguments present it also overwrites the mode field.
     */
    private boolean isCanEmpChoose() {
        String chooseModeName;
        Bundle b = getArguments();
        if (b == null) {
            chooseModeName = ChooseContactsActivity.ChooseModeEnum.all.name();
        } else {
            mode = b.getInt("mode", 0);
            String chooseMode = b.getString("chooseMode");
            chooseModeName = ChooseContactsActivity.ChooseModeEnum.getEnum(chooseMode).name();
        }
        return !ChooseContactsActivity.ChooseModeEnum.dep.name().equals(chooseModeName);
    }
}
