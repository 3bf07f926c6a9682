/*
 * Binds CheckPhoneActivity's next button to next_btn in the layout and clears it on unbind,
 * leaving the base class views to BaseActivity_ViewBinding.
 */
package com.jallerex.attendance.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class CheckPhoneActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckPhoneActivity target;

  @UiThread
  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'nextBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CheckPhoneActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;

    // The base unbind runs last, after this class's own field is cleared.
    super.unbind();
  }
}
