/*
 * Routes page calls to named Java handlers and writes each result back into the page. The injected
 * interface receives calls off the UI thread and posts them to the main thread. dispatch parses
 * the data JSON into a Map, wraps it in JsParams and picks the registered handler or the default.
 * The chosen handler gets a callback that posts each result back and evaluates the page's result
 * function. The WebViewClient tracks whether the latest page has finished loading and stops the
 * refresh spinner when it has.
 */
package com.jallerex.attendance.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. The page calls window.AppBridge.send(handlerName, dataJson, callbackId);
 * every JsonResult of that call is answered with window.onAppBridgeResult(callbackId, result).
 */
public class BridgeWebView extends WebView {
    /**
     * One shared Gson, used both to parse call data and to encode callback ids and results.
     */
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper, because WebView calls such as evaluateJavascript must run on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by handler name and read only on the main thread in dispatch.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private JsParamsAndResultCallback jsParamsAndResultCallback;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set false when a page starts and true when it finishes, so it describes only the latest
     * load.
     */
    private boolean pageFinished;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for page script to run and reach the injected interface.
        getSettings().setJavaScriptEnabled(true);
        // Exposed as window.AppBridge; the page sees only methods annotated with
        // @JavascriptInterface.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String handlerName, final String dataJson, final String callbackId) {
                // Hops to the main thread, because dispatch touches the handler map and the
                // WebView.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(handlerName, dataJson, callbackId);
                    }
                });
            }
        }, "AppBridge");
        // Replaces any earlier client. A later setWebViewClient call would drop the load tracking
        // and the spinner stop.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Debug hooks run only when a callback is set and the app-wide flag is exactly TRUE; a null
     * flag counts as off.
     */
    private boolean isJsDebug() {
        return jsParamsAndResultCallback != null && Boolean.TRUE.equals(AppContext.getJsDebug());
    }

    @SuppressWarnings("unchecked")
    private void dispatch(String handlerName, String dataJson, final String callbackId) {
        Map data;
        try {
            // Gson parses to nested maps, lists, strings, doubles and booleans, so 5 arrives as
            // 5.0. A null or empty dataJson yields null.
            data = GSON.fromJson(dataJson, Map.class);
        } catch (JsonParseException e) {
            // Malformed JSON is dropped without an answer, so the page's callback for that id
            // never fires.
            return;
        }
        JsParams params = JsParams.build(data);
        if (isJsDebug()) {
            // Runs before the handler, so it sees what the page sent even when the handler never
            // answers.
            jsParamsAndResultCallback.before(params.getParams());
        }
        // One callback per call, bound to its callbackId. A handler may call it several times, for
        // example request() and then success(data).
        CallBackFunction callBackFunction = new CallBackFunction() {
            @Override
            public void onCallBack(final JsonResult result) {
                // Always posted, so answers reach the page after dispatch returns, and handlers
                // may answer from any thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isJsDebug()) {
                            jsParamsAndResultCallback.after(result);
                        }
                        // Gson turns callbackId into a quoted, escaped JS string and the result
                        // into a JSON object literal. The && guard skips the call when the page
                        // defines no onAppBridgeResult.
                        evaluateJavascript("window.onAppBridgeResult&&window.onAppBridgeResult("
                                + GSON.toJson(callbackId) + "," + GSON.toJson(result) + ")", null);
                    }
                });
            }
        };
        // containsKey is used rather than get, so a name registered with a null handler falls
        // through to unsupport instead of to the default.
        BridgeHandler handler = handlers.containsKey(handlerName) ? handlers.get(handlerName) : defaultHandler;
        if (handler == null) {
            callBackFunction.onCallBack(JsonResult.unSupport());
        } else {
            handler.handler(params, callBackFunction);
        }
    }

    /**
     * Returns this so registrations chain; registering a name again replaces its handler.
     */
    public BridgeWebView registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
        return this;
    }

    /**
     * Catches every name with no registered handler; null brings back the unsupport answer.
     */
    public BridgeWebView setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
        return this;
    }

    public void setJsParamsAndResultCallback(JsParamsAndResultCallback jsParamsAndResultCallback) {
        this.jsParamsAndResultCallback = jsParamsAndResultCallback;
    }

    /**
     * False from the start of a load until it finishes, and false before any page has loaded.
     */
    public boolean isPageFinished() {
        return pageFinished;
    }

    /** The layout's refresh spinner is stopped when a page finishes loading. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }
}
