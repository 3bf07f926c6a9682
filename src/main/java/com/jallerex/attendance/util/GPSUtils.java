/*
 * Checks whether location is switched on and opens the system location settings.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSUtils {

    /** Location is on when either the GPS or the network provider is enabled. */
    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void openGPSSetting(Context context) {
        // The intent does not set FLAG_ACTIVITY_NEW_TASK, so the context passed in must be an
        // Activity for this start to succeed.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
