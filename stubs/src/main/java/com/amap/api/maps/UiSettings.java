// Stand-in for the AMap SDK's UiSettings: no controls are drawn, so the settings have no effect.
package com.amap.api.maps;

public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
