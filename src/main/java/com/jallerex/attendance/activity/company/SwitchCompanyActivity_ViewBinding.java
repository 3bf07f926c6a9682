/*
 * Binds SwitchCompanyActivity's company list, create button and join button from the given source
 * view into its package-private fields, after the superclass binding runs. The one-argument
 * constructor uses the window's decor view as the source. unbind clears all three fields before
 * delegating to the superclass.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.CompanyBaseActivity_ViewBinding;

public class SwitchCompanyActivity_ViewBinding extends CompanyBaseActivity_ViewBinding {
  private SwitchCompanyActivity target;

  public SwitchCompanyActivity_ViewBinding(SwitchCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchCompanyActivity_ViewBinding(SwitchCompanyActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws if the layout lacks the id, naming the field in the message.
    target.companyListView = Utils.findRequiredViewAsType(source, R.id.company_list, "field 'companyListView'", ListView.class);
    target.createCompanyBtn = Utils.findRequiredView(source, R.id.create_company_btn, "field 'createCompanyBtn'");
    target.joinCompanyBtn = Utils.findRequiredView(source, R.id.join_company_btn, "field 'joinCompanyBtn'");
  }

  @Override
  public void unbind() {
    SwitchCompanyActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.companyListView = null;
    target.createCompanyBtn = null;
    target.joinCompanyBtn = null;

    super.unbind();
  }
}
