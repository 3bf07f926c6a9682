/*
 * Finds the area and address inputs and the locate icon in CompanyAddressSettingActivity's layout
 * after the base class binds its views, and clears all three on unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class CompanyAddressSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyAddressSettingActivity target;

  /**
   * Uses the window's decor view as the root, so the whole activity layout is searched.
   */
  public CompanyAddressSettingActivity_ViewBinding(CompanyAddressSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyAddressSettingActivity_ViewBinding(CompanyAddressSettingActivity target, View view) {
    super(target, view);

    this.target = target;

    // Throws, naming the field, if an id is missing or its view is of another type.
    target.areaInput = Utils.findRequiredViewAsType(view, R.id.area, "field 'areaInput'", EditText.class);
    target.addressInput = Utils.findRequiredViewAsType(view, R.id.address, "field 'addressInput'", EditText.class);
    target.locateBtn = Utils.findRequiredViewAsType(view, R.id.locate, "field 'locateBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompanyAddressSettingActivity target = this.target;
    // target is set to null first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaInput = null;
    target.addressInput = null;
    target.locateBtn = null;

    // Base bindings are released last.
    super.unbind();
  }
}
