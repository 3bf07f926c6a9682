/*
 * Lists POI items, each with its title and an address line taken from the snippet, which is hidden
 * when null or empty. The caller may supply the row layout; otherwise list_item_poi_info is used.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.map.MyPoiItem;

import java.util.List;

/**
 * POI地点列表
 */
public class PoiInfoAdapter extends AbstractBaseAdapter<MyPoiItem> {
    /**
     * One layout id serves every position; getItemLayoutId ignores the position.
     */
    private int layoutId;

    @Override
    protected Integer getItemLayoutId(int position) {
        return layoutId;
    }

    public PoiInfoAdapter(Context context, List<MyPoiItem> list, int layoutId) {
        super(context, list);
        this.layoutId = layoutId;
    }

    public PoiInfoAdapter(Context context, List<MyPoiItem> list) {
        super(context, list);
        this.layoutId = R.layout.list_item_poi_info;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // The item is used without a null check.
        MyPoiItem item = getItem(position);

        TextView poi_name = (TextView) holder.findViewById(R.id.poi_name);
        poi_name.setText(item.getTitle());

        TextView poi_address = (TextView) holder.findViewById(R.id.poi_address);

        String snippet = item.getSnippet();

        // A null or empty snippet hides the address and clears its text. A whitespace-only snippet
        // is still shown.
        if (snippet != null && !snippet.isEmpty()) {
            poi_address.setVisibility(View.VISIBLE);
            poi_address.setText(snippet);
        } else {
            poi_address.setVisibility(View.GONE);
            poi_address.setText("");
        }
    }
}
