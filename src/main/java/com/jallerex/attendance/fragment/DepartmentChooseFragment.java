package com.jallerex.attendance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallerex.attendance.adapter.DepartmentChooseAdapter;
import com.jallerex.attendance.adapter.DepartmentRecyclerAdapter;
import com.jallerex.attendance.bean.contracts.ContactActionData;

/**
 * Department chooser built on BaseDepartmentFragment; item clicks do nothing here.
 */
public class DepartmentChooseFragment extends BaseDepartmentFragment {
    private DepartmentChooseAdapter departmentChooseAdapter;

    @Override
    protected void initView(LayoutInflater inf, final ViewGroup container, final Bundle bundle) {
        super.initView(inf, container, bundle);

        // Clicks on the right button are consumed with no action.
        departmentChooseAdapter.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Bundle b = getArguments();
        if (b != null) {
            b.getInt("did", 0);
        }
    }

    @Override
    protected void onItemClick(ContactActionData.ItemData item) {

    }

    @Override
    protected DepartmentRecyclerAdapter initAdapter() {
        return null;
    }

    /**
     * Passing null clears the selected department.
     */
    public void clear() {
        departmentChooseAdapter.setSelectDepId(null);
    }
}
