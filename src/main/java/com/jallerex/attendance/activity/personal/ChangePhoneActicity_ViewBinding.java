/*
 * Binds ChangePhoneActicity's left header text button on top of the base bindings, and nulls it on
 * unbind so that a later unbind throws.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ChangePhoneActicity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePhoneActicity target;

  public ChangePhoneActicity_ViewBinding(ChangePhoneActicity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePhoneActicity_ViewBinding(ChangePhoneActicity target, View view) {
    super(target, view);

    this.target = target;

    // Throws, naming the field in the message, if left_text_btn is missing from the layout or is
    // not a TextView.
    target.leftTextBtn = Utils.findRequiredViewAsType(view, R.id.left_text_btn, "field 'leftTextBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTextBtn = null;

    super.unbind();
  }
}
