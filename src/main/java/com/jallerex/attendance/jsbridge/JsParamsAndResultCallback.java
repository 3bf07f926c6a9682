/*
 * Debug hook pair that BridgeWebView calls only while the app-wide JS debug flag is TRUE.
 */
package com.jallerex.attendance.jsbridge;

import java.util.Map;

/**
 * Sees each call's params before its handler runs and each result before it goes to the page.
 */
public interface JsParamsAndResultCallback {

	void before(Map<String, Object> params);

	void after(JsonResult jsonResult);

}
