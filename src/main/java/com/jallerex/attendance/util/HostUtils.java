/*
 * Resolves the base host for a HostEnum. A non-blank value from the SiteRouterItemInfo set at
 * runtime wins; otherwise the enum's string resource is read from the given Context. The
 * no-argument getHost uses the application instance and HostEnum.KQ. The router info is one static
 * shared by all callers, and setting it to null turns the override off.
 */
package com.jallerex.attendance.util;

import android.content.Context;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.bean.debug.SiteRouterItemInfo;
import com.jallerex.attendance.cons.HostEnum;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Method;

public class HostUtils {
    private static SiteRouterItemInfo siteRouterItemInfo;

    /**
     * 获取host，优先使用站点路由配置，否则从资源中获取
     * @param context
     * @return
     */
    public static String getAppHost(Context context){
        return getAppHost(context, HostEnum.KQ);
    }

    public static String getAppHost(Context context, HostEnum hostEnum){
        if (hostEnum == null) {
            return null;
        }
        String host = getSite(hostEnum);
        if(StringUtils.isNotBlank(host)){
            return host;
        }
        return context.getString(hostEnum.getSiteResId());
    }

    /**
     * 获取host
     * @return
     */
    public static String getHost(){
        return getHost(AppContext.getInstance(), HostEnum.KQ);
    }

    public static String getHost(Context context, HostEnum hostEnum){
        if (hostEnum == null) {
            return null;
        }
        return getAppHost(context, hostEnum);
    }

    public static synchronized void setSiteRouterItemInfo(SiteRouterItemInfo siteRouterItemInfo) {
        HostUtils.siteRouterItemInfo = siteRouterItemInfo;
    }

    private static String getSite(HostEnum hostEnum) {
        if(siteRouterItemInfo == null){
            return null;
        }

        try {
            // Turns the enum's value into a getter name, e.g. a value "abc" looks up getAbc(). Any
            // reflection failure, a non-String result or a blank string yields null, so the caller
            // falls back to the resource.
            String methodName = StringUtils.capitalize(hostEnum.getValue());
            Method mt = SiteRouterItemInfo.class.getMethod("get" + methodName);
            Object result = mt.invoke(siteRouterItemInfo);
            if(result instanceof String){
                String site = (String)result;
                if(StringUtils.isNotBlank(site)){
                    return site;
                }
            }
        }catch (Exception ex){

        }
        return null;
    }
}
