// Stand-in for the Baidu map SDK's MapView: a plain View, no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

import standin.map.MapSurface;

public class MapView extends MapSurface {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Nothing is rendered, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void loaded() {
        map.loaded();
    }

    @Override
    protected void pan(float dx, float dy, boolean done) {
        map.pan(dx, dy, done);
    }

    @Override
    protected void tap(float x, float y) {
        map.tap(x, y);
    }
}
