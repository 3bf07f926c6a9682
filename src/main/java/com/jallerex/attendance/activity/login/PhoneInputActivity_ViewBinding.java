/*
 * Assigns PhoneInputActivity's four view fields from its layout using required ButterKnife
 * lookups, and clears them again in unbind; no listeners are attached here.
 */
package com.jallerex.attendance.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class PhoneInputActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhoneInputActivity target;

  @UiThread
  public PhoneInputActivity_ViewBinding(PhoneInputActivity target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneInputActivity_ViewBinding(PhoneInputActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and fails at bind time if the id is missing or the view has the
    // wrong type.
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneInput'", EditText.class);
    target.protocolHtmTextView = Utils.findRequiredViewAsType(source, R.id.protocol_htm, "field 'protocolHtmTextView'", TextView.class);
    target.privacyHtmTextView = Utils.findRequiredViewAsType(source, R.id.privacy_htm, "field 'privacyHtmTextView'", TextView.class);
    target.mProtocolPrivacyHtmLinearLayout = Utils.findRequiredViewAsType(source, R.id.protocol_privacy_htm, "field 'mProtocolPrivacyHtmLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhoneInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the check above.
    this.target = null;

    target.phoneInput = null;
    target.protocolHtmTextView = null;
    target.privacyHtmTextView = null;
    target.mProtocolPrivacyHtmLinearLayout = null;

    // Base class state is released after these fields.
    super.unbind();
  }
}
