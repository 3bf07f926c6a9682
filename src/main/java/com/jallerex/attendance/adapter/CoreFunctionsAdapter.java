/*
 * Fills each row from a CoreFunctionsTypeEnum entry, setting its icon and, where the entry names
 * one, its title from resources. Every row shares one layout and one selector background, and the
 * entries and their order come from the list given to the constructor.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.cons.CoreFunctionsTypeEnum;

import java.util.List;

public class CoreFunctionsAdapter extends AbstractBaseAdapter<CoreFunctionsTypeEnum> {
    public CoreFunctionsAdapter(Context context, List<CoreFunctionsTypeEnum> datas) {
        super(context, datas);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_core_functions;
    }

    @Override
    protected void initView(int position, View vChild, ViewGroup parent, ViewHolder viewHolder) {
        final CoreFunctionsTypeEnum data = getItem(position);

        ImageView iconImg = (ImageView) viewHolder.findViewById(R.id.icon);
        TextView titleTv = (TextView) viewHolder.findViewById(R.id.title);

        iconImg.setImageResource(data.getIconResId());
        // The title is a string resource id, which setText resolves through the TextView; 0 names none.
        if (data.getNameResId() != 0) titleTv.setText(data.getNameResId());
    }

    @Override
    protected int getBackgroundResource(int pos) {
        return R.drawable.core_functions_selector_list;
    }
}
