/*
 * Binds the code input, resend button and the two countdown text views from the inflated layout,
 * and clears them on unbind. Each required lookup throws when its id is missing, and a second
 * unbind throws because target is already null.
 */
package com.jallerex.attendance.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class SendSmsFragment_ViewBinding implements Unbinder {
  private SendSmsFragment target;

  @UiThread
  public SendSmsFragment_ViewBinding(SendSmsFragment target, View source) {
    this.target = target;

    target.codeInput = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeInput'", EditText.class);
    target.resendBtn = Utils.findRequiredViewAsType(source, R.id.resend_btn, "field 'resendBtn'", TextView.class);
    target.secondTextView = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondTextView'", TextView.class);
    target.secondSuffixTextView = Utils.findRequiredViewAsType(source, R.id.second_suffix, "field 'secondSuffixTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SendSmsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInput = null;
    target.resendBtn = null;
    target.secondTextView = null;
    target.secondSuffixTextView = null;
  }
}
