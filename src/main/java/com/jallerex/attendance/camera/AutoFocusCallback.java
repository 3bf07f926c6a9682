/*
 * Turns a single focus result into a single delayed handler message that carries that result.
 */
package com.jallerex.attendance.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * After each focus run, tells the handler (with its message code) a while later, so that focusing
 * repeats while the preview runs.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
    /**
     * Delay of 1.5 seconds between a focus result and the message.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private Handler handler;
    private int message;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // obtainMessage puts the message code in what and the boxed success flag in obj.
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            // Cleared after one post, so each setHandler arms exactly one message. A later focus
            // run without a new setHandler posts nothing.
            handler = null;
        }
    }
}
