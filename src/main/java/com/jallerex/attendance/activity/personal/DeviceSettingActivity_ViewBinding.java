/*
 * Binds DeviceSettingActivity's deviceGroupListView to the ListView with id device_group_list
 * through Butter Knife, after the base bindings. unbind nulls the field and then unbinds the base.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class DeviceSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DeviceSettingActivity target;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // When no source view is passed, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.deviceGroupListView = Utils.findRequiredViewAsType(source, R.id.device_group_list, "field 'deviceGroupListView'", ListView.class);
  }

  @Override
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceGroupListView = null;

    super.unbind();
  }
}
