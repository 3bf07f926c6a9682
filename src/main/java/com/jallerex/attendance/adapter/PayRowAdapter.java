/*
 * Binds payment key/value rows and styles them by a numeric code. Style 1 is dark grey with a 20
 * sp value, style 2 is a grey key with a badge-colored value, and any other code is grey with a 15
 * sp value. Key and value text is set only when present.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.pay.PayRowsData;

import java.util.List;

/**
 * 支付信息行数据
 */
public class PayRowAdapter extends AbstractBaseAdapter<PayRowsData.PayRow> {


    public PayRowAdapter(Context context, List<PayRowsData.PayRow> datas) {
        super(context, datas);
    }

    @Override
    protected Integer getItemLayoutId(int i) {
        return R.layout.list_pay_row;
    }

    @Override
    protected void initView(int i, View view, ViewGroup parent, ViewHolder holder) {
        PayRowsData.PayRow data = getItem(i);

        TextView key = (TextView) holder.findViewById(R.id.key);
        TextView value = (TextView) holder.findViewById(R.id.value);

        if(data != null){
            if (data.getStyle() == 1) {
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_grey_333);
                key.setTextColor(colorStateList);
                value.setTextColor(colorStateList);
                value.setTextSize(20);
            } else if (data.getStyle() == 2) {
                Resources resources = context.getResources();
                ColorStateList keyColorStateList = resources.getColorStateList(R.color.text_grey_999);
                ColorStateList valueColorStateList = resources.getColorStateList(R.color.bg_badge);
                key.setTextColor(keyColorStateList);
                value.setTextColor(valueColorStateList);
            } else {
                ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_grey_999);
                key.setTextColor(colorStateList);
                value.setTextColor(colorStateList);
                value.setTextSize(15);
            }
        }

        // The instanceof test sets text only for a non-null String. A null key or value leaves
        // that TextView's text unchanged.
        if(data != null && data.getKey() instanceof String) key.setText(data.getKey());
        if(data != null && data.getValue() instanceof String) value.setText(data.getValue());
        // Holder data may be null when the row's item is null.
        holder.setData(data);
    }
}
