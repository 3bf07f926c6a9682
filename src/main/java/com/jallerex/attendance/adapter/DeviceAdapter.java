/*
 * Fills each device row with a name, a subtitle that depends on the device type, an on/off switch,
 * and an icon and text colours that depend on whether the device is on. The switch carries its
 * row's holder as tag, and the holder carries the device, so the one shared click handler can find
 * which device was toggled. A click sends a status change to the server. On success the row's icon
 * and colours are redrawn; on failure the switch is restored and the error is shown.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.cons.DeviceTypeEnum;
import com.jallerex.attendance.util.ToastUtils;
import com.jallerex.attendance.widget.SwitchButton;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 设备列表信息类
 */

public class DeviceAdapter extends AbstractBaseAdapter<Device> implements View.OnClickListener {

    @Override
    protected Integer getItemLayoutId(int viewType) {
        return R.layout.list_item_device;
    }

    public DeviceAdapter(Context context, List<Device> dataList) {
        super(context, dataList);
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final Device device = getItem(position);
        // Only the exact string "ON" counts as on. Any other status, including null, draws the off
        // state.
        boolean status = "ON".equals(device.getDeviceStatus());
        TextView txtName = (TextView) holder.findViewById(R.id.device_name);
        TextView txtSubTitle = (TextView) holder.findViewById(R.id.device_sub_title);

        String subTitle = null;

        // The subtitle depends on the type. For Wifi, SSID Office and serial X1 give "Office
        // (X1)". Gps uses the first location's name and Beacon uses a non-blank device name. Other
        // types leave it null.
        switch (DeviceTypeEnum.getEnum(device.getDeviceType())) {
            case Wifi:
                subTitle = String.format("%s (%s)", device.getSsid(), device.getSerialNumber());
                break;
            case Gps:
                List<Device.Location> locations = device.getLocations();
                if (locations != null && locations.size() > 0) {
                    subTitle = locations.get(0).getName();
                }
                break;
            case Beacon:
                if (StringUtils.isNotBlank(device.getDeviceName())) {
                    subTitle = device.getDeviceName();
                }
                break;
            default:
                break;
        }

        txtSubTitle.setText(subTitle);
        txtName.setText(device.getName());

        // A null or blank subtitle removes its view from layout.
        txtSubTitle.setVisibility(StringUtils.isNotBlank(subTitle) ? View.VISIBLE : View.GONE);

        initDeviceItem(status, holder, device);

        holder.setData(device);

        SwitchButton sbDeviceBtn = (SwitchButton) holder.findViewById(R.id.switch_btn);
        // The tag set here and the data set just above are what onClick uses to get from the
        // switch back to this device.
        sbDeviceBtn.setTag(holder);
        sbDeviceBtn.setChecked(status);
    }

    /**
     * 初始化不同设备样本信息类
     */
    private void initDeviceItem(boolean isOpen, ViewHolder holder, final Device device) {
        ImageView imgDevice = (ImageView) holder.findViewById(R.id.device_icon);

        int imageRes;
        switch (DeviceTypeEnum.getEnum(device.getDeviceType())) {
            case Wifi:
                imageRes = isOpen ? R.drawable.ic_device_wifi_on : R.drawable.ic_device_wifi;
                break;
            case Gps:
                imageRes = isOpen ? R.drawable.ic_device_gps_on : R.drawable.ic_device_gps;
                break;
            case Beacon:
                imageRes = isOpen ? R.drawable.ic_device_beacon_on : R.drawable.ic_device_beacon;
                break;
            case Machine:
                imageRes = isOpen ? R.drawable.ic_device_qrcode_on : R.drawable.ic_device_qrcode;
                break;
            case Fp_Face:
                imageRes = isOpen ? R.drawable.ic_device_fp_face_on : R.drawable.ic_device_fp_face;
                break;
            default:
                imageRes = isOpen ? R.drawable.ic_device_other_on : R.drawable.ic_device_other;
                break;
        }
        imgDevice.setImageResource(imageRes);
        TextView txtName = (TextView) holder.findViewById(R.id.device_name);
        TextView txtSubTitle = (TextView) holder.findViewById(R.id.device_sub_title);
        // An off device uses text_grey_bbb for both name and subtitle. An on device uses two
        // different greys.
        int color_name = isOpen ? R.color.text_grey_333 : R.color.text_grey_bbb;
        int color_sub = isOpen ? R.color.text_grey_999 : R.color.text_grey_bbb;
        txtName.setTextColor(context.getResources().getColor(color_name));
        txtSubTitle.setTextColor(context.getResources().getColor(color_sub));
    }


    @Override
    protected void bindView(int position, View convertView, ViewHolder holder) {
        SwitchButton sbDeviceBtn = (SwitchButton) holder.findViewById(R.id.switch_btn);
        // The adapter itself is the switch's click listener. Row state is read from the tag at
        // click time rather than captured here.
        sbDeviceBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof CompoundButton)) {
            return;
        }

        final CompoundButton sw = (CompoundButton) v;
        // The switch's checked state is read at click time, and its negation is sent as the new
        // device status.
        final boolean status = sw.isChecked();
        final ViewHolder viewHolder = (ViewHolder) sw.getTag();
        final Device device = (Device) viewHolder.getData();

        RemoteApiClient.deviceStatus(device.getId(), !status, new RemoteApiClient.ResponseHandler<Device>() {
            @Override
            public void onSuccess(Device data) {
                // On success only the icon and colours are redrawn, for the negated state. The
                // switch is left as it is.
                initDeviceItem(!status, viewHolder, device);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showShortToast(errMsg);
                // On failure the switch is set back to the state read at click time.
                sw.setChecked(status);
            }
        });
    }
}
