// Stand-in for the Baidu map SDK's UiSettings: the stand-in map has no zoom gesture, so the setting has no effect.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
