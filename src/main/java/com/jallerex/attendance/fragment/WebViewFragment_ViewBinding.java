/*
 * Butter Knife binding for WebViewFragment. The constructor finds four required views by id in the
 * source view and assigns them, cast to their types, into the fragment's fields. A view that is
 * missing or of the wrong type makes the lookup throw. unbind nulls those fields and drops the
 * target.
 */
package com.jallerex.attendance.fragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.jsbridge.BridgeWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", BridgeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tabShadow = Utils.findRequiredViewAsType(source, R.id.tabShadow, "field 'tabShadow'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A second call to unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.webViewContainer = null;
    target.progressBar = null;
    target.tabShadow = null;
  }
}
