/*
 * Binds ChangePhoneFragment1's password field from the inflated layout, and clears it on unbind.
 * findRequiredViewAsType fails at bind time if the password view is missing or is not a TextView.
 * Calling unbind twice throws.
 */
package com.jallerex.attendance.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class ChangePhoneFragment1_ViewBinding implements Unbinder {
  private ChangePhoneFragment1 target;

  public ChangePhoneFragment1_ViewBinding(ChangePhoneFragment1 target, View source) {
    this.target = target;

    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordTextView = null;
  }
}
