/*
 * Binds the adjust-map activity's result list, point-info panel and address text from a view tree
 * using ButterKnife's Utils, after the base binding has bound the inherited views. unbind clears
 * the same fields.
 */
package com.jallerex.attendance.activity.map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseBaiduMapActivity_ViewBinding;

public class BaiduAdjustMapActivity_ViewBinding extends BaseBaiduMapActivity_ViewBinding {
    private BaiduAdjustMapActivity target;

    public BaiduAdjustMapActivity_ViewBinding(BaiduAdjustMapActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BaiduAdjustMapActivity_ViewBinding(BaiduAdjustMapActivity target, View source) {
        super(target, source);

        this.target = target;

        target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultListView'", ListView.class);
        target.mapPointInfoContainer = Utils.findRequiredView(source, R.id.map_point_info_container, "field 'mapPointInfoContainer'");
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        BaiduAdjustMapActivity target = this.target;
        // Only the first unbind succeeds; it nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultListView = null;
        target.mapPointInfoContainer = null;
        target.addressDetail = null;

        // Base fields are cleared last, the reverse of the constructor, which binds the base
        // first.
        super.unbind();
    }
}
