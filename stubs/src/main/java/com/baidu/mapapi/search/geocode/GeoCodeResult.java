// Stand-in for the Baidu search SDK's GeoCodeResult: the app asks no forward geocodes, so it holds nothing.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
