/*
 * Shared base for the screens' chrome clients; it adds no behaviour of its own.
 */
package com.jallerex.attendance.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The app's WebChromeClient; screens subclass it for the page progress.
 */
public class AppWebChromeClient extends WebChromeClient {

    public AppWebChromeClient(Context context) {
    }
}
