/*
 * Pairs an EmployeeInfo with a Company. Both getters return the held references, and either may be
 * null.
 */
package com.jallerex.attendance.bean;

import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;

public class SyncEmployeeInfo {
    private EmployeeInfo employeeInfo;
    private Company company;

    public EmployeeInfo getEmployeeInfo() {
        return employeeInfo;
    }

    public Company getCompany() {
        return company;
    }
}
