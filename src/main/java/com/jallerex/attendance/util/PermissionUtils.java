/*
 * Empty class marked deprecated; it declares no members.
 */
package com.jallerex.attendance.util;

@Deprecated
public class PermissionUtils {
}
