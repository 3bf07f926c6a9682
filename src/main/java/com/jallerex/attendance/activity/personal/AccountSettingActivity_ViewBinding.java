/*
 * Connects AccountSettingActivity's four view fields to views found under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AccountSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccountSettingActivity target;

  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSettingActivity_ViewBinding(AccountSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // All four lookups are required, so a layout missing any of these ids fails here when the
    // bindings are set up.
    target.accountSettingListView = Utils.findRequiredViewAsType(source, R.id.account_setting_list, "field 'accountSettingListView'", ListView.class);
    target.passwordSettingListView = Utils.findRequiredViewAsType(source, R.id.password_setting_list, "field 'passwordSettingListView'", ListView.class);
    // The container is bound as a plain View with no type cast, because only its visibility is
    // changed.
    target.passwordSettingDescTextContainer = Utils.findRequiredView(source, R.id.password_setting_desc_text_container, "field 'passwordSettingDescTextContainer'");
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountSettingActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountSettingListView = null;
    target.passwordSettingListView = null;
    target.passwordSettingDescTextContainer = null;
    target.tvPrompt = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}
