/*
 * Holds the two lists behind a dashboard: slides of ApplicationSide and units of ApplicationUnit.
 * They are set and read through plain accessors, with no copying or null checks.
 */
package com.jallerex.attendance.bean.application;

import java.util.List;

public class ApplicationDashboard {
    private List<ApplicationSide> slides;
    private List<ApplicationUnit> units;

    public List<ApplicationSide> getSlides() {
        return slides;
    }

    public void setSlides(List<ApplicationSide> slides) {
        this.slides = slides;
    }

    public List<ApplicationUnit> getUnits() {
        return units;
    }

    public void setUnits(List<ApplicationUnit> units) {
        this.units = units;
    }


}
