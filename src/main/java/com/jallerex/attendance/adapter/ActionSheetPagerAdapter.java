/*
 * Pages an action sheet in which each page holds one list of items, shown in a GridView backed by
 * ActionSheetAdapter. bindView builds the grid for a page and wires two listeners kept in fields:
 * a plain click listener for the page container and an item listener that receives the tapped
 * ActionSheetItem. The container listener is read when a page is bound, so it must be set before
 * the pages are bound. The item listener is read at tap time, so it can be set at any point.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBasePagerAdapter;
import com.jallerex.attendance.bean.common.ActionSheetItem;

import java.util.List;

public class ActionSheetPagerAdapter extends AbstractBasePagerAdapter<List<ActionSheetItem>>{

    /**
     * Callback that receives the item behind a tapped grid cell, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(ActionSheetItem item);
    }

    private View.OnClickListener onClickListener;
    private OnItemClickListener onItemClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        onClickListener = clickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void initView(ViewGroup container, int position, View contentView) {

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            ((View) object).invalidate();
        }
    }

    public ActionSheetPagerAdapter(Context context, List<List<ActionSheetItem>> list) {
        super(context, list, R.layout.list_item_action_sheet_pager);
    }

    @Override
    public void bindView(ViewGroup container, int position, View contentView) {
        // Declared final so the grid's click callback captures this page's own list.
        final List<ActionSheetItem> data = getItem(position);
        GridView grid = (GridView) contentView.findViewById(R.id.grid_container);
        View actionSheetContainer = contentView.findViewById(R.id.action_sheet_container);
        // With no listener set, the container gets no click handler at all.
        if (onClickListener != null)
            actionSheetContainer.setOnClickListener(onClickListener);
        grid.setAdapter(new ActionSheetAdapter(context, data));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // This position is the cell index within this page's grid. It indexes the same
                    // list the grid adapter was built from, so it picks the tapped item; a null
                    // entry is not reported.
                    ActionSheetItem item = data.get(position);
                    if (item != null)
                        onItemClickListener.onItemClick(item);
                }
            }
        });
    }

}
