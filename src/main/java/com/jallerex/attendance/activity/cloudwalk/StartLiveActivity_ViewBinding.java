/*
 * Binds the start button of StartLiveActivity, to which the activity's init attaches its click
 * handler, and clears it on unbind before the base bindings are released.
 */
package com.jallerex.attendance.activity.cloudwalk;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class StartLiveActivity_ViewBinding extends BaseActivity_ViewBinding {
    private StartLiveActivity target;

    @UiThread
    public StartLiveActivity_ViewBinding(StartLiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartLiveActivity_ViewBinding(StartLiveActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookup, so a layout without bt_startdect throws here with the field named.
        target.btnStartDect = Utils.findRequiredViewAsType(source, R.id.bt_startdect, "field 'btnStartDect'", Button.class);
    }

    @Override
    public void unbind() {
        StartLiveActivity target = this.target;
        // A second unbind throws, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnStartDect = null;

        super.unbind();
    }
}
