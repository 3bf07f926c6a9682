/*
 * Fills the four view fields of BaseDepartmentFragment from the inflated layout, and clears them
 * again on unbind. findRequiredViewAsType fails at bind time if an id is missing or has the wrong
 * view type, so the layout must contain all four. unbind can only be called once.
 */
package com.jallerex.attendance.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class BaseDepartmentFragment_ViewBinding implements Unbinder {
  private BaseDepartmentFragment target;

  public BaseDepartmentFragment_ViewBinding(BaseDepartmentFragment target, View source) {
    this.target = target;

    // Order does not matter here; each field is looked up independently by its id.
    target.departmentListView = Utils.findRequiredViewAsType(source, R.id.department_list, "field 'departmentListView'", RecyclerView.class);
    target.breadCrumbs = Utils.findRequiredViewAsType(source, R.id.bread_crumbs, "field 'breadCrumbs'", ViewGroup.class);
    target.breadCrumbsHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.bread_crumbs_scroll, "field 'breadCrumbsHorizontalScrollView'", HorizontalScrollView.class);
    target.departmentListContainer = Utils.findRequiredViewAsType(source, R.id.department_list_container, "field 'departmentListContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BaseDepartmentFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.departmentListView = null;
    target.breadCrumbs = null;
    target.breadCrumbsHorizontalScrollView = null;
    target.departmentListContainer = null;
  }
}
