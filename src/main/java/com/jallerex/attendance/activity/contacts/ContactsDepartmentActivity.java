/*
 * Hosts a department list fragment and a contacts list fragment in two containers, and both are
 * given the launching intent's extras. When the department fragment reports a change, the activity
 * records the newly chosen department. With no department chosen it calls requestData, and
 * otherwise it runs that department's action. requestData has an empty body here, so in this class
 * the no-department case only clears the recorded selection.
 */
package com.jallerex.attendance.activity.contacts;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.ContactsBaseActivity;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.fragment.BaseDepartmentFragment;
import com.jallerex.attendance.fragment.ContactsListFragment;
import com.jallerex.attendance.fragment.DepartmentListFragment;

public class ContactsDepartmentActivity extends ContactsBaseActivity {


    protected ContactsListFragment contactsListFragment;
    protected DepartmentListFragment departmentListFragment;
    private ContactActionData.ItemData lastClickDepartmentData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_department;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initFragment();

    }


    protected void initFragment() {
        this.contactsListFragment = new ContactsListFragment();
        this.departmentListFragment = new DepartmentListFragment();

        // The same Bundle object is handed to both fragments, so they start from the same
        // arguments; it is null when the intent carried no extras.
        Bundle bundle = getIntent().getExtras();
        contactsListFragment.setArguments(bundle);
        departmentListFragment.setArguments(bundle);

        departmentListFragment.setOnDepartmentChangeListener(new BaseDepartmentFragment.OnDepartmentChangeListener() {
            @Override
            public void onDepartmentChange(ContactActionData.ItemData oldItemData, ContactActionData.ItemData nowItemData) {
                // Stored before acting, so getLastClickDepartmentData reflects the latest change,
                // including a cleared (null) selection.
                lastClickDepartmentData = nowItemData;
                if (nowItemData == null) {
                    requestData(null);//把intent参数置空，刷新入口界面数据
                } else {
                    execAction(nowItemData);//加载下级
                }
            }
        });
        replaceFragment();
    }

    /**
     * 替换两个显示的fragment
     */
    protected void replaceFragment() {
        // Both replacements go through one transaction, so the two containers are filled together.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.contract_fragment_container, contactsListFragment)
                .replace(R.id.department_fragment_container, departmentListFragment)
                .commit();
    }

    public ContactActionData.ItemData getLastClickDepartmentData() {
        return lastClickDepartmentData;
    }

    protected int getInitDepartmentId() {
        // Returns -1 when the intent carries no initTargetDepId.
        return getIntent().getIntExtra("initTargetDepId", -1);
    }

    /**
     * 有人点击部门，显示不同的数据
     */
    protected void requestData(Intent intent) {

    }

    @Override
    protected void initRightActionBtn(Integer modifyAuthority) {

    }
}
