/*
 * Binds CompanyBaseActivity's progress grid by id after the parent bindings are made. The grid is
 * treated as optional, so a layout without that id leaves the field null instead of throwing.
 * unbind clears the field and then the parent's bindings.
 */
package com.jallerex.attendance.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class CompanyBaseActivity_ViewBinding extends BaseActivity_ViewBinding {

  private CompanyBaseActivity target;

  @UiThread
  public CompanyBaseActivity_ViewBinding(CompanyBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyBaseActivity_ViewBinding(CompanyBaseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.progressGridView = Utils.findOptionalViewAsType(source, R.id.progress_grid, "field 'progressGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    CompanyBaseActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressGridView = null;

    super.unbind();
  }
}
