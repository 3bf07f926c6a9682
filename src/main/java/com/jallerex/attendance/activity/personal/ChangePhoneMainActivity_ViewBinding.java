/*
 * Finds the phone text view and the change button in ChangePhoneMainActivity's layout after the
 * base bindings, and releases both on unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ChangePhoneMainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangePhoneMainActivity target;

  public ChangePhoneMainActivity_ViewBinding(ChangePhoneMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view is of
   * another type.
   */
  public ChangePhoneMainActivity_ViewBinding(ChangePhoneMainActivity target, View view) {
    super(target, view);

    this.target = target;

    target.phoneTextView = Utils.findRequiredViewAsType(view, R.id.phone_text, "field 'phoneTextView'", TextView.class);
    target.changePhoneBtn = Utils.findRequiredViewAsType(view, R.id.change_phone_btn, "field 'changePhoneBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ChangePhoneMainActivity target = this.target;
    // Nulling target before clearing makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTextView = null;
    target.changePhoneBtn = null;

    // The base class's views are released after this class's own fields.
    super.unbind();
  }
}
