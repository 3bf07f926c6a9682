/*
 * Shows apply types grouped by category. Each row is one NewVersionApplyType: initView writes its
 * group name and gives the row's inner grid a fresh ApplyTypeAdapter over that group's items.
 * bindView attaches the single shared item-click listener to each inner grid, so clicks on grid
 * cells reach the caller rather than this adapter.
 */
package com.jallerex.attendance.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ApplyTypeAdapter;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.apply.NewVersionApplyType;
import com.jallerex.attendance.widget.NoScollGridView;

import java.util.List;

public class ApplyCategoryListViewAdapter extends AbstractBaseAdapter<NewVersionApplyType> {

    /**
     * One listener is shared by every inner grid; while it is null, bindView attaches nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Only rows bound after this call pick up the listener, because it is read in bindView rather
     * than stored on existing grids.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.layout_application_category;
    }

    public ApplyCategoryListViewAdapter(Context context, List<NewVersionApplyType> data) {
        super(context, data);
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, AbstractBaseAdapter.ViewHolder holder) {
        final NewVersionApplyType applyType = getItem(position);
        if (applyType == null) {
            return;
        }

        GridView gridView = holder.findViewById(R.id.apply_grid_container);
        TextView groupText = holder.findViewById(R.id.application_category_item_name);
        groupText.setText(applyType.getGroup());
        // A new adapter is built on every bind, so a recycled row never shows the previous group's
        // items.
        ApplyTypeAdapter adapter = new ApplyTypeAdapter(context, applyType.getItems());
        gridView.setAdapter(adapter);
    }

    @Override
    protected void bindView(int position, View view, AbstractBaseAdapter.ViewHolder holder) {
        // The base binding runs first, and the grid click listener is added afterwards.
        super.bindView(position, view, holder);
        if (onItemClickListener != null) {
            // The view behind apply_grid_container must be a NoScollGridView for this assignment
            // to succeed.
            NoScollGridView gridView = holder.findViewById(R.id.apply_grid_container);
            gridView.setOnItemClickListener(onItemClickListener);
        }
    }

}
