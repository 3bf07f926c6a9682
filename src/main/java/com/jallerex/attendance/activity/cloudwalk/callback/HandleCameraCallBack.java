/*
 * Declares the hook that CameraPreview uses to hand over each frame it requests.
 */
package com.jallerex.attendance.activity.cloudwalk.callback;

/**
 * Receives the JPEG of a preview frame, in the camera's own orientation.
 */
public interface HandleCameraCallBack {
    void handleCameraPicture(byte[] data);
}
