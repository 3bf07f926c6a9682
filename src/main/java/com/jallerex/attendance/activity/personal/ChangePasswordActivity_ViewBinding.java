/*
 * Connects ChangePasswordActivity's old, new and confirm password fields to their views in the
 * layout after the base class binds its own views, and clears all three again on unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePasswordActivity target;

  /**
   * Uses the window's decor view as the search root, so each lookup covers the whole activity
   * layout.
   */
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View view) {
    super(target, view);

    this.target = target;

    target.oldPasswordInput = Utils.findRequiredViewAsType(view, R.id.old_password, "field 'oldPasswordInput'", EditText.class);
    target.newPasswordInput = Utils.findRequiredViewAsType(view, R.id.new_password, "field 'newPasswordInput'", EditText.class);
    target.confirmPasswordInput = Utils.findRequiredViewAsType(view, R.id.confirm_password, "field 'confirmPasswordInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice; the local
    // copy still lets this call clear the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordInput = null;
    target.newPasswordInput = null;
    target.confirmPasswordInput = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}
