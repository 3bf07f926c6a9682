/*
 * Binds CompanyNameSettingActivity's companyNameInput to the EditText with id company_name through
 * Butter Knife, on top of the base activity's bindings. findRequiredViewAsType fails if the layout
 * lacks that view, and unbind clears the field before unbinding the base.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class CompanyNameSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanyNameSettingActivity target;

  @UiThread
  public CompanyNameSettingActivity_ViewBinding(CompanyNameSettingActivity target) {
    // With no source view given, the activity window's decor view is searched for the input.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyNameSettingActivity_ViewBinding(CompanyNameSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.companyNameInput = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameInput'", EditText.class);
  }

  @Override
  public void unbind() {
    CompanyNameSettingActivity target = this.target;
    // A second unbind fails fast, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyNameInput = null;

    super.unbind();
  }
}
