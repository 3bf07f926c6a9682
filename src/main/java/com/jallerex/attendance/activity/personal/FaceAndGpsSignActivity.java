/*
 * Takes a photo of an employee and checks it against that employee's stored face token through a
 * face-compare client, then reports success to the caller. init reads the employee from a
 * FaceGpsSignConfig extra, picks the front or back camera, builds the Handler and the compare
 * client, and wires the buttons. Shooting runs the camera callback, which rotates, crops, saves
 * and previews the photo. Verifying reads that file on a worker thread, calls compare, and posts
 * what 0 (no match) or 1 (match) to mHandler. The handler resets the buttons on a failure, or sets
 * RESULT_OK and closes on a match.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.megvii.cloud.http.CommonOperate;
import com.megvii.cloud.http.Response;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.callback.HandleCameraCallBack;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.FaceGpsSignConfig;
import com.jallerex.attendance.util.CameraUtils;
import com.jallerex.attendance.util.DisplayUtil;
import com.jallerex.attendance.util.FileUtil;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.util.ProgressDialogBuilder;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/***
 * 人脸和GPS签到页面
 *
 */

public class FaceAndGpsSignActivity extends BaseActivity {
    /**
     * These views are package-visible so FaceAndGpsSignActivity_ViewBinding can assign them; they
     * are null before binding and after unbind.
     */
    CameraPreview cameraPreview;
    TextView currentEmpNameTextView;
    ImageView facePreviewImageView;
    RelativeLayout verifyEmpFaceContainer;
    Button regainShotEmpFaceBtn;
    Button verifyEmpFaceBtn;
    RelativeLayout shootOrCompleteContainer;
    Button shootEmpFaceBtn;
    ImageView switchCameraBtn;

    /**
     * 默认摄像头位置
     */
    private String defaultPosition = "back";

    /**
     * 摄像头ID
     */
    private int cameraId;

    /**
     * 消息处理Handler
     */
    private Handler mHandler = null;

    /**
     * 人员ID
     */
    private Integer empEid;

    /**
     * 人员姓名
     */
    private String empName = null;

    /**
     * 当前员工人脸Token
     */
    private String empFaceToken = null;

    /**
     * 旷世Api操作
     */
    private CommonOperate commonOperate = null;

    /**
     * 当前拍照员工人脸图片二进制
     */
    private byte[] currentEmpFaceByte = new byte[] {};

    /**
     * 当前拍照员工人脸图片路径
     */
    private String currentEmpFacePath = null;

    /**
     * 当前拍照员工人脸比对结果
     */
    private Response currentEmpFaceResponse = null;

    /**
     * 比对超时时间（秒）
     */
    private Integer timeOut = 10;

    /**
     * Holds the last message built on the compare thread; each outcome creates a new Message
     * before sending it.
     */
    private Message message;

    /**
     * 如果验证成功返回成功码
     */
    private static final Integer FACE_VERIFY_SUCCESS = 1;

    /**
     * 照相回调
     */
    HandleCameraCallBack mHandleCameraCallBack = new HandleCameraCallBack() {
        // Receives the picture bytes from CameraPreview after takeImage and runs the whole capture
        // pipeline. currentEmpFacePath, which compareFace later reads, is set only after the save
        // succeeds.
        public void handleCameraPicture(byte[] data) {

            Bitmap bit = BitmapFactory.decodeByteArray(data, 0,
                    data.length);

            // The name is built from cid, uid and employee name, so every retake for the same
            // employee overwrites one file instead of adding new ones.
            String fileName = AppContext.getCid() + AppContext.getUid() + empName + ".jpg";
            String filePath = getAppContext().getCacheDir() + fileName;

            // 按摄像头方向旋转图片
            if (cameraId == 0) {
                // Camera id 0 is turned 90 degrees and every other id 270, so cameraId must stay
                // in step with the camera actually open, as initCameraPreview and the switch
                // button keep it.
                bit = ImageUtils.rotateBitmapByDegree(bit, 90);
            } else {
                bit = ImageUtils.rotateBitmapByDegree(bit, 270);
            }

            // The photo is cut to a centered square sized from 260 dp in pixels, then saved at
            // quality 100.
            int dip = DisplayUtil.dip2px(getAppContext(), 260.0F);
            Bitmap cropBitmap = ImageUtils.centerSquareScaleBitmap(bit, dip);
            boolean isSaveSuccess = ImageUtils.save(FaceAndGpsSignActivity.this, cropBitmap, filePath, fileName, 100);
            // On a failed save the preview is left unchanged, and currentEmpFacePath keeps its
            // earlier value, if any.
            if (!isSaveSuccess) {
                showToast(getString(R.string.app_com_AddressBook_Employee_002));
                return;
            }
            // The preview bitmap is loaded before setPictureDegreeZero runs on the file.
            Bitmap cropAfterBitmap = ImageUtils.loadBitmap(filePath, true);
            // 对图片进项纠正
            ImageUtils.setPictureDegreeZero(filePath);

            currentEmpFacePath = filePath;

            shootOrCompleteContainer.setVisibility(View.GONE);
            facePreviewImageView.setImageBitmap(cropAfterBitmap);
            facePreviewImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            facePreviewImageView.setVisibility(View.VISIBLE);

            // After a shot only the verify button shows; the retake button appears only after a
            // failed compare.
            verifyEmpFaceContainer.setVisibility(View.VISIBLE);
            verifyEmpFaceBtn.setVisibility(View.VISIBLE);
            regainShotEmpFaceBtn.setVisibility(View.GONE);
        }
    };

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_faceRecognition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_and_gps_sign;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // getVerifyEmpData must run first, because initCameraPreview reads defaultPosition and
        // initView shows empName; the handler must exist before any compare can post to it.
        getVerifyEmpData();
        initCameraPreview();
        mHandler = initHandler();
        initFacePlusPlus();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the camera here and stopping it in onStop ties it to the screen being visible,
        // so coming back reopens it.
        cameraPreview.cwStartCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraPreview.cwStopCamera();
    }

    public void getVerifyEmpData() {
        Intent intent = getIntent();
        FaceGpsSignConfig currentEmpFaceGpsSignConfig = (FaceGpsSignConfig) intent.getSerializableExtra("currentEmpFaceGpsSignConfig");
        // A config without a face token cannot be compared, so the screen closes. finish does not
        // stop init, which still runs the rest of setup with the default field values.
        if (currentEmpFaceGpsSignConfig == null || currentEmpFaceGpsSignConfig.getFaceToken() == null) {
            finish();
            return;
        }

        empEid = currentEmpFaceGpsSignConfig.getEid();
        empName = currentEmpFaceGpsSignConfig.getName();
        empFaceToken = currentEmpFaceGpsSignConfig.getFaceToken();
        // A null position is accepted; initCameraPreview then falls back to the back camera.
        defaultPosition = currentEmpFaceGpsSignConfig.getDefaultPosition();
    }


    /**
     * 初始化相机预览视图
     */
    public void initCameraPreview() {
        cameraPreview.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        boolean hasCamera = CameraUtils.isHasCamera(1);
        // Camera id 1 is used only when the device reports it and the config asks for "front";
        // every other case uses id 0.
        if (hasCamera
                && StringUtils.equals("front", defaultPosition)) {
            cameraId = 1;
            cameraPreview.setCaremaId(cameraId);
        } else {
            cameraId = 0;
            cameraPreview.setCaremaId(cameraId);
        }
    }

    /**
     * 绑定点击事件
     */
    public void initView() {
        //人员姓名
        currentEmpNameTextView.setText(empName == null ? StringUtils.EMPTY : empName);

        shootEmpFaceBtn.setOnClickListener(this);
        switchCameraBtn.setOnClickListener(this);
        verifyEmpFaceBtn.setOnClickListener(this);
        regainShotEmpFaceBtn.setOnClickListener(this);
        //设置照相回调
        cameraPreview.setHandleCameraCallBack(mHandleCameraCallBack);
    }

    public void initFacePlusPlus() {
        String apiKey = "YOUR_FACEPP_API_KEY";
        String apiSecret = "YOUR_FACEPP_API_SECRET";
        // With a blank key or secret, commonOperate stays null; a later compare then throws inside
        // the worker thread and is reported as a failed match.
        if (StringUtils.isBlank(apiKey) || StringUtils.isBlank(apiSecret)) {
            showToast(R.string.app_android_faceVerifyTip020);
            return;
        }
        commonOperate = new CommonOperate(apiKey, apiSecret, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_switch_camera:
                // switchCarema returns the new camera id, which the picture callback uses to pick
                // the rotation.
                cameraId = cameraPreview.switchCarema();
                break;
            case R.id.btn_shoot_emp_face:
                takeImage();
                break;
            case R.id.btn_verify_emp_face:
                progressDialog = ProgressDialogBuilder.show(this, getResources().getString(R.string.app_android_faceVerifyTip023));
                // The dialog cannot be cancelled, so another compare cannot be started while one
                // is running; the handler's failure branch closes it.
                progressDialog.setCancelable(false);
                compareFace();
                break;
            case R.id.btn_regain_shot_emp_face:
                regainShotEmpFace();
                break;
            default:
                break;
        }
    }

    /**
     * 重新拍摄员工人脸
     */
    private void regainShotEmpFace() {
        // Goes back to the shooting state; the old file path stays until a new picture is saved
        // over it.
        facePreviewImageView.setVisibility(View.GONE);
        verifyEmpFaceContainer.setVisibility(View.GONE);
        shootOrCompleteContainer.setVisibility(View.VISIBLE);
    }

    /**
     * //开始拍照
     */
    private void takeImage() {
        cameraPreview.takeImage();
    }


    /**
     * 员工人脸比对
     */
    private void compareFace() {
        // File reading and the network call run off the UI thread, and results come back only as
        // Message.what through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    currentEmpFaceByte = FileUtil.InputStream2ByteArray(currentEmpFacePath);
                    // The stored token is compared against the new photo's bytes, with every other
                    // image source left null.
                    currentEmpFaceResponse = commonOperate.compare(empFaceToken, null, null, null, null, null, currentEmpFaceByte, null);
                    Log.e("------...",empFaceToken);
                    Boolean isSame = getCompareResult(currentEmpFaceResponse);
                    // A null result (non-200 status or parse error) counts as no match, the same
                    // as false.
                    if (isSame == null || !isSame) {
                        message = new Message();
                        message.what = 0;
                        mHandler.sendMessage(message);
                    } else {
                        message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }

            }
        }).start();
    }


    /**
     * 初始化Handler
     */
    private Handler initHandler() {
        // Created on the thread that runs init, so handleMessage runs there and may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        progressDialog.cancel();
                        showLongToast(R.string.app_android_faceVerifyTip024);
                        verifyEmpFaceBtn.setVisibility(View.GONE);
                        regainShotEmpFaceBtn.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // On success, closing the screen is left to verifyFaceSuccess.
                        verifyFaceSuccess();
                        break;
                    default:
                        break;
                }
            }
        };
        return handler;
    }

    /**
     * 人脸验证成功
     */
    private void verifyFaceSuccess() {
        Intent intent = new Intent();
        // The caller receives result_data = 1 together with RESULT_OK.
        intent.putExtra("result_data", FACE_VERIFY_SUCCESS);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取员工人脸比对结果
     *
     * @param response
     * @throws JSONException
     */
    private Boolean getCompareResult(Response response) throws JSONException {
        // Any HTTP status other than 200 returns null without reading the body.
        if (response.getStatus() != 200) {
            return null;
        }
        try {
            String obj = new String(response.getContent());
            Log.e("response", obj) ;
            CompareResponse compareResponse = responseToObject(obj);
            Float confidence = compareResponse.getConfidence();
            Map<String, Float> thresholds = compareResponse.getThresholds();
            if (confidence != null && thresholds != null) {
                // A match needs confidence strictly above the threshold under key "1e-5": 80.5
                // against 73.9 gives true, 73.9 against 73.9 gives false. If that key is missing,
                // the unboxing throws and the catch returns null.
                Float thresholds01 = thresholds.get("1e-5");
                if (confidence > thresholds01) {
                    return true;
                }
            }
        } catch (Exception e) {
            return null;
        }
        // False is returned when confidence or thresholds is absent, or when confidence is not
        // above the threshold.
        return false;
    }


    private CompareResponse responseToObject(String str) {
        // Gson matches JSON keys to field names directly, so request_id, confidence, time_used and
        // thresholds must keep these exact spellings.
        Gson gson = new Gson();
        CompareResponse compareResponse = gson.fromJson(str, CompareResponse.class);
        return compareResponse;
    }

    /**
     * Holds the compare reply; only confidence and thresholds feed the match decision.
     */
    public class CompareResponse {
        String request_id;
        private Float confidence;
        private Integer time_used;
        Map<String, Float> thresholds;

        public Integer getTime_used() {
            return time_used;
        }

        public void setTime_used(Integer time_used) {
            this.time_used = time_used;
        }

        public Float getConfidence() {
            return confidence;
        }

        public void setConfidence(Float confidence) {
            this.confidence = confidence;
        }

        public Map<String, Float> getThresholds() {
            return thresholds;
        }

        public void setThresholds(Map<String, Float> thresholds) {
            this.thresholds = thresholds;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }
}
