/*
 * Holds one fixed eight-colour palette for profile images.
 */
package com.jallerex.attendance.util;

/**
 * Picks a colour from a palette by key, so the same key always gets the same colour.
 */
public class ColorGenerator {

    public static final ColorGenerator ProfileImage = new ColorGenerator(
            0xFFF16364, 0xFFF58559, 0xFFF9A43E, 0xFFE4C62E, 0xFF67BF74, 0xFF59A2BE, 0xFF2093CD, 0xFFAD62A7);

    private final int[] colors;

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    public int getColor(int key) {
        // abs is applied after %, so negative keys work: -10 % 8 is -2, which gives index 2.
        return colors[Math.abs(key % colors.length)];
    }
}
