/*
 * Binds SignDeviceSettingActivity's next button and list view from the given source view into its
 * package-private fields, after the superclass binding runs. unbind clears both fields before
 * delegating to the superclass. The one-argument constructor uses the window's decor view as the
 * source.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.CompanyBaseActivity_ViewBinding;

public class SignDeviceSettingActivity_ViewBinding extends CompanyBaseActivity_ViewBinding {
  private SignDeviceSettingActivity target;

  public SignDeviceSettingActivity_ViewBinding(SignDeviceSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignDeviceSettingActivity_ViewBinding(SignDeviceSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // The findRequired lookups throw if the layout lacks the id.
    target.nextBtn = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
    target.signDeviceSettingListView = Utils.findRequiredViewAsType(source, R.id.sign_device_setting_list, "field 'signDeviceSettingListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SignDeviceSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.signDeviceSettingListView = null;

    super.unbind();
  }
}
