/*
 * Renders SettingItem rows in the list_item_setting layout, each showing an optional icon, a
 * title, an optional value and a tip badge, with the value's text color picked by the item's type.
 * Both constructors end in the base adapter; the varargs one first copies the items into a new
 * ArrayList. Every row uses the same layout whatever the view type.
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
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.cons.SettingItemTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置列表项的适配器
 */
public class SettingAdapter extends AbstractBaseAdapter<SettingItem> {

    /**
     * Text color for the value of LINK items; TEXT_COLOR is used for TEXT items. Both are parsed
     * once when the class loads.
     */
    public static final int TEXT_LINK_COLOR = Color.parseColor("#5B9AFA");
    public static final int TEXT_COLOR = Color.parseColor("#333333");

    public SettingAdapter(Context context, SettingItem... items) {
        // Arrays.asList returns a fixed-size list, so it is wrapped in an ArrayList to hand the
        // base adapter a list that can grow or shrink.
        this(context, new ArrayList<>(Arrays.asList(items)));
    }

    @Override
    protected Integer getItemLayoutId(int type) {
        return R.layout.list_item_setting;
    }

    public SettingAdapter(Context context, List<SettingItem> objects) {
        super(context, objects);
    }

    @Override
    protected void initView(int pos, View convertView, ViewGroup parent,
                            ViewHolder holder) {
        SettingItem item = getItem(pos);

        ImageView settingIcon = holder.findViewById(R.id.setting_icon);
        TextView settingTitle = holder.findViewById(R.id.setting_title);
        TextView settingValue = holder.findViewById(R.id.setting_value);

        SettingItemTypeEnum settingItemType = item.getSettingItemType();
        // getSettingItemType must not return null, because switching on a null enum throws
        // NullPointerException. For any type other than TEXT or LINK the color is not set here, so
        // the view keeps its previous color.
        switch (settingItemType) {
            case TEXT:
                settingValue.setTextColor(TEXT_COLOR);
                break;
            case LINK:
                settingValue.setTextColor(TEXT_LINK_COLOR);
                break;
            default:
                break;
        }

        View tip_badge = holder.findViewById(R.id.tip_badge);
        tip_badge.setVisibility(item.isTip() ? View.VISIBLE : View.GONE);

        if (item.hasIcon()) {
            settingIcon.setVisibility(View.VISIBLE);
            settingIcon.setImageResource(item.getIcon());
        } else {
            settingIcon.setVisibility(View.GONE);
        }

        settingTitle.setText(item.getTitle());
        String value = item.getValue();
        // Null, empty or whitespace-only values hide the value with INVISIBLE rather than GONE, so
        // the view still takes its space in the row.
        if (StringUtils.isNotBlank(value)) {
            settingValue.setVisibility(View.VISIBLE);
            settingValue.setText(value);
        } else {
            settingValue.setVisibility(View.INVISIBLE);
        }


        holder.setData(item);
    }
}
