/*
 * Binds ChangePhoneFragment2's phone field from the inflated layout, and nulls it on unbind. The
 * binding fails at once if the phone view is missing or is not a TextView, and a second unbind
 * throws.
 */
package com.jallerex.attendance.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class ChangePhoneFragment2_ViewBinding implements Unbinder {
  private ChangePhoneFragment2 target;

  public ChangePhoneFragment2_ViewBinding(ChangePhoneFragment2 target, View source) {
    this.target = target;

    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTextView = null;
  }
}
