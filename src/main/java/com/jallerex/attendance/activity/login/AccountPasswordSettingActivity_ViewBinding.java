/*
 * Connects the seven views AccountPasswordSettingActivity declares with BindView to their layout
 * ids and releases them on unbind, after the base class has bound its own views.
 */
package com.jallerex.attendance.activity.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AccountPasswordSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccountPasswordSettingActivity target;

  @UiThread
  public AccountPasswordSettingActivity_ViewBinding(AccountPasswordSettingActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, which
    // holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountPasswordSettingActivity_ViewBinding(AccountPasswordSettingActivity target,
      View source) {
    // The base binding runs first, so the base class fields are set before these.
    super(target, source);

    this.target = target;

    // Each lookup fetches the id under source and casts it to the declared type; the quoted field
    // name is used in the failure message.
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordInput'", EditText.class);
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordInput'", EditText.class);
    target.finishedBtn = Utils.findRequiredViewAsType(source, R.id.finished_btn, "field 'finishedBtn'", Button.class);
    target.newPasswordInputContainer = Utils.findRequiredViewAsType(source, R.id.new_password_input_container, "field 'newPasswordInputContainer'", ViewGroup.class);
    target.passwordInputContainer = Utils.findRequiredViewAsType(source, R.id.password_input_container, "field 'passwordInputContainer'", ViewGroup.class);
    target.nameInputContainer = Utils.findRequiredViewAsType(source, R.id.name_input_container, "field 'nameInputContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    AccountPasswordSettingActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameInput = null;
    target.passwordInput = null;
    target.newPasswordInput = null;
    target.finishedBtn = null;
    target.newPasswordInputContainer = null;
    target.passwordInputContainer = null;
    target.nameInputContainer = null;

    // This class clears its own fields before the base class clears its own.
    super.unbind();
  }
}
