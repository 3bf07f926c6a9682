/*
 * Binds the two ListViews and the next button of CompanyInitializationSettingActivity through
 * ButterKnife helpers on top of the parent binding, and releases them on unbind. The constructor
 * must finish before the activity's init uses these fields, since init calls setAdapter and
 * setOnClickListener on them directly.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.CompanyBaseActivity_ViewBinding;

public class CompanyInitializationSettingActivity_ViewBinding extends CompanyBaseActivity_ViewBinding {
  private CompanyInitializationSettingActivity target;

  public CompanyInitializationSettingActivity_ViewBinding(CompanyInitializationSettingActivity target) {
    // Defaults the source to the window's decor view so that lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyInitializationSettingActivity_ViewBinding(CompanyInitializationSettingActivity target,
      View source) {
    // The parent binding runs first, so its fields are bound before this class binds its own.
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout missing shift_list, leave_list or next_btn fails here.
    // nextBtn is kept as a plain View because only its click is used.
    target.shiftListView = Utils.findRequiredViewAsType(source, R.id.shift_list, "field 'shiftListView'", ListView.class);
    target.leaveListView = Utils.findRequiredViewAsType(source, R.id.leave_list, "field 'leaveListView'", ListView.class);
    target.nextBtn = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
  }

  @Override
  public void unbind() {
    CompanyInitializationSettingActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled before super.unbind, so this class releases its views before the
    // parent releases its own.
    target.shiftListView = null;
    target.leaveListView = null;
    target.nextBtn = null;

    super.unbind();
  }
}
