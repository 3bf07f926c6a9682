/*
 * Binds CompanySettingActivity's companySettingListView to the ListView with id
 * company_setting_list through Butter Knife, after the base activity's bindings. unbind nulls the
 * field and then lets the base release its own views.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class CompanySettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CompanySettingActivity target;

  @UiThread
  public CompanySettingActivity_ViewBinding(CompanySettingActivity target) {
    // Without an explicit source view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanySettingActivity_ViewBinding(CompanySettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.companySettingListView = Utils.findRequiredViewAsType(source, R.id.company_setting_list, "field 'companySettingListView'", ListView.class);
  }

  @Override
  public void unbind() {
    CompanySettingActivity target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companySettingListView = null;

    super.unbind();
  }
}
