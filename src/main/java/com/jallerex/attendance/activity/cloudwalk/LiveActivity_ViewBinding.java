/*
 * Binds the five views of the live camera screen into LiveActivity's fields and releases them on
 * unbind: the pager, the camera preview, the top image, the bottom container and the step progress
 * ring. Every lookup is required, so a layout missing any of these ids fails here with a message
 * naming the field. unbind clears this class's fields first, then delegates to the base binding.
 */
package com.jallerex.attendance.activity.cloudwalk;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.camera.CameraPreview;
import com.jallerex.attendance.activity.cloudwalk.view.CustomViewPager;
import com.jallerex.attendance.activity.cloudwalk.view.RoundProgressBarWidthNumber;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class LiveActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LiveActivity target;

    @UiThread
    public LiveActivity_ViewBinding(LiveActivity target) {
        // Searches the whole decor view when no narrower source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveActivity_ViewBinding(LiveActivity target, View source) {
        super(target, source);

        this.target = target;

        // The layout id viewpager is mapped to customviewPager, and the view's type is checked
        // against CustomViewPager.
        target.customviewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'customviewPager'", CustomViewPager.class);
        target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.preview_camera, "field 'cameraPreview'", CameraPreview.class);
        target.topImageView = Utils.findRequiredViewAsType(source, R.id.top_iv, "field 'topImageView'", ImageView.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomContainer'", RelativeLayout.class);
        target.stepProgressBar = Utils.findRequiredViewAsType(source, R.id.cloudwalk_face_step_procress, "field 'stepProgressBar'", RoundProgressBarWidthNumber.class);
    }

    @Override
    public void unbind() {
        LiveActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Cleared here so the activity holds no view references after unbinding.
        target.customviewPager = null;
        target.cameraPreview = null;
        target.topImageView = null;
        target.bottomContainer = null;
        target.stepProgressBar = null;

        super.unbind();
    }
}
