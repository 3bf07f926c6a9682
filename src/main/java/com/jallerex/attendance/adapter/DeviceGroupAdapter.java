/*
 * Shows device groups. Each row is a title plus a nested ListView of that group's devices, handled
 * by a DeviceAdapter.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.bean.device.DeviceGroup;

import java.util.List;

/**
 * 设备组信息类
 */

public class DeviceGroupAdapter extends AbstractBaseAdapter<DeviceGroup> {

    @Override
    protected Integer getItemLayoutId(int viewType) {
        return R.layout.list_group_device;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public DeviceGroupAdapter(Context context, List<DeviceGroup> dataList) {
        super(context, dataList);
    }

    /**
     * Call this before rows are first built, because the listener is passed to a nested list only
     * when its adapter is created.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        DeviceGroup group = getItem(position);
        TextView txTitle = (TextView) holder.findViewById(R.id.title);
        txTitle.setText(group.getTitle());

        ListView lvDevice = (ListView) holder.findViewById(R.id.device_list);
        DeviceAdapter adapter = (DeviceAdapter) lvDevice.getAdapter();
        List<Device> deviceList = group.getDeviceList();
        // A fresh row gets a new DeviceAdapter and the item-click listener. A recycled row keeps
        // its adapter and listener and only swaps in the device list through reset, so group B's
        // devices replace group A's.
        if (adapter == null) {
            lvDevice.setAdapter(new DeviceAdapter(context, deviceList));
            if (onItemClickListener != null) {
                lvDevice.setOnItemClickListener(onItemClickListener);
            }
        } else {
            adapter.reset(deviceList);
        }
    }
}
