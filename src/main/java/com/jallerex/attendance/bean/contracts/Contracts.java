/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.jallerex.attendance.bean.contracts;

public class Contracts {
}
