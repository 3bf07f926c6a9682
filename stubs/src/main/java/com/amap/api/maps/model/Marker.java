// Stand-in for the AMap SDK's Marker: keeps its state; the map shows its info window as a child view.
package com.amap.api.maps.model;

import java.util.function.Consumer;

public class Marker {

    private final Consumer<Marker> infoWindowChanged;
    private LatLng position;
    private BitmapDescriptor icon;
    private String snippet;
    private boolean infoWindowShown;

    public Marker(Consumer<Marker> infoWindowChanged) {
        this.infoWindowChanged = infoWindowChanged;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindowChanged.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindowChanged.accept(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
