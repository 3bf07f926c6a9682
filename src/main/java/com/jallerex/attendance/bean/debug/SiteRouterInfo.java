/*
 * Holds a list of keyed router groups alongside four separate host lists, whose names match the
 * four strings (kq, xz, hmc, dai) carried by each group's value. The getters and setters store and
 * return the lists as given, with no copying or null checks.
 */
package com.jallerex.attendance.bean.debug;

import java.util.List;

public class SiteRouterInfo {
    /**
     * Each entry is looked up by its key; nothing here checks that keys are unique.
     */
    private List<SiteRouterGroupItem> groups;
    private List<String> daiHosts;
    private List<String> kqHosts;
    private List<String> xzHosts;
    private List<String> hmcHosts;

    public List<SiteRouterGroupItem> getGroups() {
        return groups;
    }

    public void setGroups(List<SiteRouterGroupItem> groups) {
        this.groups = groups;
    }

    public List<String> getDaiHosts() {
        return daiHosts;
    }

    public void setDaiHosts(List<String> daiHosts) {
        this.daiHosts = daiHosts;
    }

    public List<String> getKqHosts() {
        return kqHosts;
    }

    public void setKqHosts(List<String> kqHosts) {
        this.kqHosts = kqHosts;
    }

    public List<String> getXzHosts() {
        return xzHosts;
    }

    public void setXzHosts(List<String> xzHosts) {
        this.xzHosts = xzHosts;
    }

    public List<String> getHmcHosts() {
        return hmcHosts;
    }

    public void setHmcHosts(List<String> hmcHosts) {
        this.hmcHosts = hmcHosts;
    }
}
