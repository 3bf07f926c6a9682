/*
 * Draws a step indicator with one item per CreateCompanyProgressEnum constant in declaration
 * order. The item for the current step gets the active icon and highlight text colour, the others
 * the plain icon and grey text, and connector lines join neighbouring items.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.cons.CreateCompanyProgressEnum;

import java.util.Arrays;

public class CreateCompanyProgressAdapter extends AbstractBaseAdapter<CreateCompanyProgressEnum> {

    /**
     * One-based number of the current step, fixed at construction.
     */
    private int step;

    public CreateCompanyProgressAdapter(Context context, int step) {
        super(context, Arrays.asList(CreateCompanyProgressEnum.values()));
        this.step = step;
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_create_company_progress;
    }

    @Override
    protected void initView(int position, View vChild, ViewGroup parent, ViewHolder viewHolder) {
        final CreateCompanyProgressEnum data = getItem(position);

        ImageView iconImg = (ImageView) viewHolder.findViewById(R.id.icon);
        // Positions are zero-based, so step 2 highlights position 1; a step of 0 or above the
        // number of constants highlights no item.
        boolean isActive = position == step - 1;
        if (isActive) {
            iconImg.setImageResource(data.getActiveIcon());
        } else {
            iconImg.setImageResource(data.getIcon());
        }

        TextView textTv = (TextView) viewHolder.findViewById(R.id.text);
        textTv.setTextColor(Color.parseColor(isActive ? "#00A0E9" : "#999999"));
        textTv.setText(data.getText());

        View leftLine = viewHolder.findViewById(R.id.left_line);
        View rightLine = viewHolder.findViewById(R.id.right_line);
        // The first item hides its left line and the last its right line, so connectors appear
        // only between items; INVISIBLE keeps their space, so every item keeps the same layout.
        leftLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        rightLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected int getBackgroundResource(int pos) {
        return R.color.bg_container;
    }
}
