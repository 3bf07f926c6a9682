/*
 * Shows a camera preview on a SurfaceView and turns single preview frames into JPEGs for a
 * HandleCameraCallBack. The camera opens in cwStartCamera, but the preview starts only once both
 * the camera and the surface exist. Whichever of cwStartCamera and surfaceCreated comes second
 * starts it. Callers set the camera id, orientation and handler before cwStartCamera, and call
 * cwStopCamera when they pause. takeImage asks for exactly one frame, and onPreviewFrame converts
 * that NV21 frame to JPEG and passes it on.
 */
package com.jallerex.attendance.activity.cloudwalk.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.callback.HandleCameraCallBack;
import com.jallerex.attendance.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Camera preview. takeImage hands the next preview frame, as JPEG, to the HandleCameraCallBack.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null while closed, and also after a failed open, which makes later requests do nothing.
     */
    private Camera camera;
    /**
     * Read only when the camera opens. A new id applies after a stop and start, as switchCarema
     * does.
     */
    private int caremaId;
    private int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Set by the surface callbacks so that startPreview can tell whether a display surface exists
     * yet.
     */
    private boolean hasSurface;
    private HandleCameraCallBack handleCameraCallBack;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setCaremaId(int caremaId) {
        this.caremaId = caremaId;
    }

    public void setHandleCameraCallBack(HandleCameraCallBack handleCameraCallBack) {
        this.handleCameraCallBack = handleCameraCallBack;
    }

    public void cwStartCamera() {
        // Calling this while the camera is open has no effect, so repeated resumes do not reopen
        // it.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(caremaId);
            // Turns only the on-screen preview by 90 degrees in portrait. The bytes given to
            // onPreviewFrame keep the sensor's orientation, so callers rotate them themselves.
            camera.setDisplayOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
            startPreview();
        } catch (RuntimeException e) {
            // Camera.open throws a RuntimeException when the camera cannot be opened. The field is
            // reset so that every other method treats the camera as closed.
            camera = null;
            ToastUtils.showShortToast(getContext().getString(R.string.app_android_openCreamFail));
        }
    }

    public void cwStopCamera() {
        if (camera != null) {
            // Clears the callback first so that no frame is delivered once the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Switches between the first two cameras and returns the id now in use.
     */
    public int switchCarema() {
        // With id 0 and at least two cameras, this gives 1. From 1 it gives 0. With a single
        // camera it stays 0, but the camera is still reopened.
        caremaId = caremaId == 0 && Camera.getNumberOfCameras() > 1 ? 1 : 0;
        cwStopCamera();
        cwStartCamera();
        return caremaId;
    }

    public void takeImage() {
        requestFrame(this);
    }

    /**
     * The callback gets the next preview frame (NV21) once.
     */
    public void requestFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // Each call gets at most one frame. A steady stream needs a new call after each frame,
            // which LiveActivity makes through a delayed post.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (handleCameraCallBack != null) {
            // Reads the preview size from the camera each time, because the byte layout depends on
            // that size.
            handleCameraCallBack.handleCameraPicture(frameToJpeg(data, camera.getParameters().getPreviewSize()));
        }
    }

    public static byte[] frameToJpeg(byte[] data, Camera.Size size) {
        int w = size.width, h = size.height;
        int[] colors = new int[w * h];
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // NV21 stores w*h luma bytes, followed by V,U pairs shared by each 2x2 block. For
                // w=4 and h=2, the pixel at i=3, j=1 reads its pair at 8 + 0*4 + 2 = 10, with V at
                // byte 10 and U at byte 11.
                int y = data[j * w + i] & 0xff, uv = w * h + (j >> 1) * w + (i & ~1);
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                // Converts YUV to RGB with the usual BT.601 factors, clamps each channel to 0..255
                // and makes the pixel fully opaque.
                colors[j * w + i] = 0xff000000 | clamp(y + 1.402f * v) << 16 | clamp(y - 0.344f * u - 0.714f * v) << 8 | clamp(y + 1.772f * u);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int clamp(float c) {
        // Cuts off the fraction and keeps the value in range: 300.7 becomes 255, -5 becomes 0 and
        // 12.9 becomes 12.
        return c < 0 ? 0 : c > 255 ? 255 : (int) c;
    }

    private void startPreview() {
        // Runs only when both the camera and the surface are ready. Otherwise the later of the two
        // calls it again.
        if (camera != null && hasSurface) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) {
                ToastUtils.showShortToast(getContext().getString(R.string.app_android_openCreamFail));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open and only its preview stops. A new surface starts the preview again
        // through surfaceCreated.
        hasSurface = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
