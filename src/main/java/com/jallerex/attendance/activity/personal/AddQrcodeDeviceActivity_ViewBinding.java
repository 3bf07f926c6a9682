/*
 * Binds the single name input of AddQrcodeDeviceActivity by id and clears it on unbind, which
 * throws if called a second time.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AddQrcodeDeviceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddQrcodeDeviceActivity target;

  public AddQrcodeDeviceActivity_ViewBinding(AddQrcodeDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddQrcodeDeviceActivity_ViewBinding(AddQrcodeDeviceActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails immediately if R.id.device_name is missing or is not an EditText, rather than leaving
    // the field null for the activity to trip over later.
    target.deviceNameInput = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameInput'", EditText.class);
  }

  @Override
  public void unbind() {
    AddQrcodeDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameInput = null;

    super.unbind();
  }
}
