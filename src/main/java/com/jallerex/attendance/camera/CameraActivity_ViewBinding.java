/*
 * Wires CameraActivity's nine view fields: the constructor looks each one up by id under source,
 * which defaults to the window's decor view, and unbind clears them again before the base class
 * unbinds its own.
 */
package com.jallerex.attendance.camera;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.RectangleView;

public class CameraActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CameraActivity target;

  public CameraActivity_ViewBinding(CameraActivity target) {
    // The decor view is the whole window, so every id in the activity's layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception that names the field when the id is missing or
    // has another type, so a layout mismatch fails at bind time, not later on first use.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.preview_camera, "field 'surfaceView'", SurfaceView.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewImageView'", ImageView.class);
    target.previewImageViewContainer = Utils.findRequiredViewAsType(source, R.id.preview_view_container, "field 'previewImageViewContainer'", ViewGroup.class);
    target.cameraLoadMessageContainer = Utils.findRequiredViewAsType(source, R.id.camera_load_message_container, "field 'cameraLoadMessageContainer'", ViewGroup.class);
    target.rectangleView = Utils.findRequiredViewAsType(source, R.id.rectangle_view, "field 'rectangleView'", RectangleView.class);
    target.cameraBtn = Utils.findRequiredViewAsType(source, R.id.camera_btn, "field 'cameraBtn'", Button.class);
    target.cameraBackBtn = Utils.findRequiredViewAsType(source, R.id.camera_back_btn, "field 'cameraBackBtn'", Button.class);
    target.cameraCloseBtn = Utils.findRequiredViewAsType(source, R.id.camera_close_btn, "field 'cameraCloseBtn'", Button.class);
    target.cameraOkBtn = Utils.findRequiredViewAsType(source, R.id.camera_ok_btn, "field 'cameraOkBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.previewImageView = null;
    target.previewImageViewContainer = null;
    target.cameraLoadMessageContainer = null;
    target.rectangleView = null;
    target.cameraBtn = null;
    target.cameraBackBtn = null;
    target.cameraCloseBtn = null;
    target.cameraOkBtn = null;

    // The base class is unbound last, after this class has released its own fields.
    super.unbind();
  }
}
