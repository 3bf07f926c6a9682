/*
 * Lists filter groups, each with a title and a grid of selectable units that uses its own
 * ConditionUnitAdapter. This adapter is the click listener for every grid. Each unit cell carries
 * its group's row position under R.id.tag_first, and onItemClick uses it to find the group, change
 * the checked flags of that group's units, and redraw. A group's type picks radio behaviour (one
 * choice) or checkbox behaviour, in which an "all" unit excludes the others.
 */
package com.jallerex.attendance.adapter.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.condition.ConditionItem;
import com.jallerex.attendance.bean.condition.ConditionUnit;
import com.jallerex.attendance.cons.ConditionTypeEnum;

import java.util.List;

public class ConditionAdapter extends AbstractBaseAdapter<ConditionItem> implements AdapterView.OnItemClickListener  {

	public ConditionAdapter(Context context, List<ConditionItem> data) {
		super(context, data);
	}

	@Override
	protected Integer getItemLayoutId(int position) {
		return R.layout.list_item_condition;
	}

	@Override
	protected void bindView(int position, View convertView,
			ViewHolder viewHolder) {
		super.bindView(position, convertView, viewHolder);
		GridView gridView = null;
		
		// Makes this adapter receive clicks from every grid, which is why onItemClick has to work
		// out the group from the cell's tag instead of using its own position argument.
		gridView = viewHolder.findViewById(R.id.grid_container);
		gridView.setOnItemClickListener(this);
		
		List<ConditionUnit> units = getItem(position).getUnits();
		ConditionUnitAdapter sgAdapter = null;
		sgAdapter = new ConditionUnitAdapter(context, units);
		// The outer row position becomes the key that ConditionUnitAdapter tags on each cell, so
		// clicks can be traced back to this group.
		sgAdapter.setKey(position);
		
		gridView.setAdapter(sgAdapter);
	}
	@Override
	protected void initView(int position, View convertView,
			ViewGroup parent, ViewHolder viewHolder) {
		TextView titleText = null;
		GridView gridView = null;
		ConditionItem condition = null;
		
		condition = getItem(position);
		
		titleText = viewHolder.findViewById(R.id.title);
		titleText.setText(condition.getName());
		
		gridView = viewHolder.findViewById(R.id.grid_container);
		// If the grid already has a unit adapter, it is given this group's units instead of a new
		// adapter being built.
		ListAdapter gridAdapter = gridView.getAdapter();
		if(gridAdapter != null && gridAdapter instanceof ConditionUnitAdapter){
			ConditionUnitAdapter conditionUnitsAdapter = (ConditionUnitAdapter) gridAdapter;
			conditionUnitsAdapter.reset(condition.getUnits());
		}
		
		viewHolder.setData(condition);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Object tag = null;
		tag = view.getTag();
		if(tag == null || !(tag instanceof ViewHolder)){
			return;
		}
		
		boolean isChecked = false;
		
		// This is the group's row position, set by ConditionUnitAdapter through setKey; cells
		// without it are ignored.
		Object gridTag = view.getTag(R.id.tag_first);
		if(gridTag == null || !(gridTag instanceof Integer)){
			return;
		}
		Integer gridPosi = (Integer) gridTag;
		if(gridPosi < 0){
			return;
		}
		
		ConditionItem childCondition = getItem(gridPosi);
		List<ConditionUnit> units = childCondition.getUnits();
		if(units == null || units.isEmpty()){
			return;
		}
		
		ViewHolder viewHolder = (ViewHolder) tag;
		Object data = viewHolder.getData();
		if(data == null || !(data instanceof ConditionUnit)){
			return;
		}
		
		ConditionUnit condition = (ConditionUnit) data;
		// RADIO is passed as the default type.
		ConditionTypeEnum cte = ConditionTypeEnum.getEnum(childCondition.getType(), ConditionTypeEnum.RADIO);
		
		boolean isAll = false;
		// Radio: clears every unit and then checks the clicked one, even if it was already
		// checked.
		if(cte.isRadio()){
			for (ConditionUnit conditionUnit : units) {
				conditionUnit.setChecked(false);
			}
			condition.setChecked(true);
		}else if(cte.isCheckbox()){
			// 复选
			isAll = condition.isAll() == Boolean.TRUE;
			isChecked = condition.isChecked();
			// Clicking the "all" unit clears every other choice and leaves only "all" checked.
			if( isAll ){
				for (ConditionUnit conditionUnit : units) {
					conditionUnit.setChecked(false);
				}
				condition.setChecked(true);
			}else {
				// 当前元素不是 全部
				condition.setChecked(!isChecked);
				// The unit was just unchecked; if no unit in the group is still checked, the first
				// unit is checked so the group never ends up empty. Example with [All, A, B] where
				// only A is checked: clicking A unchecks it, the scan finds nothing, and
				// units.get(0) (All) is checked again.
				if(isChecked){
					isChecked = false;
					for (ConditionUnit conditionUnit : units) {
						isChecked = conditionUnit.isChecked();
						if(isChecked){
							break;
						}
					}
					if(!isChecked){
						// 全都没选中，将全部设置为true
						ConditionUnit unit = units.get(0);
						unit.setChecked(true);
					}
				}else {
					// The unit was just checked, so the first "all" unit is unchecked, because
					// "all" and specific choices are exclusive.
					for (ConditionUnit conditionUnit : units) {
						if(conditionUnit.isAll()){
							conditionUnit.setChecked(false);
							break;
						}
					}
				}
			}
		}
		
		// The flags are changed on the shared ConditionUnit objects, so redrawing the outer list
		// rebinds the grids with the new checked states.
		notifyDataSetChanged();
	}

}
