/*
 * Connects ForgetSafePasswordActivity's six view fields to its layout, and clears them again. The
 * one-argument form binds against the window's decor view, and each lookup throws an exception
 * naming the field when an id is missing or has another type. unbind may run only once and nulls
 * the fields, which is why the activity checks secondTextView for null before touching its views.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.ClearEditText;

public class ForgetSafePasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgetSafePasswordActivity target;

  public ForgetSafePasswordActivity_ViewBinding(ForgetSafePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetSafePasswordActivity_ViewBinding(ForgetSafePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verificationCode, "field 'edtVerificationCode'", ClearEditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    // btn_next and btn_getVerificationCode are the ids the activity's onClick switches on, so both
    // files must change together.
    target.btnVerificationCode = Utils.findRequiredViewAsType(source, R.id.btn_getVerificationCode, "field 'btnVerificationCode'", Button.class);
    target.tv_show_send_again = Utils.findRequiredViewAsType(source, R.id.tv_show_send_again, "field 'tv_show_send_again'", LinearLayout.class);
    target.secondTextView = Utils.findRequiredViewAsType(source, R.id.second, "field 'secondTextView'", TextView.class);
    target.secondSuffixTextView = Utils.findRequiredViewAsType(source, R.id.second_suffix, "field 'secondSuffixTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetSafePasswordActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtVerificationCode = null;
    target.btnNext = null;
    target.btnVerificationCode = null;
    target.tv_show_send_again = null;
    target.secondTextView = null;
    target.secondSuffixTextView = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
