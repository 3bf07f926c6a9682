/*
 * Asks the camera preview for one frame at a time and tries to read a code from it. A frame
 * without a code requests the next one, so scanning continues as a chain of single requests.
 * onResume starts the camera and asks for the first frame, and onPause stops the camera. On
 * success the text goes back in the same Intent that started the activity, so the caller's extras
 * travel back with the new ones.
 */
package com.jallerex.attendance.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.util.FileUtil;

import java.io.File;

/**
 * Scans preview frames until a code is read, then returns its text as "result", with the caller's
 * extras (paramsJson, callBackKey) handed back. With is_take_qrcode_image the frame is saved and
 * its path returned as qrcode_image_file_path.
 */
public class ScanQRCodeActivity extends BaseActivity implements Camera.PreviewCallback {
    private CameraPreview cameraPreview;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_home_scanQR;
    }

    @Override
    protected boolean checkCompany() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        cameraPreview = (CameraPreview) findViewById(R.id.preview_camera);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is started before the frame request. Both steps repeat on every resume,
        // because onPause stops the camera.
        cameraPreview.cwStartCamera();
        cameraPreview.requestFrame(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraPreview.cwStopCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame size comes from the current preview parameters. The whole frame is scanned,
        // with no crop and no mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text;
        try {
            // A new reader is built for each frame; only the luminance data of the preview bytes
            // is used.
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
        } catch (NotFoundException e) {
            // No code in this frame: another single frame is requested and this callback ends.
            cameraPreview.requestFrame(this);
            return;
        }
        // putExtra returns the same Intent, so the text is added to the intent that started the
        // activity.
        Intent intent = getIntent().putExtra("result", text);
        if (intent.getBooleanExtra("is_take_qrcode_image", false)) {
            // A fixed name in the cache directory, so each scan with the flag overwrites the
            // previous image.
            File file = new File(getCacheDir(), "qrcode_image.jpg");
            // The raw preview bytes are converted to JPEG before they are written.
            FileUtil.writeByteArrayToFile(CameraPreview.frameToJpeg(data, size), file.getPath());
            intent.putExtra("qrcode_image_file_path", file.getPath());
        }
        // The result is set before finish, so the caller receives RESULT_OK with this intent.
        setResult(RESULT_OK, intent);
        finish();
    }
}
