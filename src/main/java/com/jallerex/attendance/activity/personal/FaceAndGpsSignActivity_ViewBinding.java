/*
 * Connects FaceAndGpsSignActivity's nine view fields to views in its layout, and clears them
 * again. The one-argument constructor uses the window's decor view as the root. The two-argument
 * one first lets BaseActivity_ViewBinding bind its own views, then looks up each id below.
 * findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type, so every id here must exist in the layout. unbind reverses this: it may run only
 * once, nulls every field, then lets the base class clear its part.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class FaceAndGpsSignActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FaceAndGpsSignActivity target;

  public FaceAndGpsSignActivity_ViewBinding(FaceAndGpsSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceAndGpsSignActivity_ViewBinding(FaceAndGpsSignActivity target, View source) {
    super(target, source);

    this.target = target;

    // The four button ids are the same ones the activity's onClick switches on, so renaming one
    // here needs the same change there.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.preview_camera, "field 'cameraPreview'", CameraPreview.class);
    target.currentEmpNameTextView = Utils.findRequiredViewAsType(source, R.id.current_emp_name_tv, "field 'currentEmpNameTextView'", TextView.class);
    target.facePreviewImageView = Utils.findRequiredViewAsType(source, R.id.face_preview_imageview, "field 'facePreviewImageView'", ImageView.class);
    target.verifyEmpFaceContainer = Utils.findRequiredViewAsType(source, R.id.verify_emp_face_container, "field 'verifyEmpFaceContainer'", RelativeLayout.class);
    target.regainShotEmpFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_regain_shot_emp_face, "field 'regainShotEmpFaceBtn'", Button.class);
    target.verifyEmpFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_verify_emp_face, "field 'verifyEmpFaceBtn'", Button.class);
    target.shootOrCompleteContainer = Utils.findRequiredViewAsType(source, R.id.shoot_or_complete_container, "field 'shootOrCompleteContainer'", RelativeLayout.class);
    target.shootEmpFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_shoot_emp_face, "field 'shootEmpFaceBtn'", Button.class);
    target.switchCameraBtn = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'switchCameraBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    FaceAndGpsSignActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraPreview = null;
    target.currentEmpNameTextView = null;
    target.facePreviewImageView = null;
    target.verifyEmpFaceContainer = null;
    target.regainShotEmpFaceBtn = null;
    target.verifyEmpFaceBtn = null;
    target.shootOrCompleteContainer = null;
    target.shootEmpFaceBtn = null;
    target.switchCameraBtn = null;

    // The base unbind runs last, after this class's fields are null.
    super.unbind();
  }
}
