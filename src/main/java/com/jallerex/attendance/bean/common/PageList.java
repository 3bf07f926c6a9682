/*
 * One page of results: the items, whether another page follows, and a size count. next is false
 * unless set.
 */
package com.jallerex.attendance.bean.common;

import java.util.List;

public class PageList<T> {
    private List<T> list;
    private boolean next;
    private int size;

    public List<T> getList() {
        return list;
    }

    public boolean isNext() {
        return next;
    }

    public int getSize() {
        return size;
    }
}
