/*
 * A titled list of EmpDetails. Each entry extends BaseAction, so it carries a title, action and
 * url, plus an attendData string.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.common.BaseAction;

import java.util.List;

public class WoAiEmpAttendPojoList {
    private String title;
    private List<EmpDetails> empDetails;

    public String getTitle() {
        return title;
    }

    public List<EmpDetails> getEmpDetails() {
        return empDetails;
    }

    public static class EmpDetails extends BaseAction {
        private String attendData;

        public String getAttendData() {
            return attendData;
        }
    }
}
