/*
 * Shows a list of language names with a check mark on the single selected row. Calling
 * setCurSelectIndex moves the mark and redraws the list.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;

import java.util.List;

public class ChangeLanguageAdapter extends AbstractBaseAdapter<String> {

    /**
     * Index of the checked row; -1, like any negative value, means no row is checked.
     */
    private int selectIndex = -1;

    public ChangeLanguageAdapter(Context context, List<String> languageArray) {
        super(context, languageArray);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_language;
    }

    public void setCurSelectIndex(int index) {
        selectIndex = index;
        // Redraws every row, so the previously checked row hides its mark and the new one shows
        // it.
        notifyDataSetChanged();
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView name = (TextView) holder.findViewById(R.id.name);
        ImageView checked = (ImageView) holder.findViewById(R.id.checked);
        name.setText(getItem(position));
        // The selectIndex >= 0 test matters only for negative values, since positions are never
        // negative. An index past the end of the list checks nothing.
        if (selectIndex >= 0 && selectIndex == position) {
            checked.setVisibility(View.VISIBLE);
        } else
            checked.setVisibility(View.GONE);
    }
}
