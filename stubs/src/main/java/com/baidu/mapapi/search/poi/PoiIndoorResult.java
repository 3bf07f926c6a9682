// Stand-in for the Baidu search SDK's PoiIndoorResult: the app asks no indoor search, so it holds nothing.
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
