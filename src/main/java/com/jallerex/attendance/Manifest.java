/*
 * Holds the app's custom push-receiving permission name strings, grouped in a nested class so
 * callers write Manifest.permission.NAME.
 */
package com.jallerex.attendance;

/**
 * 权限声明
 */

public final class Manifest {

    public static final class permission {

        /**
         * 接收极光推送
         */
        public static final String JPUSH_MESSAGE = "com.jallerex.attendance.agents.permission.JPUSH_MESSAGE";

        /**
         * 接收小米推送
         */
        public static final String MIPUSH_RECEIVE = "com.jallerex.attendance.agents.permission.MIPUSH_RECEIVE";
    }

}
