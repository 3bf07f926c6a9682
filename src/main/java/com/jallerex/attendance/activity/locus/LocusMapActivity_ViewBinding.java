/*
 * Butter Knife view binding for LocusMapActivity. It looks up the patrol button, distance text and
 * total-time text in the given view tree and assigns them to the activity's fields, and unbind
 * clears them again.
 */
package com.jallerex.attendance.activity.locus;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseMapActivity_ViewBinding;

public class LocusMapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  private LocusMapActivity target;

  @UiThread
  public LocusMapActivity_ViewBinding(LocusMapActivity target) {
    // Without an explicit source view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocusMapActivity_ViewBinding(LocusMapActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing or the view is not a TextView, with the quoted field
    // name in the error.
    target.patrolBtn = Utils.findRequiredViewAsType(source, R.id.patrol_btn, "field 'patrolBtn'", TextView.class);
    target.kmTextView = Utils.findRequiredViewAsType(source, R.id.km_text, "field 'kmTextView'", TextView.class);
    target.totalTimeText = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'totalTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    LocusMapActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patrolBtn = null;
    target.kmTextView = null;
    target.totalTimeText = null;

    super.unbind();
  }
}
