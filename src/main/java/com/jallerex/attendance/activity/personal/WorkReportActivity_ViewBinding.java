/*
 * Binds WorkReportActivity's addBtn to the add_btn view on top of the base-class bindings. The
 * one-argument constructor uses the window's decor view as the search root. unbind clears the
 * field and then the base bindings.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseTabListActivity_ViewBinding;

public class WorkReportActivity_ViewBinding extends BaseTabListActivity_ViewBinding {
  private WorkReportActivity target;

  public WorkReportActivity_ViewBinding(WorkReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkReportActivity_ViewBinding(WorkReportActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife throws if add_btn is missing or is not a Button.
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", Button.class);
  }

  @Override
  public void unbind() {
    WorkReportActivity target = this.target;
    // A second unbind fails fast instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBtn = null;

    super.unbind();
  }
}
