/*
 * Shows one page in a bridge-enabled web view, taking the URL, title, screen orientation and host
 * from the launching intent. init turns a relative URL into a full one, configures the view and
 * its progress bar, registers the JS bridge handlers and a local reload broadcast, and then loads
 * the page. Header buttons, and option buttons whose tags carry WebviewButton objects, all go
 * through onClick into doClickOptionBtn. That method refreshes the page, calls back into it, opens
 * another screen or shows a popup whose items loop back into the same dispatch. onDestroy undoes
 * the broadcast registration that init made.
 */
package com.jallerex.attendance.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.loopj.android.http.TextHttpResponseHandler;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.WebviewButton;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.jsbridge.BridgeWebView;
import com.jallerex.attendance.jsbridge.JsonResult;
import com.jallerex.attendance.util.HostUtils;
import com.jallerex.attendance.util.WebViewUtils;
import com.jallerex.attendance.webview.AppWebChromeClient;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 *
 *网页视图
 */
public class WebViewActivity extends BaseWebViewActivity implements PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra key naming the HostEnum whose host is put in front of a relative url; init
     * passes HostEnum.KQ as the fallback.
     */
    public static final String HOST_KEY = "HOST_KEY";
    /**
     * These views are assigned by WebViewActivity_ViewBinding, and onDestroy sets webViewContainer
     * to null, so later callbacks must check it.
     */
    BridgeWebView webViewContainer;
    ProgressBar progressBar;
    FrameLayout logContainer;

    Button closeLogContainerBtn;

    /**
     * Counts the Location redirects that openWebView follows; it is reset to zero only when a
     * request succeeds.
     */
    private Integer jumpNum = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }


    @Override
    public void setHeaderTitle(String title) {
        super.setHeaderTitle(title);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // An extra value of 0 gives landscape; any other value, or a missing extra (default 1),
        // gives portrait.
        int intiedRequestedOrientation = intent.getIntExtra("screenOrientation", 1);
        switch (intiedRequestedOrientation) {
            case 0: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            break;
            default: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (StringUtils.isNotBlank(title)) {
            setHeaderTitle(StringUtils.trim(title));
        }
        // With a blank url there is nothing to show, so the activity closes before any listeners,
        // the receiver or the bridge handlers are set up.
        if (StringUtils.isBlank(url)) {
            finish();
            return;
        }
        //设置事件监听
        if (rightOptionIcon != null) {
            rightOptionIcon.setOnClickListener(this);
        }
        if (rightOptionTextView != null) {
            rightOptionTextView.setOnClickListener(this);
        }

        if (rightMenuIcon != null) {
            rightMenuIcon.setOnClickListener(this);
        }
        if (rightMenuTextView != null) {
            rightMenuTextView.setOnClickListener(this);
        }
        if (closeLogContainerBtn != null) {
            closeLogContainerBtn.setOnClickListener(this);
        }


        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:///")) {
            HostEnum hostEnum = HostEnum.getEnum(intent.getStringExtra(HOST_KEY), HostEnum.KQ);
            String baseHost = HostUtils.getHost(this, hostEnum);
            url = baseHost + url;
        }

        // This right header image reloads the page through onHeaderRightBtnClick.
        showRightImageBtn(R.drawable.ic_refresh);

        WebViewUtils.initCookie(this);//初始化Cookie

        WebSettings webSettings = webViewContainer.getSettings();

        // 5.0以上允许加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A fixed zoom of 100 percent keeps page text at its designed size whatever the system
        // font scale is.
        webSettings.setTextZoom(100);
        // The log panel is visible only when JS debugging is enabled in AppContext.
        logContainer.setVisibility(!AppContext.getJsDebug() ? View.GONE : View.VISIBLE);

        webViewContainer.setWebChromeClient(new AppWebChromeClient(this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (progressBar != null) {
                    // At 100 the bar is filled and faded from 0.8 to 0.2 alpha over 300 ms, then
                    // hidden by a runnable delayed by the same 300 ms. The runnable checks
                    // progressBar again because the views may have been unbound by the time it
                    // runs.
                    if (newProgress == 100) {
                        progressBar.setProgress(100);
                        // 加载完成后进度条淡出
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.2f);
                        alphaAnimation.setDuration(300);
                        progressBar.setAnimation(alphaAnimation);
                        WebViewActivity.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }, 300);
                    } else if (webViewContainer != null && !webViewContainer.isPageFinished() && newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

        });


        // The reload broadcast goes through the base class's local broadcast manager and is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jallerex.attendance.agents.webviewReload");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        // The handlers are registered before the first load, so they are already in place when the
        // page starts running.
        registerHandlers(webViewContainer);
        webViewContainer.loadUrl(url, WebViewUtils.getRequestHeader());
    }

    /**
     * Fetches the page HTML itself instead of letting the web view load it, and follows redirects
     * by hand. A failure with status 0 shows the network error toast. Any other failure follows
     * each Location header by calling this method again. jumpNum values 1 to 9 continue, and the
     * tenth counted redirect returns, so at most nine are followed.
     */
    private void openWebView(String url) {
        final String loadUrl = url;
        Log.e("-----loadurl", url);
        RemoteApiClient.getHtml(url, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("---failed statusCode", statusCode + "");
                if (statusCode == 0) {
                    showToast(getString(R.string.app_com_home_error001));
                } else {


                    if (headers != null && headers.length > 0) {
                        for (Header _header : headers) {
                            String name = _header.getName();

                            if (StringUtils.equals("Location", name)) {
                                jumpNum++;
                                if (jumpNum >= 10) {
                                    return;
                                }
                                String location = _header.getValue();

                                openWebView(location);

                            }

                        }

                    } else {
                        showToast("错误");
                    }


                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("---success statusCode", statusCode + "");
                jumpNum = 0;

                switch (statusCode) {
                    case 200: {
                        // Only a 200 response is rendered. The requested url is used as the base
                        // URL so relative links in the page resolve against it, and other success
                        // codes are ignored.
                        webViewContainer.loadDataWithBaseURL(loadUrl, responseString, "text/html", "UTF-8", null);
                    }
                    break;
                }
            }
        });
    }


    @Override
    protected void onHeaderLeftBtnClick(View v) {
        // The back header button behaves like the system back key.
        onBackPressed();
    }

    @Override
    protected void onHeaderRightBtnClick(View v) {
        webViewContainer.reload();
    }

    @Override
    public void onClick(View v) {
        // The four header option views go to doClickOptionBtn; the close button only hides the log
        // panel and does not change the debug setting.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_option_icon:
            case R.id.right_option_text:
            case R.id.right_menu_icon:
            case R.id.right_menu_text:

                doClickOptionBtn(v);
                break;
            case R.id.close_log_container_btn:
                logContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Dispatches on the WebviewButton stored in the view's tag, and ignores views that have none.
     * The action type string is first mapped to a code; an unknown string leaves -1, which matches
     * no case, so nothing happens.
     */
    private void doClickOptionBtn(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof WebviewButton) {
            WebviewButton webviewButton = (WebviewButton) tag;
            String actionType = webviewButton.getActionType();
            String url = webviewButton.getUrl();

            if (StringUtils.isNotBlank(actionType)) {
                int actionTypeInt = -1;
                switch (actionType) {
                    case "refresh":
                        actionTypeInt = 0;
                        break;
                    case "callback":
                        actionTypeInt = 1;
                        break;
                    case "activity":
                        actionTypeInt = 2;
                        break;
                    case "web_view":
                        actionTypeInt = 3;
                        break;
                }
                switch (actionTypeInt) {
                    case 0: {
                        webViewContainer.reload();//刷新当前页面
                    }
                    break;
                    case 1: {
                        // Sends the button's key to the page, but only if the page has registered
                        // a menu callback.
                        if (menuCallbackFunction != null) {
                            menuCallbackFunction.onCallBack(JsonResult.success(webviewButton.getKey(), false));
                        }
                    }
                    break;
                    case 2: {
                        // A known subType opens the activity it maps to. Otherwise the button's
                        // url is opened in a new web view, or an error toast is shown if there is
                        // no url. A null actionData does nothing.
                        ActionOptType actionData = webviewButton.getActionData();
                        if (actionData != null) {
                            ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(actionData.getSubType());
                            if (actionActivityTypeEnum == null) {
                                if (StringUtils.isNotBlank(url)) {
                                    toWebView(url);
                                } else {
                                    showLongToast(getString(R.string.app_com_jsbridge_error001));
                                }
                            } else {
                                startActivity(actionActivityTypeEnum.getClazz());
                            }
                        }
                    }
                    break;
                    case 3: {
                        if (StringUtils.isNotBlank(url)) {
                            toWebView(url);
                        }
                    }
                    break;
                }
            } else {
                // A button with no action type is a menu: the page is first told which key was
                // pressed, and then the button's sub-buttons are shown in a popup.
                if (menuCallbackFunction != null) {
                    menuCallbackFunction.onCallBack(JsonResult.success(webviewButton.getKey(), false));
                }
                showPopup(v, webviewButton);
            }

        }
    }



    @Override
    protected void onDestroy() {
        // The receiver is removed first so that a reload broadcast cannot reach an activity being
        // torn down. The web view is then cleared and dropped, which is why other callbacks check
        // webViewContainer for null.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
            webViewContainer.clearHistory();
            webViewContainer = null;
        }
    }

    /**
     * Each sub-button becomes a menu item whose blank action view carries that WebviewButton as
     * its tag. onMenuItemClick hands the view to doClickOptionBtn just as a header view would be
     * handled, so nested menus open further popups. A null or empty menu list still shows an empty
     * popup.
     */
    public void showPopup(View v, WebviewButton webviewButton) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        List<WebviewButton> menus = webviewButton.getMenus();
        if (menus != null && menus.size() > 0) {
            for (WebviewButton menu : menus) {
                MenuItem menuItem = popup.getMenu().add(menu.getName());
                menuItem.setActionView(new View(this)).getActionView().setTag(menu);
            }
        }
        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        doClickOptionBtn(item.getActionView());
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current page, the same as the refresh header button.
        webViewContainer.reload();
    }

    @Override
    protected boolean checkCompany() {
        return false;
    }


    /**
     * On the reload action only the current title is set again; the page itself is not reloaded.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.jallerex.attendance.agents.webviewReload": {

                    setHeaderTitle(getHeaderTitle());

                }
                break;

            }

        }
    };


}
