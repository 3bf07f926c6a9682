/*
 * Holds one private url that no getter exposes.
 */
package com.jallerex.attendance.bean;

public class ImageResult {
    private String url;
}
