// Stand-in for the AMap location SDK's client: takes its fix from the host's LocationManager.
package com.amap.api.location;

import android.content.Context;

import standin.map.HostLocator;

public class AMapLocationClient {

    private final HostLocator locator;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        locator = new HostLocator(context, (fix, where, failure) -> {
            if (listener != null) listener.onLocationChanged(new AMapLocation(fix, where, failure));
        });
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void startLocation() {
        locator.start(option.once || option.latest, option.interval, option.needAddress);
    }

    public void stopLocation() {
        locator.stop();
    }

    public void onDestroy() {
        locator.stop();
        listener = null;
    }
}
