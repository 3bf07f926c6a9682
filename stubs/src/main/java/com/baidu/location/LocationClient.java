// Stand-in for the Baidu location SDK's client: takes its fix from the host's LocationManager.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.map.HostLocator;

public class LocationClient {

    private final HostLocator locator;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        locator = new HostLocator(context, (fix, where, failure) -> {
            BDLocation location = new BDLocation(fix, where, failure);
            for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
        });
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        locator.start(option.scanSpan < 1000, option.scanSpan, option.needAddress);
    }

    public void stop() {
        locator.stop();
    }
}
