/*
 * Butter Knife binding that fills the four view fields of ContactsListFragment from the inflated
 * layout and nulls them again on unbind.
 */
package com.jallerex.attendance.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class ContactsListFragment_ViewBinding implements Unbinder {
  private ContactsListFragment target;

  public ContactsListFragment_ViewBinding(ContactsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.contactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsListView'", RecyclerView.class);
    // Plain findViewById, so this field is null when the layout has no contacts_list_container.
    target.contactsListContainer = source.findViewById(R.id.contacts_list_container);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTextView'", TextView.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.footer_text, "field 'footerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsListFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsListView = null;
    target.contactsListContainer = null;
    target.headerTextView = null;
    target.footerTextView = null;
  }
}
