/*
 * Renders tracks as a vertical timeline with start and end time, status, elapsed time, step count
 * and distance. A track with no end time counts as ongoing, which changes the end-time text, the
 * colours, the status text and the node icon. The connector lines above and below each node are
 * hidden at the list's ends, and every row gets a white background.
 */
package com.jallerex.attendance.adapter.locus;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.locus.Locus;

import java.util.List;

import org.joda.time.DateTime;

public class LocusAdapter extends AbstractBaseAdapter<Locus> {
	
	@Override
	protected Integer getItemLayoutId(int position) {
		return R.layout.list_item_locus_list;
	}

	public LocusAdapter(Context ctx, List<Locus> data) {
		super(ctx, data);
	}
	
	@Override
	protected void initView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
		Locus item = getItem(position);
		
		Long endTime = item.getEndTime();
		// A null end time is the only signal that the track is still running, and the branches
		// below depend on it.
		boolean isEnded = endTime != null;
		
		TextView startTimeText = null;
		TextView endTimeText = null;
		
		startTimeText = viewHolder.findViewById(R.id.satrt_time_text);
		endTimeText = viewHolder.findViewById(R.id.end_time_text);
		
		// The start time is given to DateTime as epoch milliseconds and shown as a 24-hour HH:mm
		// time.
		startTimeText.setText(new DateTime(item.getStartTime()).toString("HH:mm"));
		// Ongoing tracks show a string resource instead of an end time.
		endTimeText.setText( isEnded ? new DateTime(item.getEndTime()).toString("HH:mm") : context.getString(R.string.app_com_home_patrol012));
		endTimeText.setTextColor(Color.parseColor(isEnded ? "#333333" : "#F12737"));
		
		TextView locusStatuText = null;
		locusStatuText = viewHolder.findViewById(R.id.locus_status_text);
		locusStatuText.setText( isEnded ? R.string.app_com_home_patrol015 : R.string.app_com_home_patrol014);
		locusStatuText.setTextColor(Color.parseColor(isEnded ? "#BBBBBB" : "#50D516"));
		
		TextView useTimeText = null;
		useTimeText = viewHolder.findViewById(R.id.use_time_text);
		Integer spendTime = item.getSpendTime();
		
		String formatedSpendTime = null;
		
		// Spend time is in seconds and picks one of three formats. 45 is shown as seconds; 150
		// becomes 2 minutes through integer division; 5400 becomes 1.5 hours through float
		// division.
		if(spendTime.intValue() < 60){
			formatedSpendTime = context.getString(R.string.app_android_locusItemTimeSecHolder, spendTime);
		}else if(spendTime.intValue() < 3600){
			formatedSpendTime = context.getString(R.string.app_android_locusItemTimeMinHolder,spendTime / 60);
		}else {
			formatedSpendTime = context.getString(R.string.app_android_locusItemTimeHourHolder,spendTime / 3600f);
		}
		
		useTimeText.setText(formatedSpendTime);
		
		TextView kmText = null;
		kmText = viewHolder.findViewById(R.id.km_text);
		// Metres are turned into kilometres with double division, so 2500 gives 2.5.
		kmText.setText(context.getString(R.string.app_android_locusInfo003, item.getStepCount(), item.getMeter() / 1000d));
		
		ImageView lineNodeImg = null;
		View lineUpDivider = null;
		View lineDownDivider = null;
		
		lineNodeImg = viewHolder.findViewById(R.id.line_node);
		lineUpDivider = viewHolder.findViewById(R.id.line_up);
		lineDownDivider = viewHolder.findViewById(R.id.line_down);
		
		// The first row hides the line above its node and the last row hides the line below, so a
		// list with one row shows neither.
		lineUpDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		lineDownDivider.setVisibility( position == getCount() - 1 ? View.GONE : View.VISIBLE);
		
		lineNodeImg.setImageResource(isEnded ? R.drawable.ic_locus_line_off : R.drawable.ic_locus_line_on);
		
		viewHolder.setData(item);
	}
	
	@Override
	protected int getBackgroundResource(int position) {
		return R.color.bg_white;
	}
}
