/*
 * Fills application grid cells from ApplicationUnit items. The base adapter inflates
 * list_item_application for every position and calls initView, which loads the icon through
 * Picasso, sets the title and stores the item in the holder. Every cell uses the same grid
 * selector background.
 */
package com.jallerex.attendance.adapter.application;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.application.ApplicationUnit;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

public class ApplicationUnitAdapter extends AbstractBaseAdapter<ApplicationUnit> {

    public ApplicationUnitAdapter(Context context, List<ApplicationUnit> data) {
        super(context, data);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_application;
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        // A missing item leaves the cell's views untouched and stores no data in the holder.
        ApplicationUnit data = getItem(position);
        if (data == null) {
            return;
        }

        TextView titleTextView = holder.findViewById(R.id.title_text);
        ImageView iconImageView = holder.findViewById(R.id.icon);
        String iconUrl = ImageUtils.getUrlWithHost(data.getIcon());
        // Unlike the sibling adapter, the URL is not checked for blank text before it is handed to
        // Picasso.
        Picasso.get().load(iconUrl).into(iconImageView);
        titleTextView.setText(data.getTitle());
        // The holder keeps the item so a click on the cell can be mapped back to its
        // ApplicationUnit.
        holder.setData(data);
    }

    @Override
    protected int getBackgroundResource(int position) {
        return R.drawable.grid_selector_list;
    }

}
