/*
 * Shows a list of plain strings, one per row, in the debug item layout.
 */
package com.jallerex.attendance.adapter.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;

import java.util.List;

public class DebugItemAdapter extends AbstractBaseAdapter<String> {

	public DebugItemAdapter(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	protected Integer getItemLayoutId(int position) {
		return R.layout.list_item_debug;
	}
	
	@Override
	protected void initView(int position, View convertView, ViewGroup parent,
							ViewHolder viewHolder) {
		String item = getItem(position);
		TextView startTimeText = null;
		// The variable name aside, this is the row's title text and it receives the whole string.
		startTimeText = viewHolder.findViewById(R.id.title_text);
		startTimeText.setText(item);
	}
}
