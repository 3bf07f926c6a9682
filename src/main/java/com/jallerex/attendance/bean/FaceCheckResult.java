/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.jallerex.attendance.bean;

public class FaceCheckResult {
}
