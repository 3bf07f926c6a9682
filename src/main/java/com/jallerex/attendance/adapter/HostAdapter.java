/*
 * Lists host entries. Each row shows the entry's title and its selected host, and the entry is
 * stored on the row holder.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.debug.HostInfo;

import java.util.List;

public class HostAdapter extends AbstractBaseAdapter<HostInfo> {

    public HostAdapter(Context context, List<HostInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected Integer getItemLayoutId(int viewType) {
        return R.layout.list_item_host;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        HostInfo hostInfo = getItem(position);

        ((TextView) holder.findViewById(R.id.title)).setText(hostInfo.getTitle());

        ((TextView) holder.findViewById(R.id.site)).setText(hostInfo.getSelectHost());


        // Keeping the HostInfo on the holder lets code that has only the holder get back to the
        // entry.
        holder.setData(hostInfo);
    }
}
