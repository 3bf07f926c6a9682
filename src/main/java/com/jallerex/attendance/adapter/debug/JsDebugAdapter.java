/*
 * Lists JS debug setting items by title and attaches each item to its row's ViewHolder, so that a
 * click on the row can get the item back.
 */
package com.jallerex.attendance.adapter.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.debug.JsDebugSettingItem;

import java.util.Arrays;
import java.util.List;

public class JsDebugAdapter extends AbstractBaseAdapter<JsDebugSettingItem> {
	
	@SuppressWarnings("unchecked")
	public JsDebugAdapter(Context context, JsDebugSettingItem... data) {
		// Arrays.asList returns a fixed-size list backed by the passed array, so items cannot be
		// added to or removed from that list.
		this(context, Arrays.asList(data));
	}
	
	public JsDebugAdapter(Context context, List<JsDebugSettingItem> data) {
		super(context, data);
	}
	
	@Override
	protected Integer getItemLayoutId(int position) {
		return R.layout.list_item_setting;
	}
	
	@Override
	protected void initView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
		JsDebugSettingItem fSettingItem = getItem(position);
		// A null entry returns before anything is bound, so the row keeps whatever title and data
		// it showed before.
		if(fSettingItem == null){
			return;
		}
		
		TextView settingNameText = viewHolder.findViewById(R.id.setting_title);
		settingNameText.setText(fSettingItem.getTitle());
		viewHolder.setData(fSettingItem);
	}
	
}
