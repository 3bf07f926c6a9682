/*
 * Carries a segment-change callback payload: an int index and a list of raw Map entries, both
 * stored as given, with no check that index falls within segments.
 */
package com.jallerex.attendance.bean;

import java.util.List;
import java.util.Map;

public class SegmentChangedCallBackInfo {
    private int index;
    private List<Map> segments;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<Map> getSegments() {
        return segments;
    }

    public void setSegments(List<Map> segments) {
        this.segments = segments;
    }
}
