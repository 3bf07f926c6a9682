/*
 * One industry with a nullable Long id and a name. It is Serializable, read-only, and held in
 * lists by IndustryCategory.
 */
package com.jallerex.attendance.bean;

import java.io.Serializable;

public class Industry implements Serializable {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
