/*
 * Butter Knife binding for MapActivity. After the base binding runs, the constructor looks up each
 * required view by id in the source view and assigns it to the matching activity field. unbind
 * nulls those fields, then calls the base unbind, and can run only once per binding.
 */
package com.jallerex.attendance.activity.map;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseMapActivity_ViewBinding;

public class MapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  private MapActivity target;

  public MapActivity_ViewBinding(MapActivity target) {
    // Uses the window's decor view as the root, so every id must be found in the activity's own
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    // The base binding is set up before these fields are assigned.
    super(target, source);

    this.target = target;

    // findRequiredView and findRequiredViewAsType fail with a message naming the field when an id
    // is absent or has the wrong type, so the layout must contain all twelve views.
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
    MapActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of
    // repeating the work.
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

    // The base bindings are released last, reversing the constructor's order.
    super.unbind();
  }
}
