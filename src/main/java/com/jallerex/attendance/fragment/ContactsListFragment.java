/*
 * Lists one department's employees in a RecyclerView and handles picking them. Arguments choose
 * the mode: 0 only flags a clicked item, 1 returns the item to the activity and finishes, and 2
 * checks items and broadcasts each change with action "com.jallerex.attendance.agents.empChoose".
 * They also decide whether more than one item may be checked. The host supplies data through
 * refresh(list, depName), and that list is the itemDataList that clicks, chooseAll and syncChecked
 * change in place. initView must run before refresh(list, depName) or syncChecked, because both
 * use the adapter it creates.
 */
package com.jallerex.attendance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.contacts.ChooseContactsActivity;
import com.jallerex.attendance.adapter.ContactsEmployeeRecyclerAdapter;
import com.jallerex.attendance.base.BaseFragment;
import com.jallerex.attendance.bean.contracts.ContactActionData;

import java.util.List;

public class ContactsListFragment extends BaseFragment {
    /**
     * Filled in by ContactsListFragment_ViewBinding before initView uses it.
     */
    RecyclerView contactsListView;

    private ContactsEmployeeRecyclerAdapter employeeRecyclerAdapter;
    private Activity activity;
    private boolean multiple;
    private List<ContactActionData.ItemData> itemDataList;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Starts at 0, the only-flag mode, and keeps that value when the fragment has no arguments.
     */
    private int mode = getDefaultMode();

    public static final String SINGLE_CHOOSE_RESULT_KEY = "result";

    View contactsListContainer;
    TextView headerTextView;

    TextView footerTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("mode", getDefaultMode());
            // True when chooseMode is "all", or when "multiple" is true or absent, since its
            // default is true. Example: chooseMode "emp" with multiple=false gives false.
            multiple = ChooseContactsActivity.ChooseModeEnum.getEnum(bundle.getString("chooseMode")) == ChooseContactsActivity.ChooseModeEnum.all
                    || bundle.getBoolean("multiple", true);
        }
        // The adapter gets the mode now, before any data arrives through refresh(list, depName).
        employeeRecyclerAdapter = new ContactsEmployeeRecyclerAdapter(mode);
        employeeRecyclerAdapter.setOnItemClickListener(new ContactsEmployeeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactActionData.ItemData itemData) {
                ContactsListFragment.this.onItemClick(itemData);
            }
        });
        contactsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        contactsListView.setAdapter(employeeRecyclerAdapter);
    }

    public void onItemClick(ContactActionData.ItemData itemData) {
        // Every mode flags the clicked item as changed before its own branch runs.
        itemData.setCheckedStatusChange(true);
        switch (mode) {
            case 0:
                break;
            case 1:
                // The launching Intent is reused as the result, carrying the item under
                // SINGLE_CHOOSE_RESULT_KEY.
                Intent it = activity.getIntent();
                it.putExtra(SINGLE_CHOOSE_RESULT_KEY, itemData);
                activity.setResult(Activity.RESULT_OK, it);
                activity.finish();
                break;
            case 2:
                // Single choice unchecks the whole list first and flags only the items that were
                // checked. Clicking the checked item again leaves it checked.
                if (!multiple) {
                    if (itemDataList != null) {
                        for (ContactActionData.ItemData d : itemDataList) {
                            if (d.isChecked()) {
                                d.setCheckedStatusChange(true);
                            }
                            d.setChecked(false);
                        }
                    }
                    itemData.setChecked(true);
                } else {
                    itemData.setChecked(!itemData.isChecked());
                }
                // Copies the new state onto the same-id entry, refreshes the adapter, then tells
                // listeners.
                syncChecked(itemData);
                sendChooseBroadcast(itemData);
                break;
        }
    }

    public void refresh() {
        if (employeeRecyclerAdapter != null) {
            employeeRecyclerAdapter.notifyDataSetChanged();
        }
    }

    public void chooseAll(boolean checkAll) {
        // A null or empty list sends no broadcasts and skips the refresh.
        if (itemDataList == null || itemDataList.isEmpty()) {
            return;
        }
        for (ContactActionData.ItemData item : itemDataList) {
            item.setChecked(checkAll);
            // One broadcast per item, each with isCheckAll true, so receivers can tell bulk
            // changes from single clicks.
            sendChooseBroadcast(item, true);
        }
        refresh();
    }

    public boolean isAllChecked() {
        if (itemDataList == null || itemDataList.isEmpty()) {
            // An empty or missing list counts as all checked. For example, a department with no
            // employees reports true.
            return true;
        }
        for (ContactActionData.ItemData item : itemDataList) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void sendChooseBroadcast(ContactActionData.ItemData itemData) {
        sendChooseBroadcast(itemData, false);
    }

    private void sendChooseBroadcast(ContactActionData.ItemData itemData, boolean isCheckAll) {
        // Before initView this is null and the broadcast is dropped.
        if (localBroadcastManager != null) {
            Intent it = new Intent("com.jallerex.attendance.agents.empChoose");
            it.putExtra("data", itemData);
            it.putExtra("isCheckAll", isCheckAll);
            localBroadcastManager.sendBroadcast(it);
        }
    }

    public int getEmpCount() {
        // Returns 0 before initView has created the adapter.
        return employeeRecyclerAdapter == null ? 0 : employeeRecyclerAdapter.getItemCount();
    }

    public void refresh(List<ContactActionData.ItemData> itemDataList, String depName) {
        // The header shows only for a non-empty list, but its text is set in both cases.
        if (itemDataList != null && itemDataList.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
        } else {
            headerTextView.setVisibility(View.GONE);
        }
        headerTextView.setText(depName);
        // The caller's list is kept by reference, so later check changes here alter the caller's
        // items.
        this.itemDataList = itemDataList;
        if (this.itemDataList == null || this.itemDataList.isEmpty()) {
            contactsListView.setVisibility(View.GONE);
        } else {
            contactsListView.setVisibility(View.VISIBLE);
        }
        employeeRecyclerAdapter.setDataList(this.itemDataList);
    }

    public void syncChecked(ContactActionData.ItemData checkedItem) {
        if (itemDataList == null) {
            return;
        }
        for (ContactActionData.ItemData item : itemDataList) {
            // Stops at the first item whose id equals the given one; the adapter is re-synced even
            // when none matches.
            if (item.getId().equals(checkedItem.getId())) {
                item.setChecked(checkedItem.isChecked());
                item.setCheckedStatusChange(true);
                break;
            }
        }
        employeeRecyclerAdapter.syncDataList(itemDataList);
    }

    private int getDefaultMode() {
        return 0;
    }
}
