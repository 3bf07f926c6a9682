/*
 * Binds the approval list fragment's footer, select-all, action button and filter views from the
 * inflated layout after the base binding has bound its own fields, and clears them again on
 * unbind.
 */
package com.jallerex.attendance.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class MyApprovalListFragment_ViewBinding extends BaseTabListFragment_ViewBinding {
  private MyApprovalListFragment target;

  @UiThread
  public MyApprovalListFragment_ViewBinding(MyApprovalListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the field, when its id is missing from the layout, so
    // these fragment fields are non-null once construction finishes.
    target.footerBatchApprovalContainer = Utils.findRequiredViewAsType(source, R.id.footer_batch_approval, "field 'footerBatchApprovalContainer'", ViewGroup.class);
    target.checkAllBtn = Utils.findRequiredView(source, R.id.check_all_btn, "field 'checkAllBtn'");
    target.allChooseIcon = Utils.findRequiredViewAsType(source, R.id.all_choose_icon, "field 'allChooseIcon'", ImageView.class);
    target.allChooseTextView = Utils.findRequiredViewAsType(source, R.id.all_choose_text, "field 'allChooseTextView'", TextView.class);
    target.totalSelectTextView = Utils.findRequiredViewAsType(source, R.id.total_select_text, "field 'totalSelectTextView'", TextView.class);
    target.passBtn = Utils.findRequiredViewAsType(source, R.id.pass_btn, "field 'passBtn'", Button.class);
    target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.refuse_btn, "field 'refuseBtn'", Button.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", ViewGroup.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filter_container, "field 'filterContainer'", ViewGroup.class);
    target.filterOuterContainer = Utils.findRequiredView(source, R.id.filter_outer_container, "field 'filterOuterContainer'");
  }

  @Override
  public void unbind() {
    MyApprovalListFragment target = this.target;
    // A second unbind throws because target is already cleared. This class's fields are nulled
    // before super.unbind clears the base ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerBatchApprovalContainer = null;
    target.checkAllBtn = null;
    target.allChooseIcon = null;
    target.allChooseTextView = null;
    target.totalSelectTextView = null;
    target.passBtn = null;
    target.refuseBtn = null;
    target.btnContainer = null;
    target.filterContainer = null;
    target.filterOuterContainer = null;

    super.unbind();
  }
}
