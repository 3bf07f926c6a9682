/*
 * Takes a face photo for each employee in BatchImportEmpFaceData, in order, and uploads it. The
 * shoot button requests one camera frame. handleCameraPicture rotates and crops it, saves it to a
 * single cache file, and shows the preview with the result panel. Retake returns to the shooting
 * view, and import sends the file to the bind server. Each successful upload adds the employee to
 * results, updates the activity result and moves current forward. After the last upload the screen
 * finishes.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.callback.HandleCameraCallBack;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.BatchImportEmpFaceData;
import com.jallerex.attendance.bean.BatchImportEmpFaceResultData;
import com.jallerex.attendance.bean.BatchImportEmpFaceResultDataList;
import com.jallerex.attendance.bean.FaceCheckResult;
import com.jallerex.attendance.util.CameraUtils;
import com.jallerex.attendance.util.DisplayUtil;
import com.jallerex.attendance.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 批量导入员工人脸：逐个拍摄员工人脸并上传到 bindServer，已导入的员工作为 result_data 返回
 */
public class BatchImportFaceActivity extends BaseActivity implements HandleCameraCallBack {
    CameraPreview cameraPreview;
    ImageView topImageView;
    TextView headerRightTitleTextView;
    TextView currentEmpNumberTextView;
    TextView behavioralStepTextView;
    TextView currentEmpNameTextView;
    ImageView currentStepProgressBar;
    Button regainBatchImportFaceBtn;
    Button batchImportFaceBtn;
    Button shootFaceBtn;
    LinearLayout layoutResultPanel;
    LinearLayout batchImportFaceContainer;
    ImageView facePreviewImageView;
    ImageView switchCameraBtn;

    private BatchImportEmpFaceData batchImportEmpFaceData;
    private int cameraId;
    /**
     * Index of the employee being photographed. It moves forward only after a successful upload.
     */
    private int current;
    /**
     * One file is reused for every employee and overwritten by each shot. The import button only
     * shows after a shot has been saved.
     */
    private File faceFile;
    /**
     * Grows with each successful upload and is sent back in full every time.
     */
    private final List<BatchImportEmpFaceResultData> results = new ArrayList<>();

    @Override
    protected int getHeaderTitle() {
        return R.string.app_android_faceRecognition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batch_import_face;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        batchImportEmpFaceData = (BatchImportEmpFaceData) getIntent().getSerializableExtra("batchImportEmpFaceData");
        // Closes at once when there is no employee to show. The return keeps showCurrentEmp from
        // reading index 0 of an empty list.
        if (batchImportEmpFaceData == null || batchImportEmpFaceData.getEmps() == null || batchImportEmpFaceData.getEmps().isEmpty()) {
            finish();
            return;
        }
        faceFile = new File(getCacheDir(), "batch_import_face.jpg");
        // StringUtils.equals accepts a null position. The front camera is used only if the device
        // has a camera with id 1.
        cameraId = StringUtils.equals("front", batchImportEmpFaceData.getDefaultPosition()) && CameraUtils.isHasCamera(1) ? 1 : 0;
        cameraPreview.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
        cameraPreview.setCaremaId(cameraId);
        cameraPreview.setHandleCameraCallBack(this);
        shootFaceBtn.setText(R.string.app_com_takephotos001);
        regainBatchImportFaceBtn.setText(R.string.app_com_takephotos001);
        batchImportFaceBtn.setText(R.string.app_com_home_faceAttendance004);
        shootFaceBtn.setOnClickListener(this);
        regainBatchImportFaceBtn.setOnClickListener(this);
        batchImportFaceBtn.setOnClickListener(this);
        switchCameraBtn.setOnClickListener(this);
        showCurrentEmp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraPreview.cwStartCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraPreview.cwStopCamera();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shoot_face:
                cameraPreview.takeImage();
                break;
            case R.id.btn_switch_camera:
                // Keeps cameraId in step with the preview so that handleCameraPicture rotates
                // frames the right way.
                cameraId = cameraPreview.switchCarema();
                break;
            case R.id.btn_regain_batch_import_face:
                // Goes back to the shooting view for the same employee. The saved file stays until
                // the next shot replaces it.
                showCurrentEmp();
                break;
            case R.id.btn_batch_import_face:
                importFace();
                break;
            default:
                break;
        }
    }

    private void showCurrentEmp() {
        List<BatchImportEmpFaceData.EmpData> emps = batchImportEmpFaceData.getEmps();
        currentEmpNameTextView.setText(emps.get(current).getName());
        // Shows a 1-based position, so the first of five employees reads 1/5.
        currentEmpNumberTextView.setText((current + 1) + "/" + emps.size());
        facePreviewImageView.setVisibility(View.GONE);
        layoutResultPanel.setVisibility(View.GONE);
        batchImportFaceContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleCameraPicture(byte[] data) {
        // Turns the frame 90 degrees for the back camera and 270 for the front.
        Bitmap bitmap = ImageUtils.rotateBitmapByDegree(BitmapFactory.decodeByteArray(data, 0, data.length), cameraId == 0 ? 90 : 270);
        // Crops the image to a centred square with a side of 260 dp, converted to pixels for this
        // screen.
        bitmap = ImageUtils.centerSquareScaleBitmap(bitmap, DisplayUtil.dip2px(this, 260.0F));
        // On a failed save the preview stays hidden, so the user can only shoot again.
        if (!ImageUtils.save(this, bitmap, faceFile.getPath(), faceFile.getName(), 100)) {
            showToast(R.string.app_com_AddressBook_Employee_002);
            return;
        }
        facePreviewImageView.setImageBitmap(bitmap);
        facePreviewImageView.setVisibility(View.VISIBLE);
        batchImportFaceContainer.setVisibility(View.GONE);
        layoutResultPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the photo with bindParams and the employee's eid to bindServer (its url, else its
     * relativeURL on the default host).
     */
    private void importFace() {
        final BatchImportEmpFaceData.EmpData emp = batchImportEmpFaceData.getEmps().get(current);
        BatchImportEmpFaceData.BindServer bindServer = batchImportEmpFaceData.getBindServer();
        Map<String, String> params = new HashMap<>();
        if (batchImportEmpFaceData.getBindParams() != null) {
            params.putAll(batchImportEmpFaceData.getBindParams());
        }
        // Added after bindParams, so this eid replaces any eid those parameters carry.
        params.put("eid", String.valueOf(emp.getEid()));
        showProgressDialog(getString(R.string.app_com_home_syncData));
        String host = StringUtils.isNotBlank(bindServer.getUrl()) ? bindServer.getUrl() : bindServer.getRelativeURL();
        RemoteApiClient.batchImportFaceData(host, faceFile, params, new RemoteApiClient.ResponseHandler<FaceCheckResult>() {
            @Override
            public void onSuccess(FaceCheckResult result) {
                hideProgressDialog();
                results.add(new BatchImportEmpFaceResultData(emp.getEid(), emp.getName()));
                // Sets the result after every success, so leaving the screen part-way still
                // returns the employees already imported.
                setResult(RESULT_OK, new Intent().putExtra("result_data", new BatchImportEmpFaceResultDataList(results)));
                // Increments before comparing. With three employees, the third success makes
                // current 3, which is not less than 3, so the screen finishes.
                if (++current < batchImportEmpFaceData.getEmps().size()) {
                    showCurrentEmp();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                hideProgressDialog();
                showToast(message);
            }
        });
    }
}
