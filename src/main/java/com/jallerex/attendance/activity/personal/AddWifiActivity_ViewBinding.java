/*
 * Binds the name input, the network label and the "other" button of AddWifiActivity by id, and
 * nulls them on unbind. A lookup throws if a view is missing or has the wrong type, and a second
 * unbind throws IllegalStateException.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AddWifiActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddWifiActivity target;

  public AddWifiActivity_ViewBinding(AddWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddWifiActivity_ViewBinding(AddWifiActivity target, View source) {
    super(target, source);

    this.target = target;

    target.deviceNameInput = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameInput'", EditText.class);
    target.wifiTextView = Utils.findRequiredViewAsType(source, R.id.wifi_text, "field 'wifiTextView'", TextView.class);
    // otherBtn is bound as a TextView only; AddWifiActivity attaches its click listener in init,
    // not here.
    target.otherBtn = Utils.findRequiredViewAsType(source, R.id.other_btn, "field 'otherBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AddWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNameInput = null;
    target.wifiTextView = null;
    target.otherBtn = null;

    super.unbind();
  }
}
