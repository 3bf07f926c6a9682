/*
 * Single-method contract that takes JsParams and replies through a CallBackFunction typed by T.
 */
package com.jallerex.attendance.jsbridge;

import com.jallerex.attendance.bean.JsParams;

public interface BridgeHandler<T> {

	void handler(JsParams params, CallBackFunction<T> callBackFunction);

}
