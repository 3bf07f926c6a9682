/*
 * Connects a ContactsChooseItemAdapter.ViewHolder's two view fields to views found by id inside
 * the row, and clears them again on unbind.
 */
package com.jallerex.attendance.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.widget.CircleImageView;

public class ContactsChooseItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsChooseItemAdapter.ViewHolder target;

  public ContactsChooseItemAdapter$ViewHolder_ViewBinding(ContactsChooseItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the row or the view is not of the
    // requested type. The quoted field name is used in that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'ivIcon'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsChooseItemAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because the target was set to null the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.txtName = null;
  }
}
