/*
 * Binds fourteen views of BatchImportFaceActivity's layout into its fields: the camera preview,
 * status texts, a step indicator, action buttons, a result panel and preview images. Each lookup
 * needs the id to be present and of the declared type, so a layout change that drops or retypes
 * one of these views fails at bind time, with the field name in the message. unbind throws if
 * called twice, clears every field and then hands off to the base class's own cleanup.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class BatchImportFaceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BatchImportFaceActivity target;

  public BatchImportFaceActivity_ViewBinding(BatchImportFaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BatchImportFaceActivity_ViewBinding(BatchImportFaceActivity target, View source) {
    super(target, source);

    this.target = target;

    // CameraPreview is the app's own view type, so the view under R.id.preview_camera must be that
    // class or a subclass.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.preview_camera, "field 'cameraPreview'", CameraPreview.class);
    target.topImageView = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'topImageView'", ImageView.class);
    // Binds a header title view in this subclass's own field, separate from whatever the base
    // binding handles.
    target.headerRightTitleTextView = Utils.findRequiredViewAsType(source, R.id.header_right_title, "field 'headerRightTitleTextView'", TextView.class);
    target.currentEmpNumberTextView = Utils.findRequiredViewAsType(source, R.id.current_emp_number_tv, "field 'currentEmpNumberTextView'", TextView.class);
    target.behavioralStepTextView = Utils.findRequiredViewAsType(source, R.id.behavioral_steps_tv, "field 'behavioralStepTextView'", TextView.class);
    target.currentEmpNameTextView = Utils.findRequiredViewAsType(source, R.id.current_emp_name_tv, "field 'currentEmpNameTextView'", TextView.class);
    // The step "progress bar" is bound as an ImageView, so the layout view with this id must be an
    // ImageView, not a ProgressBar.
    target.currentStepProgressBar = Utils.findRequiredViewAsType(source, R.id.current_step_progress_bar, "field 'currentStepProgressBar'", ImageView.class);
    // The three buttons that follow are all required, so each must exist in the layout even if the
    // activity hides it at times.
    target.regainBatchImportFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_regain_batch_import_face, "field 'regainBatchImportFaceBtn'", Button.class);
    target.batchImportFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_batch_import_face, "field 'batchImportFaceBtn'", Button.class);
    target.shootFaceBtn = Utils.findRequiredViewAsType(source, R.id.btn_shoot_face, "field 'shootFaceBtn'", Button.class);
    target.layoutResultPanel = Utils.findRequiredViewAsType(source, R.id.layout_result_panel, "field 'layoutResultPanel'", LinearLayout.class);
    target.batchImportFaceContainer = Utils.findRequiredViewAsType(source, R.id.batch_import_face_container, "field 'batchImportFaceContainer'", LinearLayout.class);
    target.facePreviewImageView = Utils.findRequiredViewAsType(source, R.id.face_preview_imageview, "field 'facePreviewImageView'", ImageView.class);
    // The camera switch control is an ImageView rather than a Button. This binding only assigns it
    // to a field and attaches no click listener.
    target.switchCameraBtn = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'switchCameraBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    BatchImportFaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing the activity reference before clearing the fields means a repeated call hits the
    // guard above instead of touching a finished activity.
    this.target = null;

    target.cameraPreview = null;
    target.topImageView = null;
    target.headerRightTitleTextView = null;
    target.currentEmpNumberTextView = null;
    target.behavioralStepTextView = null;
    target.currentEmpNameTextView = null;
    target.currentStepProgressBar = null;
    target.regainBatchImportFaceBtn = null;
    target.batchImportFaceBtn = null;
    target.shootFaceBtn = null;
    target.layoutResultPanel = null;
    target.batchImportFaceContainer = null;
    target.facePreviewImageView = null;
    target.switchCameraBtn = null;

    // The base class's cleanup runs last, after this class's fields have been cleared.
    super.unbind();
  }
}
