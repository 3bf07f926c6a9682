package com.jallerex.attendance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.jallerex.attendance.agents";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "agents";
    public static final int VERSION_CODE = 104;
    public static final String VERSION_NAME = "1.7.53";
    // Fields from build type: release
    public static final long BUILD_TIME = 1573025297049L;
    // Fields from default config.
    public static final String PARTNERS = "ykq";
    public static final String VERSION_MODE = "agents"; //版本标识
}
