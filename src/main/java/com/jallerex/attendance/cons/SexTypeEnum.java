/*
 * Sex values as lowercase text with a label resource; they are parsed by getEnum or tested
 * directly on text through static checks.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

public enum SexTypeEnum {
    Male("male", R.string.app_com_AddressBook_Employee_male),
    Female("female", R.string.app_com_AddressBook_Employee_female);

    private String value;
    private int nameResId;

    SexTypeEnum(String value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    /**
     * Returns null for null or unknown text such as "Male", since stored values are lowercase.
     */
    public static SexTypeEnum getEnum(String value) {
        for (SexTypeEnum ste : values()) {
            if (ste.getValue().equals(value)) {
                return ste;
            }
        }
        return null;
    }

    public boolean isMale() {
        return Male == this;
    }

    /**
     * Compares the raw text without parsing, so null gives false rather than an exception.
     */
    public static boolean isMale(String text) {
        return Male.getValue().equals(text);
    }

    public boolean isFemale() {
        return Female == this;
    }

    public static boolean isFemale(String text) {
        return Female.getValue().equals(text);
    }

    public String getValue() {
        return value;
    }

    public int getNameResId() {
        return nameResId;
    }
}
