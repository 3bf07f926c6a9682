/*
 * Binds the choose-contacts screen's confirm button, search bar, empty-state text and selection
 * RecyclerView onto the activity's fields, and clears them again on unbind. The one-argument
 * constructor binds against the window's decor view, and unbind may run only once per binding.
 */
package com.jallerex.attendance.activity.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ChooseContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChooseContactsActivity target;

  public ChooseContactsActivity_ViewBinding(ChooseContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseContactsActivity_ViewBinding(ChooseContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an exception naming the field when the layout lacks the id or the
    // view has another type, so these fields are never null while bound.
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    target.txtEmptyPlaceholder = Utils.findRequiredViewAsType(source, R.id.txt_empty_placeholder, "field 'txtEmptyPlaceholder'", TextView.class);
    target.recyclerChooseItem = Utils.findRequiredViewAsType(source, R.id.recycle_choose_item, "field 'recyclerChooseItem'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.okBtn = null;
    target.searchBar = null;
    target.txtEmptyPlaceholder = null;
    target.recyclerChooseItem = null;

    super.unbind();
  }
}
