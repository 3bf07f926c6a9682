/*
 * Connects BaiduLocusMapActivity to its layout by looking up the patrol button, distance text and
 * total-time text, then clears those fields again on unbind. The parent binding handles the views
 * of the base map activity first.
 */
package com.jallerex.attendance.activity.locus;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseBaiduMapActivity_ViewBinding;

public class BaiduLocusMapActivity_ViewBinding extends BaseBaiduMapActivity_ViewBinding {
  private BaiduLocusMapActivity target;

  public BaiduLocusMapActivity_ViewBinding(BaiduLocusMapActivity target) {
    // Without an explicit root view, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BaiduLocusMapActivity_ViewBinding(BaiduLocusMapActivity target, View source) {
    super(target, source);

    this.target = target;

    target.patrolBtn = Utils.findRequiredViewAsType(source, R.id.patrol_btn, "field 'patrolBtn'", TextView.class);
    target.kmTextView = Utils.findRequiredViewAsType(source, R.id.km_text, "field 'kmTextView'", TextView.class);
    target.totalTimeText = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'totalTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaiduLocusMapActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patrolBtn = null;
    target.kmTextView = null;
    target.totalTimeText = null;

    super.unbind();
  }
}
