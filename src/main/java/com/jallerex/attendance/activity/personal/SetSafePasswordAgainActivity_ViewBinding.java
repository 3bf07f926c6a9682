/*
 * Binds SetSafePasswordAgainActivity's password field, keypad and confirm button by id with type
 * checks, after the base binding runs. unbind nulls all three and then calls the base unbind, and
 * works only once per binding instance.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.PswEditText;

public class SetSafePasswordAgainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SetSafePasswordAgainActivity target;

  public SetSafePasswordAgainActivity_ViewBinding(SetSafePasswordAgainActivity target) {
    // Searching from the window's decor view lets every id in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  public SetSafePasswordAgainActivity_ViewBinding(SetSafePasswordAgainActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", PswEditText.class);
    target.ctKeyboard = Utils.findRequiredViewAsType(source, R.id.ct_keyboard, "field 'ctKeyboard'", CustomerKeyboard.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SetSafePasswordAgainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind throw rather than clear twice.
    this.target = null;

    target.edtPassword = null;
    target.ctKeyboard = null;
    target.btnConfirm = null;

    // Base fields are released only after this class's three fields.
    super.unbind();
  }
}
