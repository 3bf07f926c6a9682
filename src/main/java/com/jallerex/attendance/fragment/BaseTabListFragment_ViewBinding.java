/*
 * Fills BaseTabListFragment's refresh layout and load-more list from the inflated layout, and
 * nulls them on unbind. The fragment's response handlers check these fields for null, so responses
 * that arrive after unbind are ignored. A missing or mistyped view fails at bind time, and a
 * second unbind throws.
 */
package com.jallerex.attendance.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.widget.LoadMoreListView;

public class BaseTabListFragment_ViewBinding implements Unbinder {
  private BaseTabListFragment target;

  public BaseTabListFragment_ViewBinding(BaseTabListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.load_more_list, "field 'loadMoreListView'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    BaseTabListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.loadMoreListView = null;
  }
}
