/*
 * Lists attendance groups using two kinds of row. A sign-in group's row holds a nested list driven
 * by an AttendanceRowAdapter, which is reused across recycling. Any other group's row shows its
 * main unit's icon, title and description. getItemLayoutId, getItemViewType and getViewTypeCount
 * all switch on isSignin, so each recycled view only ever returns to a group of the same kind.
 */
package com.jallerex.attendance.adapter.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.attendance.AttendanceGroup;
import com.jallerex.attendance.bean.attendance.AttendanceRow;

import java.util.List;

public class AttendanceGroupAdapter extends AbstractBaseAdapter<AttendanceGroup> {

    public AttendanceGroupAdapter(Context context, List<AttendanceGroup> data) {
        super(context, data);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        // This layout choice must agree with getItemViewType, or a recycled view could be bound to
        // the wrong layout.
        return getItem(position).isSignin() ? R.layout.list_item_attendance_group_signin : R.layout.list_item_attendance_group_other;
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        AttendanceGroup group = getItem(position);
        if (group.isSignin()) {
            List<AttendanceRow> rows = group.getRows();
            ListView rowListView = holder.findViewById(R.id.attendance_row_list);
            // The cast relies on a sign-in row only ever being recycled into another sign-in row.
            AttendanceRowAdapter adapter = (AttendanceRowAdapter) rowListView.getAdapter();
            // The first bind creates the nested adapter; later binds reset its rows instead of
            // replacing it.
            if (adapter == null) {
                adapter = new AttendanceRowAdapter(context, rows);
                rowListView.setAdapter(adapter);
            } else {
                adapter.reset(rows);
            }
        } else {
            ImageView iconImageView = holder.findViewById(R.id.icon);
            TextView titleText = holder.findViewById(R.id.title_text);
            TextView descText = holder.findViewById(R.id.desc_text);

            // With no main unit, the recycled icon and texts are cleared.
            if (group.getMainUtil() != null) {
                // The icon path is turned into an absolute URL by the API client before it is
                // loaded.
                String url = RemoteApiClient.getAbsoluteUrl(group.getMainUtil().getIcon());
                Picasso.get().load(url).into(iconImageView);
                titleText.setText(group.getMainUtil().getTitle());
                descText.setText(group.getMainUtil().getDesc());
            } else {
                // Cancelling the pending request stops an earlier load from filling the cleared
                // icon later.
                Picasso.get().cancelRequest(iconImageView);
                iconImageView.setImageDrawable(null);
                titleText.setText(null);
                descText.setText(null);
            }
        }
        holder.setData(group);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a sign-in group and type 1 is any other group; the values must stay within
        // getViewTypeCount.
        return getItem(position).isSignin() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
