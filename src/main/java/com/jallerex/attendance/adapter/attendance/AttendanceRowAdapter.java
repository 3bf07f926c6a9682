/*
 * Shows the shifts inside a sign-in group. For each AttendanceRow, initView sets the shift icon,
 * name and time, then shows either the recorded sign-in (time, status and an optional re-sign
 * button) or a sign-in button. The buttons carry their row position as a tag, and bindView points
 * them at this adapter. onClick reads the tag back and sends that row's params to the Context,
 * provided it implements OnSignInListener.
 */
package com.jallerex.attendance.adapter.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.OnSignInListener;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.attendance.AttendanceRow;
import com.jallerex.attendance.cons.AttendanceShiftIconEnum;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class AttendanceRowAdapter extends AbstractBaseAdapter<AttendanceRow> implements View.OnClickListener {

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_attendance_row;
    }

    public AttendanceRowAdapter(Context context, List<AttendanceRow> data) {
        super(context, data);
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        AttendanceRow row = getItem(position);
        boolean canSignIn = row.isCanSignIn();

        ImageView shiftIcon = holder.findViewById(R.id.shift_icon);
        // The icon resource is looked up from the row's shift icon value through
        // AttendanceShiftIconEnum.
        shiftIcon.setImageResource(AttendanceShiftIconEnum.getByValue(row.getShiftIcon()).getIcon());

        TextView shiftNameText = holder.findViewById(R.id.shift_name_text);
        TextView shiftTimeText = holder.findViewById(R.id.shift_time_text);

        Long signInTime = row.getSignInTime();
        // A row counts as signed in only when its time is positive, so a sign-in time of 0 or null
        // both mean not signed in.
        boolean hasSignedIn = (signInTime != null && signInTime > 0);

        shiftNameText.setText(row.getName());
        // The name is greyed only when the row is neither signed in nor allowed to sign in. For
        // example, with signInTime 0 and canSignIn false, both the name and the time use the
        // disabled colour.
        shiftNameText.setTextColor(context.getResources().getColor((!hasSignedIn && (!canSignIn)) ? R.color.attendance_disabled_sign_in : R.color.attendance_sift_name));

        // This test is the exact opposite of the one above, so the name and the time are always
        // greyed together.
        shiftTimeText.setTextColor(context.getResources().getColor((hasSignedIn || canSignIn) ? R.color.attendance_sift_time : R.color.attendance_disabled_sign_in));

        Long shiftTime = row.getShiftTime();
        if (shiftTime != null) {
            DateTime dateTime = new DateTime(shiftTime);
            // The time is formatted as 24-hour HH:mm in the default time zone, so 1:05 pm shows as
            // 13:05.
            shiftTimeText.setText(dateTime.toString("HH:mm"));
            shiftTimeText.setVisibility(View.VISIBLE);
        } else {
            shiftTimeText.setVisibility(View.GONE);
        }

        // 签到时间 或 签到按钮
        String signInTimeText = row.getSignInTimeText();
        TextView signInTimeView = holder.findViewById(R.id.sign_in_time_text);

        // The two containers are mutually exclusive, and which one shows depends only on
        // hasSignedIn.
        holder.findViewById(R.id.sign_in_text_container).setVisibility(hasSignedIn ? View.VISIBLE : View.GONE);
        holder.findViewById(R.id.sign_in_btn_container).setVisibility(hasSignedIn ? View.GONE : View.VISIBLE);

        if (hasSignedIn) {
            // The same signInTimeText is shown here as a label, and in the other branch as the
            // button's caption.
            signInTimeView.setText(signInTimeText);

            String status = row.getStatus();
            TextView statusText = holder.findViewById(R.id.sign_in_status_text);
            if (StringUtils.isNotBlank(status)) {
                statusText.setText(status);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }

            boolean reSignIn = row.isReSignIn();
            TextView reSignInBtn = holder.findViewById(R.id.re_sign_in_btn);
            // The tag is what onClick uses to find the row, so it must be refreshed on every bind
            // of a recycled view.
            reSignInBtn.setTag(position);
            reSignInBtn.setVisibility(reSignIn ? View.VISIBLE : View.GONE);
        } else {
            TextView signInBtn = holder.findViewById(R.id.sign_in_btn);
            // The button is disabled when the row cannot sign in, so onClick is never reached for
            // such rows.
            signInBtn.setEnabled(canSignIn);
            signInBtn.setTag(position);
            signInBtn.setText(signInTimeText);
        }
    }

    @Override
    protected void bindView(int position, View view, ViewHolder holder) {
        TextView signInBtn = holder.findViewById(R.id.sign_in_btn);
        TextView reSignInBtn = holder.findViewById(R.id.re_sign_in_btn);

        // Both buttons share this adapter as their listener; the position tags tell the rows
        // apart.
        reSignInBtn.setOnClickListener(this);
        signInBtn.setOnClickListener(this);

        super.bindView(position, view, holder);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        // Views whose tag is missing or not an Integer are ignored.
        if (tag instanceof Integer) {
            int position = (Integer) tag;
            // The range check skips stale positions, for example after the list has been reset to
            // fewer rows.
            if (position >= 0 && position < getCount()) {
                AttendanceRow row = getItem(position);
                // Sign-in is delegated to the hosting Context; if it does not implement
                // OnSignInListener, the click does nothing.
                if (context instanceof OnSignInListener) {
                    ((OnSignInListener) context).sign(row.getParams());
                }
            }
        }
    }

    @Override
    protected int getBackgroundResource(int position) {
        // Every row uses the attendance selector as its background.
        return R.drawable.attendance_selector_list;
    }

}
