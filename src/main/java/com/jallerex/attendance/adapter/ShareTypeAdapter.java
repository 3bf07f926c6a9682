/*
 * Lists share options held as ShareTypeEnum constants, one list_item_share_type row each, filling
 * an icon and a title from the resource ids each constant carries.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.cons.ShareTypeEnum;

import java.util.List;

public class ShareTypeAdapter extends AbstractBaseAdapter<ShareTypeEnum> {

    @Override
    protected Integer getItemLayoutId(int type) {
        return R.layout.list_item_share_type;
    }

    public ShareTypeAdapter(Context context, List<ShareTypeEnum> objects) {
        super(context, objects);
    }

    @Override
    protected void initView(int pos, View convertView, ViewGroup parent,
                            ViewHolder holder) {
        ShareTypeEnum item = getItem(pos);

        TextView title = holder.findViewById(R.id.title_text);
        ImageView icon = holder.findViewById(R.id.icon);

        // Both values are resource ids, so setText resolves a string resource instead of showing a
        // number. The enum constant itself is then passed to holder.setData.
        icon.setImageResource(item.getIconResId());
        title.setText(item.getNameResId());

        holder.setData(item);
    }
}
