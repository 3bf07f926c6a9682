/*
 * Lists work reports in list_item_my_workreport rows with send time, title and an avatar, and the
 * type string given at construction decides the avatar style. For type "3" the avatar is the
 * report's icon URL, resolved by RemoteApiClient and loaded with Picasso. For any other type,
 * including null, the row shows an unread badge and loads the sender's profile image through
 * ImageUtils when an eid is present. The holder receives the report's detail URL rather than the
 * item.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.WorkReportInfo;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 汇报列表适配器
 */
public class WorkReportAdapter extends AbstractBaseAdapter<WorkReportInfo> {
	private String type;
	private Context mContext;

	public WorkReportAdapter(Context context, List<WorkReportInfo> objects, String type) {
		super(context, objects);
		this.type = type;
		mContext = context;
	}

	@Override
	protected Integer getItemLayoutId(int type) {
		return R.layout.list_item_my_workreport;
	}

	@Override
	protected void initView(int pos, View convertView, ViewGroup parent,
			ViewHolder holder) {
		WorkReportInfo item = getItem(pos);

		TextView days = holder.findViewById(R.id.info);
		TextView summary = holder.findViewById(R.id.summary);
		CircleImageView icon = holder.findViewById(R.id.profile_image);

		days.setText(item.getSendTimeText(context));
		if (item.getReportTitle() != null) {
			summary.setText(item.getReportTitle());
		}

		// StringUtils.equals is null-safe, so a null type falls into the else branch.
		if (StringUtils.equals(type, "3")) {
			Picasso.get()
					.load(RemoteApiClient.getAbsoluteUrl(item.getReportIconUrl()))
					.into(icon);
		} else {
			View tipBadge = holder.findViewById(R.id.tip);
			tipBadge.setVisibility(item.isUnRead() ? View.VISIBLE : View.GONE);

			// eid is unboxed with intValue, so it is checked for null first. Without an eid, the
			// avatar is INVISIBLE and keeps its space.
			if (item.getEid() != null) {
				icon.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(context, icon, item.getProfile(), item.getEid().intValue(), item.getName(),
						ImageSizeType.Small);
			} else {
				icon.setVisibility(View.INVISIBLE);
			}
		}
		holder.setData(item.getDetailUrl());
	}
}
