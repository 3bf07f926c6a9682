/*
 * Binds BaseWifiListActivity's list view and title text by id after the parent bindings are made,
 * and clears them on unbind before the parent's bindings are cleared. Both views are required, so
 * a layout missing either id makes binding throw.
 */
package com.jallerex.attendance.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class BaseWifiListActivity_ViewBinding extends BaseActivity_ViewBinding {

  private BaseWifiListActivity target;

  @UiThread
  public BaseWifiListActivity_ViewBinding(BaseWifiListActivity target) {
    // The one-argument form searches the window's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWifiListActivity_ViewBinding(BaseWifiListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.wifiListView = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'wifiListView'", ListView.class);
    target.wifiListTitleTextView = Utils.findRequiredViewAsType(source, R.id.wifi_list_title, "field 'wifiListTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseWifiListActivity target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiListView = null;
    target.wifiListTitleTextView = null;

    super.unbind();
  }
}
