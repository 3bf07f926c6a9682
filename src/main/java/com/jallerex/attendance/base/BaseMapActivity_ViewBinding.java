/*
 * Adds the required com.amap MapView to the header bindings of BaseActivity_ViewBinding; unbind
 * clears mapView and then lets the parent release the header views.
 */
package com.jallerex.attendance.base;

import android.view.View;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.jallerex.attendance.R;

public class BaseMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseMapActivity target;

  public BaseMapActivity_ViewBinding(BaseMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseMapActivity_ViewBinding(BaseMapActivity target, View source) {
    super(target, source);
    this.target = target;

    // Throws when the layout has no R.id.map view, unlike the optional header lookups.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    BaseMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
