/*
 * Bundles one day's data: attendance track entries, a list of ApplicationUnit entries and an admin
 * flag, each stored and returned by reference with no logic.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.application.ApplicationUnit;

import java.util.List;

public class DayInfo {
    private List<WoAiEmpAttendPojoList> empAttendPojoList;//签到信息的轨迹数据
    private List<ApplicationUnit> apps;
    /**
     * Primitive, so it reads false unless a value is set, while the two lists stay null.
     */
    private boolean admin;//来自服务器 ，是否是管理员

    public List<ApplicationUnit> getApps() {
        return apps;
    }

    public void setApps(List<ApplicationUnit> apps) {
        this.apps = apps;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<WoAiEmpAttendPojoList> getEmpAttendPojoList() {
        return empAttendPojoList;
    }

    public void setEmpAttendPojoList(List<WoAiEmpAttendPojoList> empAttendPojoList) {
        this.empAttendPojoList = empAttendPojoList;
    }
}
