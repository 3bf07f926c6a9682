/*
 * A settings row. Title, subTitle and an int icon are fixed by the constructor, while text1 to
 * text3 and checked can change afterwards through their setters.
 */
package com.jallerex.attendance.bean;

public class SignDeviceSetting {
    private String title;
    private String subTitle;
    /**
     * An int passed in by the caller, unlike the string icons held by other beans here.
     */
    private int icon;
    private String text1;
    private String text2;
    private String text3;
    /**
     * false until setChecked(true) is called. The three texts stay null until their setters run.
     */
    private boolean checked;

    public SignDeviceSetting(String title, String subTitle, int icon) {
        this.title = title;
        this.subTitle = subTitle;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getIcon() {
        return icon;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
