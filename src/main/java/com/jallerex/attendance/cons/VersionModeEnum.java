/*
 * Names the build flavours of the app as lowercase strings and answers which one a value or
 * constant is. Two styles exist: instance checks on a parsed constant, and static checks that
 * compare raw text directly.
 */
package com.jallerex.attendance.cons;

public enum VersionModeEnum {

    Normal("normal"),
    /**
     * 代理商版本
     */
    Agents("agents"),
    Pricloud("pricloud"),
    Woai("woai"),
    Haoshun("haoshun"),
    Comix("comix"),

        ;

    private String value;

    VersionModeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }


    public boolean isNormal() {
        return this == Normal;
    }

    public boolean isPricloud() {
        return this == Pricloud;
    }


    public boolean isWoai() {
        return this == Woai;
    }

    public boolean isComix() {
        return this == Comix;
    }

    /**
     * Static checks compare the exact lowercase value; "Normal" with a capital gives false here,
     * though get would still map it to Normal through the fallback.
     */
    public static boolean isNormal(String value) {
        return Normal.getValue().equals(value);
    }

    /**
     * Unknown or null text falls back to Normal, so a misspelt flavour string behaves as the
     * normal build without any error.
     */
    public static VersionModeEnum get(String value) {
        for (VersionModeEnum vme : values()) {
            if (vme.getValue().equals(value)) {
                return vme;
            }
        }
        return Normal;
    }

    public static boolean isAgents(String value) {
        return Agents.getValue().equals(value);
    }

    public static boolean isPricloud(String value) {
        return Pricloud.getValue().equals(value);
    }


    public static boolean isWoai(String value) {
        return Woai.getValue().equals(value);
    }


    public static boolean isHaoshun(String value) {
        return Haoshun.getValue().equals(value);
    }


    public static boolean isComix(String value) {
        return Comix.getValue().equals(value);
    }


}
