// Stand-in for the AMap search SDK's GeocodeResult: the app asks no forward geocodes, so it holds nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
