/*
 * Fills application grid cells from ApplicationUnit items using the list_woai_item_application
 * layout. initView loads the icon only when its expanded URL is non-blank, then sets the title and
 * stores the item in the holder. Every cell uses the same grid selector background.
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

import org.apache.commons.lang3.StringUtils;

public class WoaiApplicationUnitAdapter extends AbstractBaseAdapter<ApplicationUnit> {

    public WoaiApplicationUnitAdapter(Context context, List<ApplicationUnit> data) {
        super(context, data);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_woai_item_application;
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        ApplicationUnit data = getItem(position);
        // A null item returns before any view is touched, so the holder gets no data for that
        // position.
        if (data == null) {
            return;
        }

        ImageView iconImageView = holder.findViewById(R.id.icon);
        String iconUrl = ImageUtils.getUrlWithHost(data.getIcon());
        // A blank URL skips Picasso, which leaves the icon view without a new load request.
        if (StringUtils.isNotBlank(iconUrl)) {
            Picasso.get().load(iconUrl).into(iconImageView);
        }

        TextView titleTextView = holder.findViewById(R.id.title_text);
        titleTextView.setText(data.getTitle());

        // The holder stores the full item so click handling can recover it from the cell.
        holder.setData(data);
    }

    @Override
    protected int getBackgroundResource(int position) {
        return R.drawable.grid_selector_list;
    }

}
