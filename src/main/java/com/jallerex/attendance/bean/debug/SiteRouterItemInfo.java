/*
 * Holds four strings under the names kq, xz, hmc and dai, and serves as the value half of a
 * SiteRouterGroupItem. The names match the host lists in SiteRouterInfo.
 */
package com.jallerex.attendance.bean.debug;

/**
 * Every setter stores its argument unchanged, so any field may be null.
 */
public class SiteRouterItemInfo {
    private String kq;
    private String xz;
    private String hmc;
    private String dai;

    public String getKq() {
        return kq;
    }

    public void setKq(String kq) {
        this.kq = kq;
    }

    public String getXz() {
        return xz;
    }

    public void setXz(String xz) {
        this.xz = xz;
    }

    public String getHmc() {
        return hmc;
    }

    public void setHmc(String hmc) {
        this.hmc = hmc;
    }

    public String getDai() {
        return dai;
    }

    public void setDai(String dai) {
        this.dai = dai;
    }
}
