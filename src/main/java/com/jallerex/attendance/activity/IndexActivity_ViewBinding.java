/*
 * Butter Knife binding for IndexActivity. The constructor finds the four optional views in the
 * source view and stores them in the activity's fields. unbind nulls those fields before
 * delegating to the base binding.
 */
package com.jallerex.attendance.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class IndexActivity_ViewBinding extends BaseActivity_ViewBinding {
  private IndexActivity target;

  public IndexActivity_ViewBinding(IndexActivity target) {
    // Without an explicit source, lookups search the window's decor view, which contains the
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    super(target, source);
    this.target = target;

    // All four lookups tolerate missing ids, because getLayoutId inflates one of two layouts and
    // each holds only some of these views.
    target.bgWelcomeImageView = Utils.findOptionalViewAsType(source, R.id.bg_welcome_image, "field 'bgWelcomeImageView'", ImageView.class);
    target.welcomeGuideViewPager = Utils.findOptionalViewAsType(source, R.id.welcome_guide_view_pager, "field 'welcomeGuideViewPager'", ViewPager.class);
    target.welcomeGuideLoginBtn = source.findViewById(R.id.welcome_guide_login_btn);
    target.btnContainer = source.findViewById(R.id.btn_container);
  }

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgWelcomeImageView = null;
    target.welcomeGuideViewPager = null;
    target.welcomeGuideLoginBtn = null;
    target.btnContainer = null;

    super.unbind();
  }
}
