package com.jallerex.attendance.bean;

import java.io.Serializable;

/**
 * Part of the app's cloud configuration; the app reads none of its fields.
 */
public class CloudHomePage implements Serializable {
}
