/*
 * Adds the required map view to the header bindings of BaseActivity_ViewBinding; unbind clears
 * mapView and then lets the parent clear the header fields and listeners.
 */
package com.jallerex.attendance.base;

import android.view.View;

import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.jallerex.attendance.R;

public class BaseBaiduMapActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseBaiduMapActivity target;

  public BaseBaiduMapActivity_ViewBinding(BaseBaiduMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseBaiduMapActivity_ViewBinding(BaseBaiduMapActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws when the layout has no R.id.map view, unlike the optional
    // header lookups.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
  }

  @Override
  public void unbind() {
    BaseBaiduMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;

    super.unbind();
  }
}
