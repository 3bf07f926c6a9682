/*
 * Lists departments as editable name fields and reports a rename when a field loses focus holding
 * a new, non-empty name. Touch handling controls focus: touching the field makes it focusable, and
 * touching the row elsewhere makes it unfocusable.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.contracts.Department;

import java.util.List;

public class EditDepartmentAdapter extends AbstractBaseAdapter<Department>
        implements View.OnTouchListener, View.OnFocusChangeListener {

    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        this.onEditChangeListener = onEditChangeListener;
    }

    private OnEditChangeListener onEditChangeListener;

    @Override
    protected Integer getItemLayoutId(int viewType) {
        return R.layout.list_item_edit_department;
    }

    public EditDepartmentAdapter(Context context, List<Department> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        EditText txtDepName = (EditText) holder.findViewById(R.id.department_name);
        Department department = getItem(position);
        txtDepName.setText(department.getName());
        holder.setData(department);
        // The field's tag holds the holder, and the holder's data is the department. onFocusChange
        // uses this pair to get the old name.
        txtDepName.setTag(holder);
    }

    @Override
    protected void bindView(int position, View convertView, ViewHolder holder) {
        convertView.setOnTouchListener(this);
        EditText txtDepName = (EditText) holder.findViewById(R.id.department_name);
        txtDepName.setOnTouchListener(this);
        txtDepName.setOnFocusChangeListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the field itself turns focus on. A touch anywhere else on the row turns it
        // off, which needs the row view's tag to be the holder.
        if (v instanceof EditText) {
            EditText edit = (EditText) v;
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
        } else {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            EditText edit = (EditText) viewHolder.findViewById(R.id.department_name);
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
        }
        // Returning false leaves the touch to the view's normal handling instead of consuming it.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (onEditChangeListener != null) {
            if (!hasFocus && v instanceof EditText) {
                EditText edit = (EditText) v;
                String depName = edit.getText().toString();
                ViewHolder viewHolder = (ViewHolder) edit.getTag();
                String oldName = ((Department) viewHolder.getData()).getName();
                // There is no callback for an empty name or an unchanged name, so editing "Sales"
                // to "Sales" or to "" does nothing. The stored department is not updated here.
                if (!TextUtils.isEmpty(depName) && !TextUtils.equals(depName, oldName)) {
                    onEditChangeListener.onEditChange(depName, viewHolder);
                }
            }
        }
    }

    public interface OnEditChangeListener {
        void onEditChange(String newName, ViewHolder holder);
    }


}
