/*
 * Fills rows of a company organization list, each with a title, an optional subtitle, an optional
 * arrow and a round avatar. The adapter starts with a null list, and each filled row's item is
 * stored in its holder.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import org.apache.commons.lang3.StringUtils;

public class CompanyOrganizationAdapter extends AbstractBaseAdapter<ContactActionData.ItemData> {

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_company_organization;
    }

    public CompanyOrganizationAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ContactActionData.ItemData data = getItem(position);
        TextView name = (TextView) holder.findViewById(R.id.name);
        name.setText(data.getTitle());
        TextView desc = (TextView) holder.findViewById(R.id.desc);
        desc.setText(data.getSubTitle());
        // The subtitle view is collapsed with GONE when the subtitle is blank, so the row shrinks
        // to the title alone.
        if (StringUtils.isNotBlank(data.getSubTitle()))
            desc.setVisibility(View.VISIBLE);
        else
            desc.setVisibility(View.GONE);

        ImageView arrow = (ImageView) holder.findViewById(R.id.arrow);
        // The arrow shows only when the accessory type is exactly "arrow" and the item is
        // clickable; an "arrow" item that is not clickable hides it. Putting the constant first
        // keeps a null accessory type from throwing.
        if ("arrow".equals(data.getAccessoryType()) && data.isClickable())
            arrow.setVisibility(View.VISIBLE);
        else
            arrow.setVisibility(View.GONE);
        CircleImageView icon = (CircleImageView) holder.findViewById(R.id.icon);
        // Passes the icon URL together with the icon descriptor's color and name. getIconDesc()
        // must therefore be non-null for every item, or this line throws.
        ImageUtils.loadImage(context,icon,data.getIconUrl(),data.getIconDesc().getColor(),data.getIconDesc().getName(),ImageSizeType.Contacts);
        holder.setData(data);
    }
}
