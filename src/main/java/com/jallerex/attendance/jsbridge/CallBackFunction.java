/*
 * Receives each JsonResult a handler produces for one page call, possibly several times.
 */
package com.jallerex.attendance.jsbridge;

public interface CallBackFunction<T> {

	void onCallBack(JsonResult result);

}
