/*
 * Binds each company to a row showing its name and a check mark that is visible only for the
 * current company. The holder's data is the company id, not the whole InCompany object.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.InCompany;

import java.util.List;

/**
 * 所在公司列表适配器
 */
public class InCompanyAdapter extends AbstractBaseAdapter<InCompany>{


	@Override
	protected Integer getItemLayoutId(int i) {
		return R.layout.list_item_company;
	}

	public InCompanyAdapter(Context context, List<InCompany> datas) {
		super(context, datas);
	}

	@Override
	public void initView(int i, View view, ViewGroup parent, ViewHolder holder) {
		TextView companyName = (TextView)holder.findViewById(R.id.name);
		InCompany inCompany = getItem(i);
		companyName.setText(inCompany.getName());

		View checkedView = holder.findViewById(R.id.checked);
		// Both branches set visibility, so a reused row never keeps the mark from the company it
		// showed before.
		if (inCompany.isCurrent()) {
			checkedView.setVisibility(View.VISIBLE);
		} else {
			checkedView.setVisibility(View.GONE);
		}

		// Code reading this row's data gets the id, not the InCompany bean.
		holder.setData(inCompany.getId());
	}
}
