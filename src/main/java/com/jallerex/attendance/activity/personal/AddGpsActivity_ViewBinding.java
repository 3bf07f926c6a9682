/*
 * Wires four widgets of the add-GPS screen (the name and address inputs, the range spinner and the
 * locate image) into AddGpsActivity's fields, and clears them again on unbind. Construction looks
 * up each view by id under a root view and fails at once if a view is missing or of another type.
 * unbind nulls the fields and then runs the base class's cleanup, so it may run only once per
 * instance.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AddGpsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddGpsActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before this constructor runs.
   */
  public AddGpsActivity_ViewBinding(AddGpsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGpsActivity_ViewBinding(AddGpsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.deviceNameEditText = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameEditText'", EditText.class);
    target.addressEditText = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'addressEditText'", EditText.class);
    target.deviceRangeSpinner = Utils.findRequiredViewAsType(source, R.id.device_range_spinner, "field 'deviceRangeSpinner'", Spinner.class);
    target.locateImageView = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locateImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying the target and nulling the field first means a second unbind finds null and throws
    // instead of clearing the fields twice.
    AddGpsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameEditText = null;
    target.addressEditText = null;
    target.deviceRangeSpinner = null;
    target.locateImageView = null;

    super.unbind();
  }
}
