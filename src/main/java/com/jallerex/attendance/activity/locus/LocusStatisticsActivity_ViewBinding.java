/*
 * Butter Knife view binding for LocusStatisticsActivity. It finds the TabLayout and ViewPager by
 * id in the source view, assigns them to the activity's fields after the base class binding has
 * run, and nulls them again on unbind.
 */
package com.jallerex.attendance.activity.locus;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity_ViewBinding;

public class LocusStatisticsActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private LocusStatisticsActivity target;

  @UiThread
  public LocusStatisticsActivity_ViewBinding(LocusStatisticsActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocusStatisticsActivity_ViewBinding(LocusStatisticsActivity target, View source) {
    super(target, source);

    this.target = target;

    // These lookups throw if a view is missing or has the wrong type, naming the field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LocusStatisticsActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
