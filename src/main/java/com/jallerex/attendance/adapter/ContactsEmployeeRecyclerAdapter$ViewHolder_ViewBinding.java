/*
 * Binds the five view fields of a ContactsEmployeeRecyclerAdapter row holder to views found by id
 * in the row's layout, and clears them again on unbind. The constructor runs on the UI thread
 * before the holder renders anything; unbind works once, since it drops its own reference to the
 * holder.
 */
package com.jallerex.attendance.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.widget.CircleImageView;

public class ContactsEmployeeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsEmployeeRecyclerAdapter.ViewHolder target;

  @UiThread
  public ContactsEmployeeRecyclerAdapter$ViewHolder_ViewBinding(
      ContactsEmployeeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here, naming the
    // quoted field, rather than later as a null field.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.name, "field 'txtName'", TextView.class);
    target.txtPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'txtPosition'", TextView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.choose_icon, "field 'ivChoose'", ImageView.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'ivProfile'", CircleImageView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'txtStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsEmployeeRecyclerAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPosition = null;
    target.ivChoose = null;
    target.ivProfile = null;
    target.txtStatus = null;
  }
}
