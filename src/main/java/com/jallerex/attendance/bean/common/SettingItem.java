/*
 * Describes one settings entry with an optional icon resource id, a title, an optional value, a
 * tip flag and a display type. Every shorter constructor delegates to the four-argument one,
 * passing 0 for a missing icon and null for a missing value or type.
 */
package com.jallerex.attendance.bean.common;

import com.jallerex.attendance.cons.SettingItemTypeEnum;

public class SettingItem {
    private int icon;
    private String title;
    private String value;
    private boolean tip = false;
    private SettingItemTypeEnum settingItemType;



    public SettingItem(int icon, String title, String value, SettingItemTypeEnum settingItemType) {
        this.icon = icon;
        this.title = title;
        this.value = value;
        // A null type falls back to TEXT, so getSettingItemType never returns null.
        this.settingItemType = settingItemType == null ? SettingItemTypeEnum.TEXT : settingItemType;
    }

    public SettingItem(String title){
        this(0,title,null,null);
    }

    public SettingItem(String title,String value){
        this(0,title,value,null);
    }

    public SettingItem(String title,String value,SettingItemTypeEnum itemTypeEnum){
        this(0,title,value,itemTypeEnum);
    }

    public SettingItem(int icon, String title){
        this(icon,title,null,null);
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Icon 0, which the shorter constructors pass, means no icon; negative values also count as
     * none.
     */
    public boolean hasIcon() {
        return this.icon > 0;
    }

    public boolean isTip() {
        return tip;
    }

    /**
     * Returns this so the call can chain onto construction, e.g. new
     * SettingItem("A").setTip(true).
     */
    public SettingItem setTip(boolean tip) {
        this.tip = tip;
        return this;
    }

    public SettingItemTypeEnum getSettingItemType() {
        return settingItemType;
    }
}
