/*
 * Runs a live check. Once the camera opens in onResume, the screen asks for one preview frame.
 * handleCameraPicture then tests that frame and, if it passes, stores it as the next step. It asks
 * again 500 ms later until the number of steps set in Bulider is reached. The progress ring both
 * shows how many steps are done and holds that count. On the last step, onLiveSuccess reports to
 * the callback, sends the broadcast and closes the screen.
 */
package com.jallerex.attendance.activity.cloudwalk;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallerex.attendance.AppConst;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.callback.HandleCameraCallBack;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.activity.cloudwalk.view.CustomViewPager;
import com.jallerex.attendance.activity.cloudwalk.view.RoundProgressBarWidthNumber;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.FaceGpsSignConfig;
import com.jallerex.attendance.util.CameraUtils;
import com.jallerex.attendance.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Live check: each of Bulider's steps needs one live preview frame. On success the face goes to
 * Bulider's ResultCallBack and the LivingFaceSuccess broadcast is sent.
 */
public class LiveActivity extends BaseActivity implements HandleCameraCallBack {
    CustomViewPager customviewPager;
    CameraPreview cameraPreview;
    ImageView topImageView;
    RelativeLayout bottomContainer;
    RoundProgressBarWidthNumber stepProgressBar;

    private boolean isWebView;
    private int cameraId;
    /**
     * Keyed by step number from 1 up to Bulider.liveCount. Each value is the rotated JPEG of that
     * step's frame.
     */
    private final HashMap<Integer, byte[]> stepImages = new HashMap<>();
    /**
     * Posted after each frame so that the next request runs 500 ms later, which keeps about two
     * checks per second.
     */
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            cameraPreview.takeImage();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_capture;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        FaceGpsSignConfig config = (FaceGpsSignConfig) intent.getSerializableExtra("currentEmpFaceGpsSignConfig");
        isWebView = intent.getBooleanExtra("isWebView", false);
        // Uses camera 1 only when the config asks for the front camera and the device has a camera
        // with that id. Otherwise it uses camera 0, and a missing config also gives 0.
        cameraId = config != null && "front".equals(config.getDefaultPosition()) && CameraUtils.isHasCamera(1) ? 1 : 0;
        cameraPreview.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        cameraPreview.setCaremaId(cameraId);
        cameraPreview.setHandleCameraCallBack(this);
        // Read at every init, so a change in Bulider applies to the next check.
        stepProgressBar.setMax(Bulider.liveCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraPreview.cwStartCamera();
        // Starts the request chain. If the camera failed to open, requestFrame does nothing and no
        // frame ever arrives.
        cameraPreview.takeImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any pending request before the camera closes. onResume starts a new chain, and
        // without this a second, older request could run alongside it.
        cameraPreview.removeCallbacks(nextFrame);
        cameraPreview.cwStopCamera();
    }

    @Override
    public void handleCameraPicture(byte[] data) {
        // decodeByteArray gives null for data it cannot decode, and isLive treats that as not
        // live, so the screen just asks again.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (isLive(bitmap)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Frames arrive in the camera's orientation. They are turned 90 degrees for the back
            // camera and 270 for the front camera, then saved as JPEG at quality 90.
            ImageUtils.rotateBitmapByDegree(bitmap, cameraId == 0 ? 90 : 270).compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The next step is the ring's progress plus one. With liveCount 3 and two steps done,
            // step is 3, which reaches the maximum and ends the check.
            int step = stepProgressBar.getProgress() + 1;
            stepImages.put(step, out.toByteArray());
            stepProgressBar.setProgress(step);
            if (step >= stepProgressBar.getMax()) {
                // Uses the last step's JPEG as the face. toByteArray returns a new array each
                // time.
                onLiveSuccess(out.toByteArray());
                return;
            }
        }
        // Reached both by a non-live frame and by a step that is not the last, so both ask for
        // another frame.
        cameraPreview.postDelayed(nextFrame, 500);
    }

    /**
     * Stand-in for the device-side liveness engine: a frame is live when it is not blank, i.e. its
     * brightness varies.
     */
    private static boolean isLive(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // Samples every 8th pixel in both directions. For each sample it computes a weighted
        // brightness, (3R + 6G + B) / 10, and keeps the lowest and highest values.
        int min = 255, max = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 8) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) {
                int p = bitmap.getPixel(x, y), l = (Color.red(p) * 3 + Color.green(p) * 6 + Color.blue(p)) / 10;
                min = Math.min(min, l);
                max = Math.max(max, l);
            }
        }
        // A flat grey frame gives 0 and fails. A frame whose samples run from 40 to 200 gives 160
        // and passes. The threshold is a spread of more than 32.
        return max - min > 32;
    }

    private void onLiveSuccess(byte[] face) {
        if (Bulider.resultCallBack != null) {
            // Passes true for success and no delayed close, no face id, zero similarity and score,
            // then the last JPEG and all step JPEGs.
            Bulider.resultCallBack.result(true, false, null, 0, 0, face, stepImages);
        }
        Intent intent = new Intent(AppConst.Broadcast.LivingFaceSuccess);
        // Lets receivers tell a web page's check from a sign check.
        intent.putExtra("isWebView", isWebView);
        sendLocalBroadcast(intent);
        if (Bulider.resultPage) {
            showToast(R.string.app_com_home_faceAttendance002);
        }
        finish();
    }
}
