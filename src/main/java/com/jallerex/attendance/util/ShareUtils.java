/*
 * Reads the WeChat and QQ app ids from manifest metadata once, when the class loads. They are used
 * to create WeChat API and Tencent SDK instances. Either id stays an empty string if the metadata
 * or its key is absent.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.jallerex.attendance.AppContext;

public class ShareUtils {
    private static String QQ_APPID = "", WX_APPID = "";

    static {
        AppContext appContext = AppContext.getInstance();
        PackageManager pm = appContext.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Bundle metaData = appInfo.metaData;
                Object wxAppKey = metaData.get("WX_APPKEY");
                if (wxAppKey != null) {
                    // A non-string WX_APPKEY makes this cast throw. The catch below swallows it,
                    // which also skips reading QQ_APPKEY. QQ_APPKEY goes through String.valueOf,
                    // so a numeric value still works.
                    WX_APPID = (String) wxAppKey;
                }
                Object qqAppKey = metaData.get("QQ_APPKEY");
                if (qqAppKey != null) {
                    QQ_APPID = String.valueOf(qqAppKey);
                }
            }
        } catch (Exception e) {
        }
    }

    public static IWXAPI getIWXAPI(Context context) {
        return getIWXAPI(context, true);
    }

    /**
     * Registers the app id on every call before returning the API. Pair it with unRegisterApp,
     * which unregisters and detaches.
     */
    public static IWXAPI getIWXAPI(Context context, boolean checkList) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WX_APPID, checkList);
        iwxapi.registerApp(WX_APPID);
        return iwxapi;
    }

    public static Tencent getTencent(Context context) {
        return Tencent.createInstance(QQ_APPID, context);
    }

    public static void unRegisterApp(IWXAPI iwxapi) {
        if (iwxapi != null) {
            iwxapi.unregisterApp();
            iwxapi.detach();
        }
    }
}
