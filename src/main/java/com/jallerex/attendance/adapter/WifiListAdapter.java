/*
 * Lists scanned Wi-Fi networks, one list_item_wifi row each, showing SSID, BSSID, a 5 GHz label
 * and a signal-level icon. With select mode on, each row also shows a choose icon that reflects
 * the item's checked flag.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.WifiScanInfo;

import java.util.List;

public class WifiListAdapter extends AbstractBaseAdapter<WifiScanInfo> {
    /**
     * Starts false. A change affects only rows drawn afterwards, so callers must refresh the list,
     * for example with notifyDataSetChanged, to see it.
     */
    private boolean selectMode;

    public WifiListAdapter(Context context, List<WifiScanInfo> objects) {
        super(context, objects);
        selectMode = false;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected Integer getItemLayoutId(int type) {
        return R.layout.list_item_wifi;
    }

    @Override
    protected void initView(int pos, View convertView, ViewGroup parent,
                            ViewHolder holder) {
        WifiScanInfo item = getItem(pos);

        TextView nameTv = holder.findViewById(R.id.wifi_name);
        TextView over5G = holder.findViewById(R.id.wifi_5g);
        TextView wifiBssid = holder.findViewById(R.id.wifi_bssid);
        ImageView chooseIcon = holder.findViewById(R.id.choose_icon);

        // The choose icon's image is set only in select mode; while the icon is hidden its image
        // is left as it was.
        chooseIcon.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            chooseIcon.setImageResource(item.isChecked() ? R.drawable.ic_choose_selected
                    : R.drawable.ic_choose_select);
        }

        over5G.setVisibility(item.is5GHz() ? View.VISIBLE : View.GONE);
        nameTv.setText(item.getSsid());
        wifiBssid.setText(item.getBssid());

        ImageView iconImg = holder.findViewById(R.id.wifi_level_img);
        iconImg.setImageResource(item.getLevelResId());

        holder.setData(item);
    }
}
