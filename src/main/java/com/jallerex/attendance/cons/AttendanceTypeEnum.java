/*
 * Four attendance kinds with no attached data; each is identified only by its constant name.
 */
package com.jallerex.attendance.cons;

public enum AttendanceTypeEnum {
    Legwork, Locus, Signin, NoSignin
}
