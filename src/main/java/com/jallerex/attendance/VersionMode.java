/*
 * Fixes the build variant to one constant string and derives three boolean flags from it once,
 * when the class loads, through VersionModeEnum.
 */
package com.jallerex.attendance;

import com.jallerex.attendance.cons.VersionModeEnum;

/**
 * 版本
 *
 */

public class VersionMode {
    private static final String VERSION_MODE = "agents";

    public static final boolean isNormal = VersionModeEnum.isNormal(VERSION_MODE);
    public static final boolean isAgents = VersionModeEnum.isAgents(VERSION_MODE);
    public static final boolean isComix = VersionModeEnum.isComix(VERSION_MODE);

}
