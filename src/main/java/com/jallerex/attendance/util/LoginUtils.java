/*
 * Returns the LoginActivity class object for callers that need the login screen's class.
 */
package com.jallerex.attendance.util;

import com.jallerex.attendance.activity.login.LoginActivity;

public class LoginUtils {
    public static Class getLoginActivityClass() {
        return LoginActivity.class;
    }
}
