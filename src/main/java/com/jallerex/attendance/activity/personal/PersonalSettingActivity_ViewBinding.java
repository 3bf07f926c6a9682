/*
 * Binds PersonalSettingActivity's view fields to views in its layout and clears them again. The
 * two-argument constructor runs the base binding first. It then fills four ListView fields by id
 * with type checks, plus the logout field as a plain View. unbind nulls those five fields and then
 * calls the base unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class PersonalSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalSettingActivity target;

  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target) {
    // Looking views up under the window's decor view makes any id in the activity reachable.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.languageListView = Utils.findRequiredViewAsType(source, R.id.language_list, "field 'languageListView'", ListView.class);
    target.settingListView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'settingListView'", ListView.class);
    target.aboutListView = Utils.findRequiredViewAsType(source, R.id.about_list, "field 'aboutListView'", ListView.class);
    target.jsDebugList = Utils.findRequiredViewAsType(source, R.id.js_debug_list, "field 'jsDebugList'", ListView.class);
    // Only presence is checked here, not type, because the field is declared as View.
    target.logoutBtn = Utils.findRequiredView(source, R.id.logout, "field 'logoutBtn'");
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    // Calling unbind twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageListView = null;
    target.settingListView = null;
    target.aboutListView = null;
    target.jsDebugList = null;
    target.logoutBtn = null;

    super.unbind();
  }
}
