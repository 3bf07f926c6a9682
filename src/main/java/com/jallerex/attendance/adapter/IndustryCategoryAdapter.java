/*
 * Shows industry category names in the same row layout the industry list uses. Each row's holder
 * data is just the name.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.IndustryCategory;

import java.util.List;

/**
 * 行业分类列表适配器
 */
public class IndustryCategoryAdapter extends AbstractBaseAdapter<IndustryCategory>{


	@Override
	protected Integer getItemLayoutId(int i) {
		return R.layout.list_item_industry;
	}

	public IndustryCategoryAdapter(Context context, List<IndustryCategory> datas) {
		super(context, datas);
	}

	@Override
	protected void initView(int i, View view, ViewGroup parent, ViewHolder holder) {
		TextView textView = (TextView)holder.findViewById(R.id.industry_name);
		String name = getItem(i).getName();
		textView.setText(name);
		// Holder data is a String, so anything reading it gets the name rather than an
		// IndustryCategory.
		holder.setData(name);
	}
}
