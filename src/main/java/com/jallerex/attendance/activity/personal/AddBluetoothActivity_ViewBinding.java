/*
 * Connects AddBluetoothActivity's list, empty-hint text and refresh layout to its fields, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType looks up each id and casts the view to the field's type.
 */
package com.jallerex.attendance.activity.personal;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AddBluetoothActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddBluetoothActivity target;

  public AddBluetoothActivity_ViewBinding(AddBluetoothActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBluetoothActivity_ViewBinding(AddBluetoothActivity target, View source) {
    super(target, source);

    this.target = target;

    target.blueToothDeviceListView = Utils.findRequiredViewAsType(source, R.id.bluetooth_device_list, "field 'blueToothDeviceListView'", ListView.class);
    target.haveNoBeaconTextView = Utils.findRequiredViewAsType(source, R.id.tv_have_no_beacon_device, "field 'haveNoBeaconTextView'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AddBluetoothActivity target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared at most once
    // before the base binding clears its own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blueToothDeviceListView = null;
    target.haveNoBeaconTextView = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
