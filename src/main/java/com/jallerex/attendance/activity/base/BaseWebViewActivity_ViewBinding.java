/*
 * Connects five optional header and log views of a BaseWebViewActivity to its fields, and nulls
 * them on unbind before the superclass releases its own bindings. Because every lookup here is
 * optional, each field can end up null when the inflated layout lacks that id. Code that uses
 * these fields therefore has to check for null.
 */
package com.jallerex.attendance.activity.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class BaseWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BaseWebViewActivity target;

    @UiThread
    public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target) {
        // Uses the window's decor view as the search root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
        super(target, source);

        this.target = target;

        // findOptionalViewAsType yields null for a missing id but still fails when the view found
        // has the wrong type.
        target.rightOptionIcon = Utils.findOptionalViewAsType(source, R.id.right_option_icon, "field 'rightOptionIcon'", ImageView.class);
        target.rightMenuIcon = Utils.findOptionalViewAsType(source, R.id.right_menu_icon, "field 'rightMenuIcon'", ImageView.class);
        target.rightOptionTextView = Utils.findOptionalViewAsType(source, R.id.right_option_text, "field 'rightOptionTextView'", TextView.class);
        target.rightMenuTextView = Utils.findOptionalViewAsType(source, R.id.right_menu_text, "field 'rightMenuTextView'", TextView.class);
        target.jsbridgeLogTextView = Utils.findOptionalViewAsType(source, R.id.tv_jsbridge_log, "field 'jsbridgeLogTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseWebViewActivity target = this.target;
        // The constructor sets target and unbind clears it, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before super.unbind, so the activity keeps no view references once
        // unbinding ends.
        target.rightOptionIcon = null;
        target.rightMenuIcon = null;
        target.rightOptionTextView = null;
        target.rightMenuTextView = null;
        target.jsbridgeLogTextView = null;

        super.unbind();
    }
}
