/*
 * Adds the header title view to the base list binding so the date picker can be opened from it,
 * and clears it on unbind before the base fields are cleared.
 */
package com.jallerex.attendance.activity.locus;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class LocusListActivity_ViewBinding extends BaseLocusListActivity_ViewBinding {
  private LocusListActivity target;

  public LocusListActivity_ViewBinding(LocusListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocusListActivity_ViewBinding(LocusListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LocusListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;

    super.unbind();
  }
}
