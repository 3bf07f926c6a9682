/*
 * Binds action-sheet entries to grid cells, each showing an icon loaded with Picasso and a name.
 * The base adapter supplies the item and a view holder for a position, and initView fills that
 * holder's views.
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
import com.jallerex.attendance.bean.common.ActionSheetItem;
import com.jallerex.attendance.util.HostUtils;

import java.util.List;

public class ActionSheetAdapter extends AbstractBaseAdapter<ActionSheetItem> implements View.OnClickListener{

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_action_sheet;
    }

    @Override
    public void onClick(View v) {

    }

    public ActionSheetAdapter(Context context, List<ActionSheetItem> list) {
        super(context, list);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, AbstractBaseAdapter.ViewHolder holder) {
        ActionSheetItem data = getItem(position);
        // A null item leaves the views as they are, so a recycled cell keeps the icon and name it
        // showed before.
        if (data != null) {
            final ImageView icon = (ImageView) holder.findViewById(R.id.icon);
            TextView title = (TextView) holder.findViewById(R.id.title);
            // The icon field is a path joined directly onto the server host with no separator
            // added, so either the host or the path must supply the slash between them.
            Picasso.get().load(HostUtils.getHost() + data
                    .getIcon()).into(icon);
            title.setText(data.getName());
        }
    }
}
