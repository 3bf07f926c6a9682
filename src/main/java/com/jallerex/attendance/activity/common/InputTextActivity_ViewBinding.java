/*
 * Uses ButterKnife helpers to bind the activity's text_input EditText to its textInput field and
 * to clear it again on unbind.
 */
package com.jallerex.attendance.activity.common;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class InputTextActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InputTextActivity target;

  public InputTextActivity_ViewBinding(InputTextActivity target) {
    // With no source view given, it binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InputTextActivity_ViewBinding(InputTextActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the layout has no text_input EditText; the quoted field name
    // is used in that error message.
    target.textInput = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'textInput'", EditText.class);
  }

  @Override
  public void unbind() {
    InputTextActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInput = null;

    super.unbind();
  }
}
