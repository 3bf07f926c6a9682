// Stand-in for the WeChat SDK's API factory: there is no WeChat app, so nothing can be sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Unlike the WeChat SDK, which returns true on success, registerApp and sendReq here always return
 * false.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return false;
            }

            @Override
            public void unregisterApp() { registered = null; }

            @Override
            public void detach() {}

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("WXAPI", "WeChat is not installed; app " + registered + " cannot send " + req.transaction);
                return false;
            }
        };
    }
}
