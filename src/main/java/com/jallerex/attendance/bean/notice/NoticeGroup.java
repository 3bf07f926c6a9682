/*
 * Wraps a list of NoticeItem entries in a single groups field, stored and returned as given.
 */
package com.jallerex.attendance.bean.notice;

import java.util.List;

public class NoticeGroup {

    private List<NoticeItem> groups;

    public List<NoticeItem> getGroups() {
        return groups;
    }

    public void setGroups(List<NoticeItem> groups) {
        this.groups = groups;
    }

}
