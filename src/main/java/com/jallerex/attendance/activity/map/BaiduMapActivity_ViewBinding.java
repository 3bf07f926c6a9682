/*
 * Binds BaiduMapActivity's twelve view fields by looking up each id in a root view: the search
 * input, the containers, both result lists, the seek bar and its label, the address text, the
 * range panel and the locate button. The base binding handles the inherited views first, and
 * unbind nulls the same fields and works only once.
 */
package com.jallerex.attendance.activity.map;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseBaiduMapActivity_ViewBinding;

public class BaiduMapActivity_ViewBinding extends BaseBaiduMapActivity_ViewBinding {
    private BaiduMapActivity target;

    public BaiduMapActivity_ViewBinding(BaiduMapActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BaiduMapActivity_ViewBinding(BaiduMapActivity target, View source) {
        // Inherited views are bound before this class's own fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is absent from the tree, and the quoted string names the
        // field in that error.
        target.searchTextInput = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchTextInput'", EditText.class);
        target.searchContainer = Utils.findRequiredView(source, R.id.search_container, "field 'searchContainer'");
        target.searchedContainer = Utils.findRequiredView(source, R.id.searched_container, "field 'searchedContainer'");
        target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
        target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultListView'", ListView.class);
        target.searchedResultListView = Utils.findRequiredViewAsType(source, R.id.searched_result_list, "field 'searchedResultListView'", ListView.class);
        target.mapPointInfoContainer = Utils.findRequiredView(source, R.id.map_point_info_container, "field 'mapPointInfoContainer'");
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.seekBarRangeText = Utils.findRequiredViewAsType(source, R.id.seek_bar_range_text, "field 'seekBarRangeText'", TextView.class);
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", TextView.class);
        target.rangeSettingContainer = Utils.findRequiredView(source, R.id.range_setting_container, "field 'rangeSettingContainer'");
        target.mapLocationBtn = Utils.findRequiredView(source, R.id.map_location_btn, "field 'mapLocationBtn'");
    }

    @Override
    public void unbind() {
        BaiduMapActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchTextInput = null;
        target.searchContainer = null;
        target.searchedContainer = null;
        target.mapContainer = null;
        target.resultListView = null;
        target.searchedResultListView = null;
        target.mapPointInfoContainer = null;
        target.seekBar = null;
        target.seekBarRangeText = null;
        target.addressDetail = null;
        target.rangeSettingContainer = null;
        target.mapLocationBtn = null;

        // Base fields are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}
