/*
 * Binds DepartmentChooseActivity's view fields to views found by id under a source view, and
 * clears them again. The one-argument constructor passes the window's decor view as the source to
 * the two-argument one. That constructor lets the base binding run first, then fills the five
 * fields; each lookup throws if its view is missing or is of another type. unbind is meant to be
 * called once after binding.
 */
package com.jallerex.attendance.activity.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class DepartmentChooseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DepartmentChooseActivity target;

  public DepartmentChooseActivity_ViewBinding(DepartmentChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DepartmentChooseActivity_ViewBinding(DepartmentChooseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.selectedDepNameTextView = Utils.findRequiredViewAsType(source, R.id.selected_dep_name, "field 'selectedDepNameTextView'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    target.tipTextView = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipTextView'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.selectedDepContainer = Utils.findRequiredView(source, R.id.selected_dep_container, "field 'selectedDepContainer'");
  }

  @Override
  public void unbind() {
    DepartmentChooseActivity target = this.target;
    // Because target is nulled just below, a second unbind finds it null and throws rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.selectedDepNameTextView = null;
    target.closeBtn = null;
    target.tipTextView = null;
    target.okBtn = null;
    target.selectedDepContainer = null;

    super.unbind();
  }
}
