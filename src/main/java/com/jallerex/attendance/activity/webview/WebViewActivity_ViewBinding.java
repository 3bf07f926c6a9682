/*
 * Binds the activity's view fields. The one-argument constructor searches the window's decor view,
 * and the two-argument one lets the base binding run first and then looks up each required view by
 * id. The lookup fails if a view is missing or has the wrong type. unbind sets these fields to
 * null before the base class clears its own.
 */
package com.jallerex.attendance.activity.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity_ViewBinding;
import com.jallerex.attendance.jsbridge.BridgeWebView;

public class WebViewActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  /**
   * Kept until unbind, which sets it to null; a second unbind call then finds null and throws
   * IllegalStateException.
   */
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", BridgeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.logContainer = Utils.findRequiredViewAsType(source, R.id.log_container, "field 'logContainer'", FrameLayout.class);
    target.closeLogContainerBtn = Utils.findRequiredViewAsType(source, R.id.close_log_container_btn, "field 'closeLogContainerBtn'", Button.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewContainer = null;
    target.progressBar = null;
    target.logContainer = null;
    target.closeLogContainerBtn = null;

    super.unbind();
  }
}
