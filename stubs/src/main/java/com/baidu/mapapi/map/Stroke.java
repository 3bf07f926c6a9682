// Stand-in for the Baidu map SDK's Stroke: outlines are not drawn, so nothing is kept.
package com.baidu.mapapi.map;

public class Stroke {

    public Stroke(int width, int color) {
    }
}
