/*
 * Lets the user pick a single department. A DepartmentChooseFragment, fed the intent's extras,
 * calls setDepartment on a tap, which fills the selection row and enables confirm. The close
 * button reverts those view states and tells the fragment to clear its selection. Confirm returns
 * the chosen Department to the caller under "result" with RESULT_OK and finishes.
 */
package com.jallerex.attendance.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.fragment.DepartmentChooseFragment;

public class DepartmentChooseActivity extends BaseActivity {

    @BindView(R.id.ok_btn)
    TextView okBtn;

    @BindView(R.id.close_btn)
    ImageView closeBtn;

    TextView selectedDepNameTextView;

    View selectedDepContainer;

    TextView tipTextView;


    private DepartmentChooseFragment departmentChooseFragment;

    private Department department;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personnelSelector_choose;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_choose;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        departmentChooseFragment = new DepartmentChooseFragment();
        Bundle bundle = getIntent().getExtras();
        departmentChooseFragment.setArguments(bundle);

        getFragmentManager().beginTransaction().replace(R.id.department_fragment_container,
                departmentChooseFragment).commit();

        // Both buttons are handled by this activity's onClick below.
        okBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }


    /**
     * The fragment hands over the tapped department: the selection state, the mirror of close.
     */
    public void setDepartment(Department department) {
        this.department = department;
        selectedDepNameTextView.setText(department.getName());
        okBtn.setEnabled(true);
        tipTextView.setVisibility(View.GONE);
        selectedDepContainer.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close_btn:
                // Closing leaves the department field as it was; the disabled confirm button is
                // what keeps the old choice from being returned.
                okBtn.setEnabled(false);
                tipTextView.setVisibility(View.VISIBLE);
                selectedDepContainer.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
                departmentChooseFragment.clear();
                break;
            case R.id.ok_btn:
                // The launching intent is reused as the result, so the caller gets back its own
                // extras plus "result".
                Intent data = getIntent();
                data.putExtra("result", department);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }
}
