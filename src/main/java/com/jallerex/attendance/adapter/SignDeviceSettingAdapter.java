/*
 * Shows SignDeviceSetting rows with a title, a subtitle, a Picasso-loaded icon, three text lines,
 * an on/off switch and an action button visible only while the item is checked. The item's checked
 * flag is the shared state: initView draws from it, and the switch listener set in bindView writes
 * it and calls notifyDataSetChanged so every row is redrawn. Position 0 is tied to Wi-Fi: it
 * cannot stay checked while Wi-Fi is off, shows a Wi-Fi tip instead, and gets a button that turns
 * Wi-Fi on.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.SignDeviceSetting;
import com.jallerex.attendance.util.ToastUtils;
import com.jallerex.attendance.widget.SwitchButton;

import java.util.List;

/**
 * 已绑定的打卡设备列表适配器
 */
public class SignDeviceSettingAdapter extends AbstractBaseAdapter<SignDeviceSetting> {

    /**
     * Obtained once from the constructor's context, then read on each bind of row 0 and on each
     * switch change.
     */
    private final WifiManager wifiManager;
    private View.OnClickListener onClickListener;

    @Override
    protected Integer getItemLayoutId(int type) {
        return R.layout.list_item_sign_device_setting;
    }

    public SignDeviceSettingAdapter(Context context, List<SignDeviceSetting> objects) {
        super(context, objects);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void initView(final int pos, View convertView, ViewGroup parent,
                            ViewHolder holder) {
        final SignDeviceSetting item = getItem(pos);

        TextView deviceTitle = holder.findViewById(R.id.device_title);
        TextView deviceSubTitle = holder.findViewById(R.id.device_sub_title);
        ImageView iconView = holder.findViewById(R.id.icon);
        TextView deviceText1 = holder.findViewById(R.id.device_text1);
        TextView deviceText2 = holder.findViewById(R.id.device_text2);
        TextView deviceText3 = holder.findViewById(R.id.device_text3);

        deviceTitle.setText(item.getTitle());
        deviceSubTitle.setText(item.getSubTitle());
        Picasso.get()
                .load(item.getIcon())
                .into(iconView);
        deviceText1.setText(item.getText1());
        deviceText2.setText(item.getText2());
        deviceText3.setText(item.getText3());

        View destroyDeviceBtn = holder.findViewById(R.id.action_btn);

        boolean checked = item.isChecked();
        destroyDeviceBtn.setVisibility(checked ? View.VISIBLE : View.GONE);
        // The tag lets the shared onClickListener recover the clicked row's SignDeviceSetting
        // through view.getTag().
        destroyDeviceBtn.setTag(item);

        SwitchButton switchButton = holder.findViewById(R.id.device_switch);
        switchButton.setChecked(checked, false);

        View wifiTip = holder.findViewById(R.id.wifi_tip);
        // Row 0 re-checks Wi-Fi on each bind. For example, an item stored as checked while Wi-Fi
        // is off becomes unchecked, loses its action button and has false written back into it, so
        // the stored state changes just from being displayed.
        if (pos == 0) {
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            wifiTip.setVisibility(wifiEnabled ? View.GONE : View.VISIBLE);
            checked = checked && wifiEnabled;

            destroyDeviceBtn.setVisibility(checked ? View.VISIBLE : View.GONE);
            item.setChecked(checked);
            switchButton.setChecked(checked, false);
        }
    }

    @Override
    protected void bindView(final int pos, View convertView, ViewHolder holder) {
        super.bindView(pos, convertView, holder);

        if (onClickListener != null) {
            // Every row's action button gets the same listener, which tells rows apart by the tag
            // set in initView.
            holder.findViewById(R.id.action_btn).setOnClickListener(onClickListener);
        }
        if (pos == 0) {
            holder.findViewById(R.id.open_wifi_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wifiManager.setWifiEnabled(true);
                }
            });
        }
        SwitchButton switchButton = holder.findViewById(R.id.device_switch);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning row 0 on while Wi-Fi is off is refused: a toast is shown and the switch
                // is reverted without touching the item. Any other change is written to the item
                // at this position, and the whole list is redrawn, which also shows or hides the
                // action button.
                if (b && pos == 0 && !wifiManager.isWifiEnabled()) {
                    ToastUtils.showShortToast(context.getString(R.string.app_com_jsbridge_Internet));
                    ((SwitchButton) compoundButton).setChecked(false, false);
                    return;
                }
                getItem(pos).setChecked(b);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * bindView attaches this listener only when it is non-null, so rows bound before it is set do
     * not get it.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
