/*
 * Supplies the HTTP headers for web view requests and copies cookies from the HTTP client's
 * persistent store into the WebView cookie manager. A static block builds the header map once, and
 * all callers share it.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import com.loopj.android.http.PersistentCookieStore;
import com.jallerex.attendance.AppContext;

import cz.msebera.android.httpclient.cookie.Cookie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewUtils {
    /**
     * Every caller gets this same map instance, so a change made by one caller is seen by all
     * later ones.
     */
    private static Map<String, String> headers = new HashMap<String, String>();

    static {
        headers.put("Charset", "UTF-8");
        headers.put("Client-Type", "android");
        headers.put("Client-Model", Build.BRAND + " " + android.os.Build.MODEL);
        headers.put("Client-OS", Build.VERSION.RELEASE);
        headers.put("Client-Version", "1.7.53");
        headers.put("Client-VersionCode", String.valueOf(104));
        // Calls Installation.id(), which on first use may create folders and files while this
        // class loads.
        headers.put("Client-UUID", Installation.id());
        headers.put("Client-Flavor", AppContext.channel);
        headers.put("Client-Partners", "ykq");
    }

    public static Map<String, String> getRequestHeader() {
        // Language is refreshed on every call, so a locale change after class load is picked up;
        // the other headers stay fixed.
        headers.put("Client-Language", AppContext.getLocal().toString());
        return headers;
    }

    public static void initCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context);
        List<Cookie> cookies = persistentCookieStore.getCookies();
        for (Cookie cookie : cookies) {
            // Builds a cookie string with name, value, domain and path for each stored cookie and
            // sets it with the cookie's domain as the URL. Expiry and secure flags are not
            // included.
            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain() + "; path=" + cookie.getPath();
            cookieManager.setCookie(cookie.getDomain(), cookieString);
        }
    }
}
