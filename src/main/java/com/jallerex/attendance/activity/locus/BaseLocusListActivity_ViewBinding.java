/*
 * Connects the base track-list screen to its views: the list, the refresh layout, and the
 * distance, total-time and step-count texts. unbind clears the same five fields. Subclass bindings
 * call this constructor first, then look up their own extra views.
 */
package com.jallerex.attendance.activity.locus;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class BaseLocusListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseLocusListActivity target;

  public BaseLocusListActivity_ViewBinding(BaseLocusListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseLocusListActivity_ViewBinding(BaseLocusListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required, so a layout that lacks one of these ids fails here rather than
    // later with a null field.
    target.locusListView = Utils.findRequiredViewAsType(source, R.id.locus_list, "field 'locusListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.kmTextView = Utils.findRequiredViewAsType(source, R.id.km_text, "field 'kmTextView'", TextView.class);
    target.totalTimeTextView = Utils.findRequiredViewAsType(source, R.id.total_time_text, "field 'totalTimeTextView'", TextView.class);
    target.totalStepCountTextView = Utils.findRequiredViewAsType(source, R.id.total_step_count_text, "field 'totalStepCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseLocusListActivity target = this.target;
    // The stored target is cleared before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locusListView = null;
    target.refreshLayout = null;
    target.kmTextView = null;
    target.totalTimeTextView = null;
    target.totalStepCountTextView = null;

    super.unbind();
  }
}
