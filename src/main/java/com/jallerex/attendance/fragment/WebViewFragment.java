/*
 * Hosts a BridgeWebView inside a pull-to-refresh layout and loads one URL that the caller sets
 * before the view is built. initView resolves a relative URL against a host, sets up cookies and
 * settings, and installs a chrome client that drives the progress bar and stops the refresh
 * spinner. It then loads the page with request headers. Pulling to refresh reloads the page, and a
 * hosting BaseWebViewActivity registers its bridge handlers on the web view.
 */
package com.jallerex.attendance.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.jallerex.attendance.HandleMessageListener;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity;
import com.jallerex.attendance.base.BaseHandler;
import com.jallerex.attendance.base.BaseV4Fragment;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.jsbridge.BridgeWebView;
import com.jallerex.attendance.util.HostUtils;
import com.jallerex.attendance.util.UITools;
import com.jallerex.attendance.util.WebViewUtils;
import com.jallerex.attendance.webview.AppWebChromeClient;

public class WebViewFragment extends BaseV4Fragment implements SwipeRefreshLayout.OnRefreshListener, HandleMessageListener {

	@BindView(R.id.refresh_layout)SwipeRefreshLayout refreshLayout;
	@BindView(R.id.web_view_container) BridgeWebView webViewContainer;
	@BindView(R.id.progress_bar) ProgressBar progressBar;

	@BindView(R.id.tabShadow) ImageView tabShadow;

	private String url;
	private HostEnum hostEnum;
	private boolean showProgressBar = true;
	private boolean showTabShadow = false;

	/**
	 * Runs the delayed task that hides the progress bar after the fade.
	 */
	protected BaseHandler handler = new BaseHandler(this);

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_web_view;
	}

	public void setHostEnum(HostEnum hostEnum) {
		this.hostEnum = hostEnum;
	}

	/**
	 * Read only by initView, so it must be set before the view is created.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isShowProgressBar() {
		return showProgressBar;
	}

	public void setShowProgressBar(boolean showProgressBar) {
		this.showProgressBar = showProgressBar;
	}

	public boolean isShowTabShadow() {
		return showTabShadow;
	}

	public void setShowTabShadow(boolean showTabShadow) {
		this.showTabShadow = showTabShadow;
	}

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no URL, setup stops here: no refresh listener is attached and nothing is loaded.
		if (url == null) {
			return;
		}

		tabShadow.setVisibility(showTabShadow?View.VISIBLE:View.GONE);

		webViewContainer.setSwipeRefreshLayout(refreshLayout);

		// Relative paths are resolved against the configured host
		if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:///"))) {
			// A URL without an http, https or file scheme is prefixed with the host, using KQ when
			// no hostEnum is set, so "api/list" becomes that host followed by "api/list".
			url = HostUtils.getHost(activity, null == hostEnum ? HostEnum.KQ : hostEnum) + url;
		}

		refreshLayout.setOnRefreshListener(this);
		UITools.setColorSchemeResources(refreshLayout);
		FragmentActivity activity = getActivity();
		WebViewUtils.initCookie(activity);

		WebSettings settings = webViewContainer.getSettings();
		// Fixes page text at 100% so the system font scale does not resize it.
		settings.setTextZoom(100);
		// setMixedContentMode exists only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webViewContainer.setWebChromeClient(new AppWebChromeClient(activity) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The view fields are nulled on unbind, so callbacks that arrive after the view is
				// gone must check them.
				if (isShowProgressBar() && progressBar != null) {
					// At 100 the bar fades from 0.8 to 0.2 alpha over 300 ms, and the posted task
					// hides it once the fade ends.
					if (newProgress == 100) {
                        progressBar.setProgress(100);
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.2f);
						alphaAnimation.setDuration(300);
						progressBar.setAnimation(alphaAnimation);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}
						}, 300);
					} else {
						// Shows the bar only while the page is still loading.
						if (webViewContainer != null && !webViewContainer.isPageFinished() && (100 > newProgress)) {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(newProgress);
						}
					}
				}

				// The refresh spinner stops even when the progress bar is disabled.
				if (newProgress == 100 && refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// Handlers are registered before loadUrl so they exist when the page starts loading.
		if (activity instanceof BaseWebViewActivity) {
			((BaseWebViewActivity) activity).registerHandlers(webViewContainer);
		}

		webViewContainer.loadUrl(this.url, WebViewUtils.getRequestHeader());

	}

	@Override
	public void onRefresh() {
		// The spinner this starts is cleared when progress reaches 100.
		webViewContainer.reload();
	}

	public BridgeWebView getWebViewContainer() {
		return webViewContainer;
	}

	@Override
	public void handleMessage(Message msg) {

	}
}
