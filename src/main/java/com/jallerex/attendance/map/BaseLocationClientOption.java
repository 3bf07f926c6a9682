/*
 * Untyped holder for one SDK's location settings, cast back by the matching client.
 */
package com.jallerex.attendance.map;

/**
 * 地图SDK 定位设置项，延迟加载，避免无谓的对象创建
 */
public interface BaseLocationClientOption {

    Object getLocationClientOption();

    void initLocationClientOption();
}
