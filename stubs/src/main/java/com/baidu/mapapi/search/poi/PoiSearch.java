// Stand-in for the Baidu search SDK's PoiSearch: looks the keyword up in the city with the host geocoder and answers on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.map.Geo;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        String query = option.city == null ? option.keyword : option.keyword + " " + option.city;
        Geo.named(query.trim(), 10, places -> {
            List<PoiInfo> pois = new ArrayList<>();
            for (Geo.Place place : places) pois.add(new PoiInfo(place));
            if (listener != null) listener.onGetPoiResult(new PoiResult(pois));
        });
    }

    public void destroy() {
        listener = null;
    }
}
