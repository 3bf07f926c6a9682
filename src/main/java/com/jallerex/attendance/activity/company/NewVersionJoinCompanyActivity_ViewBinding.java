/*
 * Binds the join page's exit text, its two button rows and the create link by id, on top of
 * BaseActivity_ViewBinding's bindings. The one-argument constructor uses the window's decor view
 * as the root. unbind nulls these four fields once, then unbinds the base, and throws if called
 * again.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class NewVersionJoinCompanyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private NewVersionJoinCompanyActivity target;

    public NewVersionJoinCompanyActivity_ViewBinding(NewVersionJoinCompanyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewVersionJoinCompanyActivity_ViewBinding(NewVersionJoinCompanyActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws when the id is absent or the view is not the stated type.
        target.exitJoinCompanyTextView = Utils.findRequiredViewAsType(source, R.id.exit_tv, "field 'exitJoinCompanyTextView'", TextView.class);
        target.scanJoinCompanyBtn = Utils.findRequiredViewAsType(source, R.id.scan_join_company_btn, "field 'scanJoinCompanyBtn'", LinearLayout.class);
        target.shortcodeJoinCompanyBtn = Utils.findRequiredViewAsType(source, R.id.shortcode_join_company_btn, "field 'shortcodeJoinCompanyBtn'", LinearLayout.class);
        target.createCompanyTextView = Utils.findRequiredViewAsType(source, R.id.create_company_tv, "field 'createCompanyTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NewVersionJoinCompanyActivity target = this.target;
        // Stops a repeated unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exitJoinCompanyTextView = null;
        target.scanJoinCompanyBtn = null;
        target.shortcodeJoinCompanyBtn = null;
        target.createCompanyTextView = null;

        super.unbind();
    }
}
