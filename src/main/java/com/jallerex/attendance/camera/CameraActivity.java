/*
 * Full-screen capture screen that opens the device camera on a background thread, shows a portrait
 * preview, takes a JPEG, crops it to the on-screen framing rectangle and hands the cropped file's
 * Uri back to the caller. Opening starts from surfaceCreated; the worker thread posts a success or
 * error message to handler, and handleMessage then switches the views and starts the preview and
 * the repeating autofocus. The fields camera, previewing and uri are the shared state:
 * startPreview, stopPreview and requestAutoFocus check camera and previewing, and uri is set only
 * after a save succeeds. A captured shot switches the buttons to retake and confirm; confirm
 * returns RESULT_OK with the Uri under "data", and each onPause stops the preview and releases the
 * camera.
 */
package com.jallerex.attendance.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.util.CameraUtils;
import com.jallerex.attendance.widget.RectangleView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Intent extra keys read in init: the mode picks the ratio given to rectangleView, and the
     * hint text is passed to it unchanged.
     */
    public static final String FRAMING_MODE_KEY = "FRAMING_MODE";
    public static final String RECTANG_TEXT_HINT_KEY = "RECTANG_TEXT_HINT";

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; it blocks a second open for the same
     * surface and, together with previewing being false, makes back act as retake.
     */
    private boolean hasSurface;
    /**
     * Guards initFromCameraParameters, so cameraResolution is measured once per activity and
     * reused each time the camera is reopened.
     */
    private boolean initialized;
    @BindView(R.id.preview_camera)
    SurfaceView surfaceView;
    @BindView(R.id.preview_view)
    ImageView previewImageView;
    @BindView(R.id.preview_view_container)
    ViewGroup previewImageViewContainer;
    @BindView(R.id.camera_load_message_container)
    ViewGroup cameraLoadMessageContainer;
    @BindView(R.id.rectangle_view)
    RectangleView rectangleView;
    @BindView(R.id.camera_btn)
    Button cameraBtn;
    @BindView(R.id.camera_back_btn)
    Button cameraBackBtn;
    @BindView(R.id.camera_close_btn)
    Button cameraCloseBtn;
    @BindView(R.id.camera_ok_btn)
    Button cameraOkBtn;
    /**
     * Uri of the last cropped file; it stays null until save succeeds, and the confirm button does
     * nothing while it is null.
     */
    private Uri uri;

    private Camera camera;
    /**
     * Fixed name, so every capture overwrites the same cache file; onPictureTaken invalidates
     * Picasso's cache for that Uri for this reason.
     */
    private static final String IMAGE_CACHE_UPLOAD = "woqu_image_crop.jpg";//缓存图片
    /**
     * Landscape preview size, with x as the longer side, chosen once and applied by
     * setCameraParameters on every open.
     */
    private Point cameraResolution;//相机分辨率
    /**
     * startPreview and stopPreview only call the camera when this flag changes, and autofocus is
     * requested only while it is true.
     */
    private boolean previewing;//正在预览中
    private AutoFocusCallback autoFocusCallback;

    /**
     * Ids the opening thread posts to handler; handleMessage matches them against message.what.
     */
    private static final int MSG_OPEN_CAMERA_SUCCESS = 99;
    private static final int MSG_OPEN_CAMERA_ERROR = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Intent intent = getIntent();
        // "bankcard" and "idcard" share one ratio; any other mode, or a blank or missing one,
        // keeps 1.0.
        String framingMode = intent.getStringExtra(FRAMING_MODE_KEY);
        double ratio = 1.0;
        if (StringUtils.isNotBlank(framingMode)) {
            switch (framingMode) {
                case "bankcard":
                case "idcard":
                    ratio = 0.6352941176470588;
                    break;

                default:
                    break;
            }
        }
        rectangleView.setRatio(ratio);

        String textHint = intent.getStringExtra(RECTANG_TEXT_HINT_KEY);
        rectangleView.setTextHint(textHint);

        cameraBtn.setOnClickListener(this);
        cameraBackBtn.setOnClickListener(this);
        cameraOkBtn.setOnClickListener(this);
        cameraCloseBtn.setOnClickListener(this);

        // Registering the callback here means surfaceCreated, not init, starts opening the camera
        // once the preview surface exists.
        surfaceView.getHolder().addCallback(this);
        autoFocusCallback = new AutoFocusCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the error branch had hidden the SurfaceView, making it visible again lets its surface
        // be created, which leads to another open attempt through surfaceCreated.
        surfaceView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This order matters: if closeDriver ran first, camera would be null, stopPreview would
        // skip and previewing would stay true, so startPreview would do nothing after the camera
        // is reopened.
        stopPreview();
        closeDriver();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.camera_btn:
                takePicture();
                break;

            case R.id.camera_back_btn:
                // Retake: the preview and focus restart, then the capture buttons come back and
                // the cropped image is hidden.
                startPreview();
                requestAutoFocus(handler, R.id.auto_focus);
                cameraOkBtn.setVisibility(View.GONE);
                cameraBackBtn.setVisibility(View.GONE);
                cameraBtn.setVisibility(View.VISIBLE);
                cameraCloseBtn.setVisibility(View.VISIBLE);
                previewImageViewContainer.setVisibility(View.GONE);
                break;

            case R.id.camera_ok_btn:

                // Without a saved image confirm is ignored; otherwise the Uri goes back under key
                // "data" with RESULT_OK.
                if (uri != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", uri);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;

            case R.id.camera_close_btn:
                finish();
                break;
            default:
                break;
        }

    }

    private void takePicture() {
        if (camera != null) {
            // No shutter or raw callbacks are given; only the JPEG bytes come back, through
            // onPictureTaken on this activity.
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from starting a second opening thread.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(final SurfaceHolder surfaceHolder) {

        // 在新线程中打开Camera，结果通过handler通知
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 打开Camera硬件设备
                    openDriver(surfaceHolder);
                    handler.sendEmptyMessage(MSG_OPEN_CAMERA_SUCCESS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(MSG_OPEN_CAMERA_ERROR);
                }
            }
        }).start();

    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        // Messages that arrive after isDestory is set are dropped, so late results from the
        // opening thread touch no views.
        if (isDestory) {
            return;
        }

        int rawId = message.what;

        if (rawId == MSG_OPEN_CAMERA_SUCCESS) {
            surfaceView.setVisibility(View.VISIBLE);
            rectangleView.setVisibility(View.VISIBLE);
            cameraBtn.setVisibility(View.VISIBLE);
            cameraCloseBtn.setVisibility(View.VISIBLE);
            cameraLoadMessageContainer.setVisibility(View.GONE);
            // 开始预览
            startPreview();

            // This starts the focus loop: the auto_focus branch below asks for focus again each
            // time that message arrives while the preview runs.
            requestAutoFocus(handler, R.id.auto_focus);
        } else if (rawId == MSG_OPEN_CAMERA_ERROR) {
            cameraLoadMessageContainer.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
            rectangleView.setVisibility(View.GONE);
            cameraBtn.setVisibility(View.GONE);
            cameraCloseBtn.setVisibility(View.GONE);
        } else if (rawId == R.id.auto_focus) {
            // Once the preview stops, after a capture or on pause, a late focus message no longer
            // asks for focus again.
            if (previewing) {
                requestAutoFocus(handler, R.id.auto_focus);
            }
        }

    }

    /**
     * Synchronized with closeDriver, because this runs on the opening thread while onPause may
     * release the camera on the UI thread.
     */
    public synchronized void openDriver(SurfaceHolder surfaceHolder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; null becomes an IOException so the caller reports an error.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(surfaceHolder);

            // Must run before setCameraParameters, which reads cameraResolution.
            if (!initialized) {
                initialized = true;
                initFromCameraParameters(camera);
            }
            // Applied on every open, because a newly opened Camera starts from default parameters.
            setCameraParameters(camera);
        }
    }

    /**
     * 打开预览
     */
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
            autoFocusCallback.setHandler(null, 0);
        }
    }

    /**
     * 关闭相机
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // Setting camera to null lets openDriver open it again and makes the preview and focus
            // methods do nothing meanwhile.
            camera.release();
            camera = null;
        }
    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // Only JPEG data is handled, as requested in setCameraParameters; for any other format the
        // screen stays as it is.
        final int format = camera.getParameters().getPictureFormat();
        if (format == ImageFormat.JPEG) {
            // takePicture already stops the camera's preview; this call resets previewing so that
            // both retake and the failure path below can restart it.
            stopPreview();
            String path = save(data);
            if (path != null) {

                uri = Uri.fromFile(new File(path));

                previewImageViewContainer.setVisibility(View.VISIBLE);
                cameraOkBtn.setVisibility(View.VISIBLE);
                cameraBackBtn.setVisibility(View.VISIBLE);
                cameraBtn.setVisibility(View.GONE);
                cameraCloseBtn.setVisibility(View.GONE);

                Animation cameraBackBtnAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_back_btn_in);
                cameraBackBtn.startAnimation(cameraBackBtnAnimation);

                Animation cameraOkBtnAnimation = AnimationUtils.loadAnimation(this, R.anim.camera_ok_btn_in);
                cameraOkBtn.startAnimation(cameraOkBtnAnimation);

                Picasso picasso = Picasso.get();
                // The file name never changes, so without invalidate Picasso could show the
                // previous capture cached under the same Uri.
                picasso.invalidate(uri);
                picasso.load(uri).into(previewImageView);
            } else {
                // Save failed: go back to the live preview and leave the capture buttons as they
                // are.
                startPreview();
                requestAutoFocus(handler, R.id.auto_focus);
            }
        }

    }

    @Override
    public void onBackPressed() {

        // With a surface present but no preview running, which is the state after a capture, back
        // acts like retake; otherwise it closes the screen.
        if (hasSurface && !previewing) {
            onClick(cameraBackBtn);
        } else {
            onClick(cameraCloseBtn);
        }

    }

    /**
     * Asks the camera hardware to perform an autofocus.
     *
     * @param handler    The Handler to notify when the autofocus completes.
     * @param message    The message to deliver.
     */
    public void requestAutoFocus(Handler handler, int message) {
        // Does nothing without an open camera or while the preview is stopped.
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }


    /**
     * 设置预览尺寸和拍摄的格式
     *
     * @param camera
     */
    private void setCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);

        // 设置图片尺寸
        Camera.Size size = CameraUtils.findBestPictureSize(camera);

        if (size != null) {
            parameters.setPictureSize(size.width, size.height);
        }
        // 设置图片格式
        parameters.setPictureFormat(ImageFormat.JPEG);

        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);

        parameters.set("orientation", "portrait");

        camera.setParameters(parameters);
        // Rotates only the on-screen preview; the JPEG bytes keep the sensor's orientation, which
        // is why save turns the crop by 90 degrees.
        camera.setDisplayOrientation(90);
    }

    /**
     * Reads, one time, values from the camera that are needed by the app.
     */
    private void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        // 全屏后、屏幕大小和照片的大小就已经固定了
        Point screenResolution = new Point(display.getWidth(), display.getHeight()); // 得到屏幕高宽
        Point cameraResolution = new Point();
        cameraResolution.x = screenResolution.x;
        cameraResolution.y = screenResolution.y;

        // Example: a 1080x1920 portrait screen becomes 1920x1080, so it compares with the
        // landscape preview sizes.
        if (screenResolution.x < screenResolution.y) {
            cameraResolution.set(screenResolution.y, screenResolution.x);
        }

        // 根据照片和屏幕大小 找到一个合适的预览尺寸
        this.cameraResolution = getCameraResolution(parameters, cameraResolution);
    }

    private Point getCameraResolution(Camera.Parameters parameters, Point screenResolution) {

        // Falls back to the singular key when the plural one is absent; with neither, the
        // screen-based fallback below is used.
        String previewSizeValueString = parameters.get("preview-size-values");
        if (previewSizeValueString == null) {
            previewSizeValueString = parameters.get("preview-size-value");
        }

        Point cameraResolution = null;

        if (previewSizeValueString != null) {
            cameraResolution = CameraUtils.findBestPreviewSizeValue(previewSizeValueString, screenResolution);
        }

        if (cameraResolution == null) {
            // Ensure that the camera resolution is a multiple of 8, as the screen may not be.
            cameraResolution = new Point((screenResolution.x >> 3) << 3, (screenResolution.y >> 3) << 3);
        }

        return cameraResolution;
    }

    private String save(byte[] data) {

        try {

            // Returns null when external storage is not mounted or has fewer free bytes than the
            // JPEG is long.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) // 判断sd卡是否存在
            {
                String filePath = Environment.getExternalStorageDirectory().toString();

                StatFs statFs = new StatFs(filePath);

                // Casting to long before multiplying keeps, for example, 2,000,000 blocks × 4096
                // bytes (about 8.2 GB) from overflowing int.
                long availableBlocks = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();

                if (availableBlocks < data.length) {
                    return null;
                }
            } else {
                return null;
            }

            // 将Byte数据转换成一个Bitmap实例
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            Rect rect = rectangleView.getFramingRect(); // 得到选中框的位置

            int rectangleWidth = rect.width();
            int rectangleHeight = rect.height();

            // 屏幕的基本信息
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int winHeight = display.getHeight();

            // 拍照结果 以及 屏幕的比例
            int photo_width = tempBitmap.getWidth();
            int photo_height = tempBitmap.getHeight();

            // The photo is landscape while the screen is portrait, so the photo's width is scaled
            // against the screen's height.
            double scale = (photo_width * 1.0) / winHeight; // 拍出来的照片大小(按照比例计算)

            // 根据比例得到提取框在照片比例中的大小
            int p_rect_width = (int) (rectangleWidth * scale);
            int p_rect_height = (int) (rectangleHeight * scale);

            // Spare pixels on each axis; halving them in createBitmap centres the crop in the
            // photo, wherever the rect sits on screen.
            int up_width = photo_width - p_rect_height;
            int up_height = photo_height - p_rect_width;

            // 裁剪并旋转为竖屏模式
            Matrix matrix = new Matrix();
            matrix.reset();
            matrix.postRotate(90);
            // Example: a 4000x3000 photo, winHeight 2000 and an 800x500 rect give scale 2.0 and a
            // 1000x1600 region at (1500, 700); after the 90-degree turn the image is 1600x1000, in
            // the rect's proportions.
            Bitmap rotateBitmap = Bitmap.createBitmap(tempBitmap, up_width / 2, up_height / 2, p_rect_height, p_rect_width, matrix, true);

            // Written to the app's internal cache directory, not to the external storage checked
            // above.
            File f = new File(getApplication().getCacheDir(), IMAGE_CACHE_UPLOAD);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return f.getPath();// 得到图片在缓存目录中的路径

        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }


        // Null means nothing was saved; onPictureTaken then restarts the preview and
        // switches no buttons.
        return null;
    }
}
