/*
 * Builds status-tagged results through static factories; the private constructor makes those
 * factories the only way to create one.
 */
package com.jallerex.attendance.jsbridge;

/**
 * One answer to a page call, sent to the page as JSON. complete false tells the page that more
 * answers may follow on the same callback.
 */
public class JsonResult {
	/**
	 * The page sees one of these values: success, failed, cancel, unsupport, request, payFailed,
	 * payCancel or paySuccess.
	 */
	private String status;
	private Object data;
	private String message;
	/**
	 * Only request() and success with complete false leave this false; every other factory sets it
	 * to true.
	 */
	private boolean complete;

	private JsonResult(String status, Object data, String message, boolean complete) {
		this.status = status;
		this.data = data;
		this.message = message;
		this.complete = complete;
	}

	/**
	 * success(x) equals success(x, true, null): one final answer with data and no message.
	 */
	public static JsonResult success(Object data) {
		return success(data, true);
	}

	public static JsonResult success(Object data, boolean complete) {
		return success(data, complete, null);
	}

	public static JsonResult success(Object data, boolean complete, String message) {
		return new JsonResult("success", data, message, complete);
	}

	/**
	 * The failure and cancel forms carry a message but never data.
	 */
	public static JsonResult failed(String message) {
		return new JsonResult("failed", null, message, true);
	}

	public static JsonResult cancel(String message) {
		return new JsonResult("cancel", null, message, true);
	}

	public static JsonResult unSupport() {
		return new JsonResult("unsupport", null, null, true);
	}

	/** The request is under way; its outcome follows on the same callback. */
	public static JsonResult request() {
		return new JsonResult("request", null, null, false);
	}

	public static JsonResult payFailed(String message) {
		return new JsonResult("payFailed", null, message, true);
	}

	public static JsonResult payCancel(String message) {
		return new JsonResult("payCancel", null, message, true);
	}

	public static JsonResult paySuccess(Object data) {
		return new JsonResult("paySuccess", data, null, true);
	}

	/**
	 * Only data has a getter; Gson reads the other private fields when BridgeWebView serializes
	 * the result.
	 */
	public Object getData() {
		return data;
	}
}
