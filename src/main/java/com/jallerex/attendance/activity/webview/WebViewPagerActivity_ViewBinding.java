/*
 * Binds viewPager and titleViewGroup from the layout after the base binding has bound its own
 * views, and fails if either id is missing or has the wrong type. unbind clears both before the
 * base class clears the rest, and throws IllegalStateException on a second call. webViewContainer
 * is not bound here, because WebViewPagerActivity takes it from its fragments.
 */
package com.jallerex.attendance.activity.webview;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity_ViewBinding;

public class WebViewPagerActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private WebViewPagerActivity target;

  @UiThread
  public WebViewPagerActivity_ViewBinding(WebViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewPagerActivity_ViewBinding(WebViewPagerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.titleViewGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'titleViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    WebViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.titleViewGroup = null;

    super.unbind();
  }
}
