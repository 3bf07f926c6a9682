/*
 * Wraps a network watcher chosen by API level and forwards every call to it. Set the listener
 * before register: the API 21 variant registers nothing without one.
 */
package com.jallerex.attendance.activity.main.function.networkstatus;

import android.content.Context;
import android.os.Build;

public class NetworkStatusMonitor {

    private BaseAbstractNetworkState networkState;

    public NetworkStatusMonitor() {
        // API 21 and up use a ConnectivityManager callback; older levels use a connectivity
        // broadcast.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP){
            networkState = new V21NetworkStatus();
        } else {
            networkState = new NormalNetworkStatus();
        }
    }

    public void setNetworkStatusListener(NetworkStatusListener listener){
        networkState.setNetworkStatusListener(listener);
    }

    public void register(Context context) {
        networkState.register(context);
    }


    public void unregister(Context context) {
        networkState.unregister(context);
    }
}
