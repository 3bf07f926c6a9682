/*
 * Binds each industry's name into a list_item_industry row and stores the whole Industry object as
 * the holder's data.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.Industry;

import java.util.List;

/**
 * 行业列表适配器
 */
public class IndustryAdapter extends AbstractBaseAdapter<Industry>{


	@Override
	protected Integer getItemLayoutId(int i) {
		return R.layout.list_item_industry;
	}

	public IndustryAdapter(Context context, List<Industry> datas) {
		super(context, datas);
	}

	@Override
	protected void initView(int i, View view, ViewGroup parent, ViewHolder holder) {
		TextView textView = (TextView)holder.findViewById(R.id.industry_name);
		Industry industry = getItem(i);
		textView.setText(industry.getName());
		// The whole bean is stored here. The category adapter stores only the name string.
		holder.setData(industry);
	}
}
