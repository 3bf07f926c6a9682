/*
 * Binds the tab strip and pager views of a BaseTabListActivity to its fields and clears them on
 * unbind, on top of the base activity bindings that the superclass handles.
 */
package com.jallerex.attendance.activity.base;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class BaseTabListActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BaseTabListActivity target;

    @UiThread
    public BaseTabListActivity_ViewBinding(BaseTabListActivity target) {
        // The one-argument form searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTabListActivity_ViewBinding(BaseTabListActivity target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup throws if the id is missing or the view has another type, naming the
        // field in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BaseTabListActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
