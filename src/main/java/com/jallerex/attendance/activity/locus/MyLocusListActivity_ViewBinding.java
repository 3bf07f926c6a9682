/*
 * Binds MyLocusListActivity's patrol button on top of the views its BaseLocusListActivity parent
 * binds, and clears that reference again on unbind.
 */
package com.jallerex.attendance.activity.locus;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class MyLocusListActivity_ViewBinding extends BaseLocusListActivity_ViewBinding {
  private MyLocusListActivity target;

  @UiThread
  public MyLocusListActivity_ViewBinding(MyLocusListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLocusListActivity_ViewBinding(MyLocusListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Looks up patrol_btn under source as a TextView; the quoted field name labels the lookup's
    // failure message.
    target.patrolBtn = Utils.findRequiredViewAsType(source, R.id.patrol_btn, "field 'patrolBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLocusListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patrolBtn = null;

    super.unbind();
  }
}
