// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocodes with the host geocoder and answers on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;

import standin.map.Geo;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        Geo.init(context);
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Geo.at(query.point.getLatitude(), query.point.getLongitude(), 10, places -> {
            // 1000: the SDK's success code
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(places)), 1000);
        });
    }
}
