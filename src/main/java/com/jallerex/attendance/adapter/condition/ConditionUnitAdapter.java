/*
 * Fills a filter group's grid with checkable name cells. Each cell's ViewHolder gets its
 * ConditionUnit, and the cell view is tagged under R.id.tag_first with the key set by the owning
 * ConditionAdapter, which reads both when a cell is clicked.
 */
package com.jallerex.attendance.adapter.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.condition.ConditionUnit;

import java.util.List;

public class ConditionUnitAdapter extends AbstractBaseAdapter<ConditionUnit> {

    /**
     * Group row position from ConditionAdapter; it stays null until setKey is called, and then
     * cells are tagged with null.
     */
    private Object key;

    public void setKey(Object key) {
        this.key = key;
    }

    public ConditionUnitAdapter(Context context, List<ConditionUnit> data) {
        super(context, data);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_condition_unit;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        ConditionUnit condition = null;
        CheckedTextView nameText = null;
        condition = getItem(position);
        nameText = viewHolder.findViewById(R.id.name);
        nameText.setText(condition.getName());

        // Shows the unit's checked flag, which ConditionAdapter.onItemClick changes before it
        // redraws.
        nameText.setChecked(condition.isChecked());

        viewHolder.setData(condition);
        // The key is tagged on the cell view rather than the holder because onItemClick reads it
        // from the clicked view.
        convertView.setTag(R.id.tag_first, key);
    }
}
