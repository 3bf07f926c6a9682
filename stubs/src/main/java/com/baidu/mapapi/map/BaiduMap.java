// Stand-in for the Baidu map SDK's map object: keeps the overlays and the status, and fires the listeners set on it; nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import standin.map.MapSurface;

public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    // Reasons passed to onMapStatusChangeStart.
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_CHANGE = 3;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 10);
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private boolean isLoaded;
    private boolean panning;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng target = update.status.target != null ? update.status.target : status.target;
        // Zoom is used as given, while the SDK keeps it within the map's minimum and maximum
        // levels.
        float zoom = Float.isNaN(update.status.zoom) ? status.zoom : update.status.zoom;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            zoom = MapSurface.fit(sw.latitude, sw.longitude, ne.latitude, ne.longitude, update.width, update.height, 0, zoom);
        }
        change(new MapStatus(target, zoom), REASON_DEVELOPER_CHANGE, true);
    }

    /** The change ends after the current message, as an animation would. */
    public void animateMapStatus(MapStatusUpdate update) {
        view.post(() -> setMapStatus(update));
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    void loaded() {
        if (isLoaded) return;
        isLoaded = true;
        if (loadedCallback != null) loadedCallback.onMapLoaded();
    }

    void pan(float dx, float dy, boolean done) {
        LatLng target = status.target;
        if (target == null) return;
        if (!done) {
            double[] p = MapSurface.moved(target.latitude, target.longitude, status.zoom, dx, dy);
            target = new LatLng(p[0], p[1]);
        }
        boolean start = !panning;
        panning = !done;
        change(new MapStatus(target, status.zoom), start ? REASON_GESTURE : 0, done);
    }

    void tap(float x, float y) {
        LatLng target = status.target;
        if (target == null || markerListener == null) return;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker marker = (Marker) overlays.get(i);
            LatLng p = marker.position;
            if (p != null && view.hits(target.latitude, target.longitude, status.zoom, p.latitude, p.longitude, x, y)) {
                markerListener.onMarkerClick(marker);
                return;
            }
        }
    }

    void destroy() {
        clear();
        loadedCallback = null;
        statusListener = null;
        markerListener = null;
    }

    /** Tells the listener: start (when reason is non-zero), change, and finish when finished. */
    private void change(MapStatus next, int reason, boolean finished) {
        MapStatus before = status;
        status = next;
        if (statusListener == null) return;
        if (reason != 0) {
            statusListener.onMapStatusChangeStart(before);
            statusListener.onMapStatusChangeStart(before, reason);
        }
        statusListener.onMapStatusChange(next);
        if (finished) statusListener.onMapStatusChangeFinish(next);
    }
}
