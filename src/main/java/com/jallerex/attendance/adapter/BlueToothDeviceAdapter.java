/*
 * Lists Bluetooth beacons, showing each one's name, hardware address and a signal-strength icon
 * chosen from its RSSI. The item is stored in the holder once its views are filled.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.device.IBeaconClass;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BlueToothDeviceAdapter extends AbstractBaseAdapter<IBeaconClass.IBeacon> {

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_bluetooth_device;
    }

    public BlueToothDeviceAdapter(Context context, List<IBeaconClass.IBeacon> list) {
        super(context, list);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        IBeaconClass.IBeacon item = getItem(position);
        TextView deviceName = (TextView) holder.findViewById(R.id.device_name);
        ImageView imageSignal = (ImageView) holder.findViewById(R.id.imageview_signal_strength);
        TextView macAddress = (TextView) holder.findViewById(R.id.tv_device_mac_address);
        // A null or blank name is shown as fixed placeholder text.
        deviceName.setText(StringUtils.isBlank(item.name) ? "Unknow Name" : item.name);
        macAddress.setText(item.bluetoothAddress);
        imageSignal.setImageResource(getStrengthImageView(item.rssi));
        holder.setData(item);
    }

    /**
     * Maps RSSI in dBm to an icon by descending bands: above -40 gives high, -40 to above -60
     * gives four, -60 to above -80 gives three, and -80 to above -100 gives one. Anything at -100
     * or below keeps the low default. For example, -72 fails the first two tests and passes the
     * third, giving three.
     */
    private int getStrengthImageView(int rssi) {
        int resId = R.drawable.ic_beacon_signal_low;
        if (rssi > -40) {
            resId = R.drawable.ic_beacon_signal_high;
        } else if (rssi <= -40 && rssi > -60) {
            resId = R.drawable.ic_beacon_signal_four;
        } else if (rssi <= -60 && rssi > -80) {
            resId = R.drawable.ic_beacon_signal_three;
        } else if (rssi <= -80 && rssi > -80) {
            resId = R.drawable.ic_beacon_signal_two;
        } else if (rssi <= -80 && rssi > -100) {
            resId = R.drawable.ic_beacon_signal_one;
        }
        return resId;
    }
}
