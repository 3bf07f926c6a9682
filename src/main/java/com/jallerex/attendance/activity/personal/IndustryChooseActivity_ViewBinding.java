/*
 * Binds IndustryChooseActivity's list view from its layout by id and clears it again on unbind,
 * chaining to the base binding for the views BaseActivity holds.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class IndustryChooseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private IndustryChooseActivity target;

    @UiThread
    public IndustryChooseActivity_ViewBinding(IndustryChooseActivity target) {
        // With no explicit source, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndustryChooseActivity_ViewBinding(IndustryChooseActivity target, View source) {
        super(target, source);

        this.target = target;

        target.industryListView = Utils.findRequiredViewAsType(source, R.id.industry_list, "field 'industryListView'", ListView.class);
    }

    @Override
    public void unbind() {
        IndustryChooseActivity target = this.target;
        // Unbinding is allowed only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.industryListView = null;

        super.unbind();
    }
}
