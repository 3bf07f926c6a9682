// Stand-in for the AMap location SDK's options; only one-shot mode, interval and address matter to the stand-in client.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    boolean once, latest, needAddress = true;
    long interval = 2000;

    /**
     * Ignored here; in AMap the mode chooses GPS only, network only or both, and high accuracy
     * uses both.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    /** Waiting for the latest fix turns one-shot mode on. */
    public void setOnceLocationLatest(boolean latest) {
        this.latest = latest;
    }

    public void setWifiActiveScan(boolean scan) {
    }

    public void setMockEnable(boolean mock) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setLocationCacheEnable(boolean cache) {
    }
}
