/*
 * Binds SetSafePasswordActivity's password field and keypad to its layout by id with type checks,
 * after the base binding runs. unbind nulls both fields, then calls the base unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

public class SetSafePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetSafePasswordActivity target;

  public SetSafePasswordActivity_ViewBinding(SetSafePasswordActivity target) {
    // The decor view of the activity's window serves as the search root for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public SetSafePasswordActivity_ViewBinding(SetSafePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", PswEditText.class);
    target.ctKeyboard = Utils.findRequiredViewAsType(source, R.id.ct_keyboard, "field 'ctKeyboard'", CustomerKeyboard.class);
  }

  @Override
  public void unbind() {
    SetSafePasswordActivity target = this.target;
    // The target is dropped on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.ctKeyboard = null;

    super.unbind();
  }
}
