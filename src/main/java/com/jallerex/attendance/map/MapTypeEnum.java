/*
 * Maps configuration strings to the supported location SDKs.
 */
package com.jallerex.attendance.map;

/**
 * 地图相关枚举类型
 */
public enum MapTypeEnum {

    BAIDU("baidu"),
    AMAP("amap");

    private String value;

    private MapTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown or null input falls back to AMAP: "baidu" gives BAIDU, while "google" gives AMAP.
     */
    public static MapTypeEnum getEnum(String value) {
        for (MapTypeEnum type : MapTypeEnum.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return MapTypeEnum.AMAP;
    }
}
