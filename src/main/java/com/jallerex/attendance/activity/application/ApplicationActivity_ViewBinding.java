/*
 * Butter Knife binding for ApplicationActivity. The constructor looks up five required views in
 * the source view and writes them into the activity's fields. unbind nulls them and then lets the
 * base binding release its own views.
 */
package com.jallerex.attendance.activity.application;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ApplicationActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ApplicationActivity target;

  public ApplicationActivity_ViewBinding(ApplicationActivity target) {
    // Without an explicit source, the window's decor view is searched, so any view in the
    // activity's inflated layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ApplicationActivity_ViewBinding(ApplicationActivity target, View source) {
    super(target, source);
    this.target = target;

    // Required lookups fail at bind time if the layout lacks an id or the view has another type,
    // unlike optional lookups. The activity can therefore use these fields without null checks.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_container, "field 'gridView'", GridView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.progressDotViewGroup = Utils.findRequiredViewAsType(source, R.id.progress_dot, "field 'progressDotViewGroup'", ViewGroup.class);
    target.bannerTitleTextView = Utils.findRequiredViewAsType(source, R.id.banner_title_text, "field 'bannerTitleTextView'", TextView.class);
    target.btnRightText = Utils.findRequiredViewAsType(source, R.id.right_text_btn, "field 'btnRightText'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplicationActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.viewPager = null;
    target.progressDotViewGroup = null;
    target.bannerTitleTextView = null;
    target.btnRightText = null;

    super.unbind();
  }
}
