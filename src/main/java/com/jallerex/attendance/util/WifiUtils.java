/*
 * Reads the current Wi-Fi network name.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

    /**
     * The connected network's SSID without the surrounding double quotes; null without Wi-Fi info.
     */
    public static String getSSID(Context context) {
        WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // Android returns a UTF-8 SSID in quotes, so "\"Office\"" becomes Office. The length > 1
        // check stops a lone quote from reaching substring(1, 0), which would throw.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
