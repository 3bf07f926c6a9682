// Stand-in for the AMap search SDK's PoiSearch: looks the keyword up with the host geocoder and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.map.Geo;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;

        /** The category is not used by the host geocoder. */
        public Query(String keyword, String category) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        Geo.init(context);
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Geo.named(query.keyword, query.pageSize, places -> {
            List<PoiItem> pois = new ArrayList<>();
            for (Geo.Place place : places) pois.add(new PoiItem(place));
            // 1000: the SDK's success code
            if (listener != null) listener.onPoiSearched(new PoiResult(pois), 1000);
        });
    }
}
