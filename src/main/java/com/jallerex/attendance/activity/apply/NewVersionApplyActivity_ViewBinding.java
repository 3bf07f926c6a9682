/*
 * Binds NewVersionApplyActivity's annotated view fields to the views with matching ids under a
 * root view, and clears them again on unbind. Required lookups fail when an id is absent. The two
 * badge views use optional lookups and may stay null, which is why the activity null-checks them.
 * The one-argument constructor uses the window's decor view as the root.
 */
package com.jallerex.attendance.activity.apply;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class NewVersionApplyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NewVersionApplyActivity target;

    public NewVersionApplyActivity_ViewBinding(NewVersionApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewVersionApplyActivity_ViewBinding(NewVersionApplyActivity target, View source) {
        super(target, source);

        this.target = target;
        target.myApplyBtn = Utils.findRequiredView(source, R.id.my_apply_btn, "field 'myApplyBtn'");
        target.myApprovalBtn = Utils.findRequiredView(source, R.id.my_approval_btn, "field 'myApprovalBtn'");
        target.applyCategoryContainer = Utils.findRequiredViewAsType(source, R.id.apply_category_container, "field 'applyCategoryContainer'", ListView.class);
        // Optional lookup: a layout without this id leaves the field null instead of failing.
        target.newApprovalTipView = Utils.findOptionalViewAsType(source, R.id.new_approval_tip, "field 'newApprovalTipView'", TextView.class);
        target.newApprovalCountTextView = Utils.findOptionalViewAsType(source, R.id.new_approval_count, "field 'newApprovalCountTextView'", TextView.class);
        target.btnRightText = Utils.findRequiredViewAsType(source, R.id.right_text_btn, "field 'btnRightText'", TextView.class);
    }

    @Override public void unbind() {
        NewVersionApplyActivity target = this.target;
        // A second unbind fails fast because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myApplyBtn = null;
        target.myApprovalBtn = null;
        target.applyCategoryContainer = null;
        target.newApprovalTipView = null;
        target.newApprovalCountTextView = null;
        target.btnRightText = null;

        // Fields are cleared before the parent binding releases its own.
        super.unbind();
    }
}
