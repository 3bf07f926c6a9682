/*
 * Looks up the name text, profile image and arrow views in a department row and stores them on a
 * NormalViewHolder. Unbind nulls them and blocks reuse of the binding.
 */
package com.jallerex.attendance.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.widget.CircleImageView;

public class DepartmentRecyclerAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private DepartmentRecyclerAdapter.NormalViewHolder target;

  public DepartmentRecyclerAdapter$NormalViewHolder_ViewBinding(
      DepartmentRecyclerAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the view is missing
    // or has another type.
    target.txtDepName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'txtDepName'", TextView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'ivProfile'", CircleImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    DepartmentRecyclerAdapter.NormalViewHolder target = this.target;
    // Because target is cleared first, any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDepName = null;
    target.ivProfile = null;
    target.ivArrow = null;
  }
}
