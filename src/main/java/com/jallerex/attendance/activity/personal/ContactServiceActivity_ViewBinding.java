/*
 * Binds ContactServiceActivity's contactServiceListView to the ListView with id contact_list
 * through Butter Knife, after the base bindings. unbind clears that field and then hands off to
 * the base class.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ContactServiceActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ContactServiceActivity target;

  @UiThread
  public ContactServiceActivity_ViewBinding(ContactServiceActivity target) {
    // The one-argument form searches the activity's own decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactServiceActivity_ViewBinding(ContactServiceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contactServiceListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactServiceListView'", ListView.class);
  }

  @Override
  public void unbind() {
    ContactServiceActivity target = this.target;
    // A repeated unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactServiceListView = null;

    super.unbind();
  }
}
