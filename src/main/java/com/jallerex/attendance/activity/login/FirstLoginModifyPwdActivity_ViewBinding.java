/*
 * Binds FirstLoginModifyPwdActivity's new and confirm password fields from the layout and clears
 * them on unbind, on top of the base activity bindings.
 */
package com.jallerex.attendance.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class FirstLoginModifyPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FirstLoginModifyPwdActivity target;

  @UiThread
  public FirstLoginModifyPwdActivity_ViewBinding(FirstLoginModifyPwdActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstLoginModifyPwdActivity_ViewBinding(FirstLoginModifyPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing or is not an EditText; the quoted name labels that
    // failure.
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordInput'", EditText.class);
    target.confirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordInput'", EditText.class);
  }

  @Override
  public void unbind() {
    FirstLoginModifyPwdActivity target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordInput = null;
    target.confirmPasswordInput = null;

    super.unbind();
  }
}
