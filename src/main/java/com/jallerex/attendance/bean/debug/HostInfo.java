/*
 * Mutable holder for a host choice: a title, a value, the selected host and the list of hosts to
 * choose from.
 */
package com.jallerex.attendance.bean.debug;

import java.util.List;

public class HostInfo {
    private String title;
    private String value;
    private String selectHost;
    private List<String> hosts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSelectHost() {
        return selectHost;
    }

    public void setSelectHost(String selectHost) {
        this.selectHost = selectHost;
    }

    public List<String> getHosts() {
        return hosts;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes show through
     * getHosts.
     */
    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }
}
