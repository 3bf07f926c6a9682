/*
 * Fixed record of an organization entry: a numeric id, a department name, a description and an
 * icon id, all set once in the constructor and exposed only through getters.
 */
package com.jallerex.attendance.bean.company;

public class CompanyOrganization {
    private int did;
    private String departmentName;
    private String desc;
    private int icon;

    public CompanyOrganization(int did, String departmentName, String desc, int icon) {
        this.did = did;
        this.departmentName = departmentName;
        this.desc = desc;
        this.icon = icon;
    }

    public int getDid() {
        return did;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}
