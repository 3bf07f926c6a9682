/*
 * Carries the outcome of a security password check: success, an error count, whether a retry is
 * allowed, a retry time and a message.
 */
package com.jallerex.attendance.bean;

public class CheckSecurityPassword {

    /**
     * The int and boolean fields are primitives, so an unset value reads 0 or false; an unset
     * result therefore looks like a failed check with no retry, and only message can be null.
     */
    private int errorCount;
    private boolean retry;
    private String message;

    private int retryTime;
    private boolean success;

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
