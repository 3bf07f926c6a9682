/*
 * Holds one scanned Wi-Fi network for a selectable list. SSID, BSSID, frequency and a signal-level
 * resource id are fixed at construction; only the checked flag can change afterwards.
 */
package com.jallerex.attendance.bean;

public class WifiScanInfo {

    private String ssid;
    private String bssid;
    private int levelResId;
    private int freq;
    private boolean checked;

    /**
     * The parameter order is ssid, bssid, freq, levelResId. Swapping the two int arguments still
     * compiles.
     */
    public WifiScanInfo(String ssid, String bssid, int freq, int levelResId) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.freq = freq;
        this.levelResId = levelResId;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getLevelResId() {
        return levelResId;
    }

    /**
     * For example, 5180 returns true and 2437 returns false. Because both bounds are strict,
     * exactly 4900 or 5900 returns false.
     */
    public boolean is5GHz() {
        return freq > 4900 && freq < 5900;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
