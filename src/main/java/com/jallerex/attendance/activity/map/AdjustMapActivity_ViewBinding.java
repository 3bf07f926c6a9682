/*
 * Binds the three views that AdjustMapActivity marks with BindView, after the base class binds its
 * own. The one-argument constructor looks them up from the window's decor view.
 */
package com.jallerex.attendance.activity.map;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseMapActivity_ViewBinding;

public class AdjustMapActivity_ViewBinding extends BaseMapActivity_ViewBinding {
  private AdjustMapActivity target;

  public AdjustMapActivity_ViewBinding(AdjustMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdjustMapActivity_ViewBinding(AdjustMapActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or of the wrong type; the quoted text names the field
    // in that error.
    target.resultListView = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultListView'", ListView.class);
    target.mapPointInfoContainer = Utils.findRequiredView(source, R.id.map_point_info_container, "field 'mapPointInfoContainer'");
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    AdjustMapActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultListView = null;
    target.mapPointInfoContainer = null;
    target.addressDetail = null;

    super.unbind();
  }
}
