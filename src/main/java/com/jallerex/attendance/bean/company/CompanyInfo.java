/*
 * Adds nothing to Company; it is a separate type with the same fields.
 */
package com.jallerex.attendance.bean.company;

public class CompanyInfo extends Company {
}
