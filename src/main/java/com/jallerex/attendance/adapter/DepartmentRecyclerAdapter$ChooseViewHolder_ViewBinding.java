/*
 * Binds the two extra views of a ChooseViewHolder on top of the three fields its parent binding
 * fills, and clears them again on unbind.
 */
package com.jallerex.attendance.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class DepartmentRecyclerAdapter$ChooseViewHolder_ViewBinding extends DepartmentRecyclerAdapter$NormalViewHolder_ViewBinding {
  private DepartmentRecyclerAdapter.ChooseViewHolder target;

  public DepartmentRecyclerAdapter$ChooseViewHolder_ViewBinding(
      DepartmentRecyclerAdapter.ChooseViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the choose row layout lacks these ids or the view has another type.
    target.vSubClick = Utils.findRequiredView(source, R.id.choose_child_dep, "field 'vSubClick'");
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'ivChoose'", ImageView.class);
  }

  @Override
  public void unbind() {
    DepartmentRecyclerAdapter.ChooseViewHolder target = this.target;
    // A second unbind fails here. This class clears its own fields before super.unbind clears the
    // inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSubClick = null;
    target.ivChoose = null;

    super.unbind();
  }
}
