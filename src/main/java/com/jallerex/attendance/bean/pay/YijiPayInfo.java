/*
 * Empty class with no fields or methods.
 */
package com.jallerex.attendance.bean.pay;

public class YijiPayInfo {
}
