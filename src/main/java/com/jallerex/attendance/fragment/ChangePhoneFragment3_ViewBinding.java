/*
 * Butter Knife binding: the superclass binds its views first, then this fills phoneNumberTextView
 * from R.id.phone_number. unbind nulls that field and then hands over to the superclass.
 */
package com.jallerex.attendance.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class ChangePhoneFragment3_ViewBinding extends SendSmsFragment_ViewBinding {
  private ChangePhoneFragment3 target;

  public ChangePhoneFragment3_ViewBinding(ChangePhoneFragment3 target, View source) {
    super(target, source);

    this.target = target;

    target.phoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumberTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFragment3 target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumberTextView = null;

    // The superclass clears its own fields only after this class has cleared phoneNumberTextView.
    super.unbind();
  }
}
