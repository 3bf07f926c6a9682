/*
 * Fills grid cells for apply types, each with an icon loaded from a full URL and a title. A null
 * item yields a blank cell, and every cell uses a selector drawable as its background.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.apply.ApplyType;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ApplyTypeAdapter extends AbstractBaseAdapter<ApplyType> {

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_apply_type;
    }

    public ApplyTypeAdapter(Context context, List<ApplyType> list) {
        super(context, list);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ApplyType data = getItem(position);
        final ImageView icon = (ImageView) holder.findViewById(R.id.icon);
        TextView title = (TextView) holder.findViewById(R.id.title);
        // A null item gives an empty cell: the icon is made INVISIBLE so it still takes its layout
        // space, and the title is cleared.
        if (data != null) {
            icon.setVisibility(View.VISIBLE);
            String urlWithHost = ImageUtils.getUrlWithHost(data.getIcon());
            // A blank URL skips the load, so the icon keeps whatever image the view held before.
            if (StringUtils.isNotBlank(urlWithHost)) {
                Picasso.get().load(urlWithHost).into(icon);
            }
            // A blank title is not written, so the view keeps its earlier text.
            if (StringUtils.isNotBlank(data.getTitle()))
                title.setText(data.getTitle());
            holder.setData(data);
        } else {
            icon.setVisibility(View.INVISIBLE);
            title.setText("");
        }
    }

    @Override
    protected int getBackgroundResource(int position) {
        // Background drawable applied to every cell, whatever the position.
        return R.drawable.grid_selector_list;
    }

}
