/*
 * A company entry with a nullable Long id, a name and a current flag that is false unless set. All
 * three are read-only.
 */
package com.jallerex.attendance.bean;

public class InCompany {
    private Long id;
    private String name;
    private boolean current;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }
}
