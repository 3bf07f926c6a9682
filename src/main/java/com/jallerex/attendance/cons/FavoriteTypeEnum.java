/*
 * Yes/no favorite flag kept as uppercase text.
 */
package com.jallerex.attendance.cons;

public enum FavoriteTypeEnum {
    YES("YES"), NO("NO");

    private String value;

    FavoriteTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * True only for exactly "YES"; null or "yes" give false.
     */
    public static boolean isYes(String value) {
        return FavoriteTypeEnum.YES.getValue().equals(value);
    }


}
