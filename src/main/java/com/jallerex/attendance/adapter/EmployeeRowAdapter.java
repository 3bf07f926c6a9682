/*
 * Shows an employee's detail rows as a title and a description, with an action button only for
 * phone and email fields.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.contracts.EmployeeRow;
import com.jallerex.attendance.cons.EmployeeFieldTypeEnum;

import java.util.List;

/**
 * 标题信息类
 */

public class EmployeeRowAdapter extends AbstractBaseAdapter<EmployeeRow> {

    @Override
    protected Integer getItemLayoutId(int viewType) {
        return R.layout.list_item_employee_row;
    }

    public EmployeeRowAdapter(Context context, List<EmployeeRow> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        EmployeeRow item = getItem(position);
        TextView txtTitle = (TextView) holder.findViewById(R.id.title_text);
        TextView txtDesc = (TextView) holder.findViewById(R.id.desc_text);
        ImageView icon = (ImageView) holder.findViewById(R.id.action_icon);

        // Zero means no action. Only Phone and Email pick an icon, so any other field type hides
        // the button.
        int iconRes = 0;
        switch (EmployeeFieldTypeEnum.getEnum(item.getFieldType())) {
            case Phone:
                iconRes = R.drawable.ic_tel;
                break;
            case Email:
                iconRes = R.drawable.ic_mail;
                break;
            default:
                break;
        }
        View actionButton = holder.findViewById(R.id.action_btn);
        // The icon is set only when one was chosen. A row recycled from a phone row into another
        // field type keeps the old background, but its button is hidden.
        if (iconRes > 0) {
            icon.setBackgroundResource(iconRes);
        }
        actionButton.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        txtTitle.setText(item.getTitle());
        txtDesc.setText(item.getDesc());
        // Stores the row on the holder so it can be read back from the holder later.
        holder.setData(item);
    }
}
