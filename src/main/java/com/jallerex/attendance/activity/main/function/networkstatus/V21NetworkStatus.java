/*
 * Watches connectivity with a ConnectivityManager network callback on API 21 and up.
 * setNetworkStatusListener wraps the listener in a new callback, and register only subscribes when
 * that callback exists, so the listener must be set first. Available and lost events pass through
 * with their Network; onUnavailable becomes onLost(null), and losing, capability and link changes
 * are ignored.
 */
package com.jallerex.attendance.activity.main.function.networkstatus;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.blankj.utilcode.util.NetworkUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class V21NetworkStatus extends BaseAbstractNetworkState {

    ConnectivityManager connectivityManager;

    InnerNetworkCallback networkCallback;


    @Override
    public void setNetworkStatusListener(NetworkStatusListener listener) {
        // Each call builds a new callback; unregister acts on whichever callback the field holds
        // at that moment.
        networkCallback = new InnerNetworkCallback(listener);
    }

    @Override
    public void register(Context context) {
        if (connectivityManager == null) {
            // Fetched once and reused by unregister.
            connectivityManager = ((ConnectivityManager) context. getSystemService(Context.CONNECTIVITY_SERVICE));
        }

        if (networkCallback != null) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);

            // Registration reports available networks through the callback; checking here lets an
            // offline start reach the listener as onLost(null) at once.
            boolean connected = NetworkUtils.isConnected();
            if (!connected) {
                networkCallback.onLost(null);
            }
        }
    }

    @Override
    public void unregister(Context context) {
        // Does nothing when register never obtained the manager or no listener was set.
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    private class InnerNetworkCallback extends ConnectivityManager.NetworkCallback {

        NetworkStatusListener networkStatusListener;

        public InnerNetworkCallback(NetworkStatusListener networkStatusListener) {
            this.networkStatusListener = networkStatusListener;
        }

        @Override
        public void onAvailable(Network network) {
            if (networkStatusListener != null) {
                networkStatusListener.onAvailable(network);
            }
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {

        }

        @Override
        public void onLost(Network network) {
            if (networkStatusListener != null) {
                networkStatusListener.onLost(network);
            }
        }

        @Override
        public void onUnavailable() {
            if (networkStatusListener != null) {
                networkStatusListener.onLost(null);
            }
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {

        }
    }
}
