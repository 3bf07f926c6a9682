/*
 * Untyped holder for one SDK's callback object, which the matching client casts and registers.
 */
package com.jallerex.attendance.map;

/**
 * 地图SDK 定位回调
 */
public interface BaseLocationListener {

    Object getListener();

}
