/*
 * Watches connectivity through the connectivity-change broadcast. Each broadcast checks
 * NetworkUtils.isConnected() and reports onAvailable or onLost to the current listener, always
 * with a null Network. The listener may be set or swapped at any time, because the receiver reads
 * the field on each broadcast.
 */
package com.jallerex.attendance.activity.main.function.networkstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.NetworkUtils;

class NormalNetworkStatus extends BaseAbstractNetworkState {

    private InnerBroadcastReceiver broadcastReceiver;

    private NetworkStatusListener networkStatusListener;

    @Override
    public void setNetworkStatusListener(NetworkStatusListener networkStatusListener) {
        this.networkStatusListener = networkStatusListener;
    }

    @Override
    public void register(Context context) {
        // The null check makes repeated register calls attach only one receiver; unregister clears
        // it so the next register attaches a fresh one.
        if (broadcastReceiver == null) {
            broadcastReceiver = new InnerBroadcastReceiver();
            context.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void unregister(Context context) {
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    private class InnerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (networkStatusListener == null) {
                return;
            }

            if (NetworkUtils.isConnected()) {
                networkStatusListener.onAvailable(null);
            } else {
                networkStatusListener.onLost(null);
            }

        }
    }


}
