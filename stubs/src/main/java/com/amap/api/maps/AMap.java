// Stand-in for the AMap SDK's map object: keeps what is added and the camera, and fires the listeners set on it; nothing is drawn.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import standin.map.MapSurface;

public class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    // Markers, circles and polyline options, in the order added.
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(null, 10);
    private OnCameraChangeListener cameraListener;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private Marker infoMarker;
    private View infoWindow;
    private boolean isLoaded;

    AMap(MapView view) {
        this.view = view;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        // The options are not passed to the marker, so their position, title and icon are dropped
        // here, where AMap applies them to the new marker.
        Marker marker = new Marker(this::infoWindowChanged);
        overlays.add(marker);
        return marker;
    }

    /**
     * Returns nothing and keeps the options object itself, where AMap returns a Polyline that can
     * later be changed or removed.
     */
    public void addPolyline(PolylineOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
        showInfoWindow(null);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        if (update.bounds != null) {
            LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            zoom = MapSurface.fit(sw.latitude, sw.longitude, ne.latitude, ne.longitude,
                    view.getWidth(), view.getHeight(), update.padding, zoom);
        }
        setCamera(new CameraPosition(target, zoom), true);
    }

    /** The move ends after the current message, as an animation would. */
    public void animateCamera(CameraUpdate update) {
        view.post(() -> moveCamera(update));
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turns the source on or off; its fixes would move the location dot, which is not drawn. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) return;
        if (enabled) locationSource.activate(location -> { });
        else locationSource.deactivate();
    }

    /**
     * Ignored here; in AMap the style sets the location dot's icon and the accuracy circle's
     * colours.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    void loaded() {
        if (isLoaded) return;
        isLoaded = true;
        if (loadedListener != null) loadedListener.onMapLoaded();
    }

    void pan(float dx, float dy, boolean done) {
        LatLng target = camera.target;
        if (target == null) return;
        if (!done) {
            double[] p = MapSurface.moved(target.latitude, target.longitude, camera.zoom, dx, dy);
            target = new LatLng(p[0], p[1]);
        }
        setCamera(new CameraPosition(target, camera.zoom), done);
    }

    /** A tap on a marker goes to the click listener; unhandled, it opens the marker's info window. */
    void tap(float x, float y) {
        LatLng target = camera.target;
        if (target == null) return;
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker marker = (Marker) overlays.get(i);
            LatLng p = marker.getPosition();
            if (p != null && view.hits(target.latitude, target.longitude, camera.zoom, p.latitude, p.longitude, x, y)) {
                if (markerListener == null || !markerListener.onMarkerClick(marker)) marker.showInfoWindow();
                return;
            }
        }
    }

    void destroy() {
        clear();
        cameraListener = null;
        loadedListener = null;
        markerListener = null;
        infoWindowAdapter = null;
        locationSource = null;
    }

    private void setCamera(CameraPosition position, boolean finished) {
        camera = position;
        if (cameraListener == null) return;
        cameraListener.onCameraChange(position);
        if (finished) cameraListener.onCameraChangeFinish(position);
    }

    private void infoWindowChanged(Marker marker) {
        if (marker.isInfoWindowShown()) showInfoWindow(marker);
        else if (marker == infoMarker) showInfoWindow(null);
    }

    /** One info window at a time, from the adapter, shown as a child of the map view. */
    private void showInfoWindow(Marker marker) {
        Marker previous = infoMarker;
        infoMarker = marker;
        if (previous != null && previous != marker) previous.hideInfoWindow();
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        if (marker == null || infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        if (window == null) return;
        infoWindow = window;
        // Centred in the map view, where AMap anchors the info window above the marker's position
        // on the map.
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
