/*
 * Lists the user's own applications from ApplyInfo items. For each row, initView fills the info,
 * summary and time texts, loads the icon when its URL is non-blank, and stores the item's target
 * URL in the holder. The row's click data is therefore a URL string rather than the ApplyInfo.
 */
package com.jallerex.attendance.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.apply.ApplyInfo;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MyApplyAdapter extends AbstractBaseAdapter<ApplyInfo> {

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_my_apply;
    }

    public MyApplyAdapter(Context context, List<ApplyInfo> data) {
        super(context, data);
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        TextView infoText = holder.findViewById(R.id.info);
        TextView summaryText = holder.findViewById(R.id.summary);
        TextView timeText = holder.findViewById(R.id.time);

        // There is no null check here, so every position must hold an ApplyInfo.
        ApplyInfo applyInfo = getItem(position);

        infoText.setText(applyInfo.getInfo());
        summaryText.setText(applyInfo.getSummary());
        timeText.setText(applyInfo.getTime());

        ImageView iconImageView = holder.findViewById(R.id.icon);
        String iconUrl = ImageUtils.getUrlWithHost(applyInfo.getIcon());
        if (StringUtils.isNotBlank(iconUrl)) {
            Picasso.get().load(iconUrl).into(iconImageView);
        }

        // Only the link is kept, so a click handler gets the URL to open rather than the full
        // item.
        holder.setData(applyInfo.getUrl());
    }
}
