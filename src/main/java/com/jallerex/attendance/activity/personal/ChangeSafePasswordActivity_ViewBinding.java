/*
 * Attaches ChangeSafePasswordActivity's password field and custom keypad to their views after the
 * base bindings are made, and clears both when unbind is called.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

public class ChangeSafePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeSafePasswordActivity target;

  public ChangeSafePasswordActivity_ViewBinding(ChangeSafePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeSafePasswordActivity_ViewBinding(ChangeSafePasswordActivity target, View view) {
    super(target, view);

    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not the expected
    // widget class.
    target.edtPassword = Utils.findRequiredViewAsType(view, R.id.edt_password, "field 'edtPassword'", PswEditText.class);
    target.ctKeyboard = Utils.findRequiredViewAsType(view, R.id.ct_keyboard, "field 'ctKeyboard'", CustomerKeyboard.class);
  }

  @Override
  public void unbind() {
    ChangeSafePasswordActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPassword = null;
    target.ctKeyboard = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
