// Stand-in for the Baidu search SDK's PoiDetailResult: the app asks no details, so it holds nothing.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
