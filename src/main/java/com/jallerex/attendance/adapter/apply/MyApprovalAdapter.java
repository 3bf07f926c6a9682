/*
 * Lists approval items and supports a batch-selection mode. The batching flag, set through
 * setBatching, controls how initView draws each row, and clickItem toggles a row's checked state.
 * Both setBatching and clickItem refresh the whole list afterwards. A row carries its item's URL
 * in the holder for normal clicks.
 */
package com.jallerex.attendance.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.apply.ApprovalInfo;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.List;

public class MyApprovalAdapter extends AbstractBaseAdapter<ApprovalInfo> {

    /**
     * True while the list is in batch-selection mode; it changes how every row is drawn.
     */
    private boolean batching;

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_my_approval;
    }

    public MyApprovalAdapter(Context context, List<ApprovalInfo> data) {
        super(context, data);
    }

    @Override
    protected void initView(int position, View view, ViewGroup parent, ViewHolder holder) {
        TextView infoText = holder.findViewById(R.id.info);
        TextView summaryText = holder.findViewById(R.id.summary);
        TextView timeText = holder.findViewById(R.id.time);

        ApprovalInfo approvalInfo = getItem(position);

        boolean isBatch = approvalInfo.isBatch();

        ImageView chooseIcon = holder.findViewById(R.id.choose_icon);
        chooseIcon.setSelected(approvalInfo.isChecked());
        // Outside batch mode the check icon is GONE. In batch mode it is VISIBLE for batch-capable
        // items and INVISIBLE for the rest, so those rows keep the icon's space and stay aligned.
        chooseIcon.setVisibility(batching ? isBatch ? View.VISIBLE : View.INVISIBLE : View.GONE);

        infoText.setText(approvalInfo.getInfo());
        summaryText.setText(approvalInfo.getSummary());
        timeText.setText(approvalInfo.getTime());

        CircleImageView profileImage = holder.findViewById(R.id.profile_image);
        // Without an eid the avatar is hidden but still takes up space, so the row layout does not
        // shift.
        if (approvalInfo.getEid() != null) {
            profileImage.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, profileImage, approvalInfo.getProfile(), approvalInfo.getEid(), approvalInfo.getName(), ImageSizeType.Small);
        } else {
            profileImage.setVisibility(View.INVISIBLE);
        }

        // In batch mode, rows that cannot be batch-processed are dimmed to 30% opacity; all other
        // rows are fully opaque.
        view.setAlpha(batching && !isBatch ? 0.3f : 1f);

        holder.setData(approvalInfo.getUrl());
    }

    public void setBatching(boolean batching) {
        this.batching = batching;

        // Turning batch mode on clears every check so selection starts empty; turning it off keeps
        // the existing checks.
        if (batching) {
            for (ApprovalInfo info : getItems()) {
                info.setChecked(false);
            }
        }

        notifyDataSetChanged();
    }

    public void clickItem(int position) {
        // Positions at or past the end are ignored.
        if (position >= getCount()) {
            return;
        }
        ApprovalInfo info = getItem(position);
        // Only batch-capable items toggle; a click on any other item changes nothing and triggers
        // no refresh.
        if (info.isBatch()) {
            info.setChecked(!info.isChecked());
            notifyDataSetChanged();
        }
    }

}
