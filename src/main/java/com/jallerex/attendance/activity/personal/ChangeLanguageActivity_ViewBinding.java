/*
 * Binds the language ListView of ChangeLanguageActivity by id and clears it on unbind. The lookup
 * throws if R.id.language_list is missing or is not a ListView.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ChangeLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChangeLanguageActivity target;

  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lvLanguage = Utils.findRequiredViewAsType(source, R.id.language_list, "field 'lvLanguage'", ListView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds the target already null and throws, instead of clearing the field
    // twice.
    ChangeLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLanguage = null;

    super.unbind();
  }
}
