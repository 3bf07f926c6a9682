// Stand-in for the Baidu search SDK's GeoCoder: reverse geocodes with the host geocoder and answers on the main thread.
package com.baidu.mapapi.search.geocode;

import standin.map.Geo;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Geo.at(option.location.latitude, option.location.longitude, 10, places -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, places));
        });
    }
}
