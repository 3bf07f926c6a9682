/*
 * Shows a single-choice list of Department entries: a row is drawn as chosen when its did equals
 * selectDepId, and a child_department button with a divider appears only for departments that have
 * children. Each button carries its row's Department as tag and all buttons share the listener
 * from setRightBtnOnClickListener, so that listener reads the department from the clicked view.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.contracts.Department;

import java.util.List;

public class DepartmentChooseAdapter extends AbstractBaseAdapter<Department> {

    private View.OnClickListener onClickListener;
    private Integer selectDepId;

    /**
     * Changing the selection redraws every row, since both the newly and the previously chosen
     * rows must update; a null id leaves every row unchosen.
     */
    public void setSelectDepId(Integer selectDepId) {
        this.selectDepId = selectDepId;
        notifyDataSetChanged();
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_department_single_choose;
    }

    public DepartmentChooseAdapter(Context context, List<Department> datas) {
        super(context, datas);
    }

    public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void bindView(int position, View vChild, AbstractBaseAdapter.ViewHolder viewHolder) {
        ImageView childDepartment = (ImageView) viewHolder.findViewById(R.id.child_department);
        if (onClickListener != null) {
            childDepartment.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void initView(int position, View vChild, ViewGroup parent, AbstractBaseAdapter.ViewHolder viewHolder) {
        TextView departmentName = (TextView) viewHolder.findViewById(R.id.department_name);
        ImageView chooseSelect = (ImageView) viewHolder.findViewById(R.id.ic_choose_select);

        Department data = getItem(position);
        departmentName.setText(data.getName());
        chooseSelect.setImageResource(
                data.getDid().equals(selectDepId) ? R.drawable.ic_choose_selected : R.drawable.ic_choose_select);

        Integer childDepCount = data.getChildDepCount();
        // The button's tag is set on every bind, so a recycled row hands the shared listener the
        // department it now shows.
        viewHolder.setData(data);
        ImageView childDepartment = (ImageView) viewHolder.findViewById(R.id.child_department);
        childDepartment.setTag(data);
        View divider = viewHolder.findViewById(R.id.divider);
        // A null child count counts as none: null or 0 hides the button and divider, 3 shows them.
        if (childDepCount != null && childDepCount > 0) {
            childDepartment.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            childDepartment.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }
}
