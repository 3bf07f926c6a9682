/*
 * Keeps did, the chosen department id, and re-marks each loaded level against it. initView reads
 * "did" from the arguments, sends crumb changes and sub-department clicks to requestData, and then
 * loads the entrance level. Each load replaces itemDataList through the base refresh, and check
 * runs only after that.
 */
package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerex.attendance.activity.contacts.DepartmentChooseActivity;
import com.jallerex.attendance.adapter.DepartmentChooseAdapter;
import com.jallerex.attendance.adapter.DepartmentRecyclerAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.manager.ContactManager;

/**
 * Department chooser built on BaseDepartmentFragment; an item click hands its department to
 * DepartmentChooseActivity, and a sub-department click or a crumb opens that level.
 */
public class DepartmentChooseFragment extends BaseDepartmentFragment {
    private DepartmentChooseAdapter departmentChooseAdapter;
    /**
     * The chosen department's id, marked in every level shown; 0 marks none.
     */
    private int did;

    @Override
    protected void initView(LayoutInflater inf, final ViewGroup container, final Bundle bundle) {
        super.initView(inf, container, bundle);

        departmentChooseAdapter.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Bundle b = getArguments();
        if (b != null) {
            // Without a "did" argument the value stays 0, so no department is marked.
            did = b.getInt("did", 0);
        }
        setOnDepartmentChangeListener(new OnDepartmentChangeListener() {
            @Override
            public void onDepartmentChange(ContactActionData.ItemData parentItemData, ContactActionData.ItemData childItemData) {
                // A crumb change reloads the level of the child department.
                requestData(childItemData);
            }
        });
        requestData(null);
    }

    /**
     * Loads the level of the given department, or the entrance for null, as ChooseContactsActivity
     * does; the department is the last crumb.
     */
    private void requestData(final ContactActionData.ItemData parent) {
        // -1 asks for the entrance level. Example: a parent whose department id is 12 requests
        // level 12.
        ContactManager.getInstance(activity).requestSelectionContactsEntrance(null, null, parent == null ? -1 : parent.getData().getId(), null,
                new RemoteApiClient.ResponseHandler<ContactActionData>() {
                    @Override
                    public void onSuccess(ContactActionData response) throws Exception {
                        // Only the first group of the response is shown, and parent becomes the
                        // last crumb.
                        refresh(response.getGroups().get(0).getItemDataList(), parent);
                        // Marking runs after refresh so the new list reflects did.
                        check();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    private void check() {
        // Each item is checked only when its department id equals did. With did 0 nothing is
        // checked unless an item has id 0.
        for (ContactActionData.ItemData item : itemDataList) {
            item.setChecked(item.getData().getId() == did);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(ContactActionData.ItemData item) {
        did = item.getData().getId();
        check();
        // The cast needs a DepartmentChooseActivity host, otherwise it throws ClassCastException.
        Department department = new Department();
        department.setDid(did);
        department.setName(item.getTitle());
        ((DepartmentChooseActivity) activity).setDepartment(department);
    }

    @Override
    protected DepartmentRecyclerAdapter initAdapter() {
        // Created here rather than in initView, and initView and clear both use it, so initAdapter
        // must run before them.
        departmentChooseAdapter = new DepartmentChooseAdapter(activity, null);
        DepartmentRecyclerAdapter adapter = new DepartmentRecyclerAdapter(true);
        adapter.setOnSubDepartmentClickListener(new DepartmentRecyclerAdapter.onSubDepartmentClickListener() {
            @Override
            public void onSubDepartmentClick(ContactActionData.ItemData item) {
                requestData(item);
            }
        });
        return adapter;
    }

    /**
     * Clears the selection in the choose adapter and in did, then unmarks the current level.
     */
    public void clear() {
        departmentChooseAdapter.setSelectDepId(null);
        did = 0;
        check();
    }
}
