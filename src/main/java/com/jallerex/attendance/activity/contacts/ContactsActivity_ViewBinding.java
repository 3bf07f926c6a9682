/*
 * Attaches the contacts screen's two ListViews, search bar, refresh layout, group title, content
 * area, breadcrumb scroller and crumb row to the fields ContactsActivity reads, then releases them
 * on unbind. The parent binding is set up before these fields and released after them.
 */
package com.jallerex.attendance.activity.contacts;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ContactsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ContactsActivity target;

  public ContactsActivity_ViewBinding(ContactsActivity target) {
    // Binds against the whole window, so the ids may sit anywhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ContactsActivity_ViewBinding(ContactsActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of the wrong type raises an exception that names the field, so the
    // activity can rely on every field being set after construction.
    target.companyOrganizationListView = Utils.findRequiredViewAsType(source, R.id.company_organization_list, "field 'companyOrganizationListView'", ListView.class);
    target.employeeListView = Utils.findRequiredViewAsType(source, R.id.favorite_employee_list, "field 'employeeListView'", ListView.class);
    target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.txtFavTitle = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'txtFavTitle'", TextView.class);
    target.scrollContent = Utils.findRequiredView(source, R.id.scroll_content, "field 'scrollContent'");
    target.scrollCrumbs = Utils.findRequiredViewAsType(source, R.id.scroll_crumbs, "field 'scrollCrumbs'", HorizontalScrollView.class);
    target.layoutCrumbs = Utils.findRequiredViewAsType(source, R.id.layout_crumbs, "field 'layoutCrumbs'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ContactsActivity target = this.target;
    // A second unbind throws, because the first one clears target. The activity's fields are
    // nulled before the parent releases its own bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.companyOrganizationListView = null;
    target.employeeListView = null;
    target.searchBar = null;
    target.refreshLayout = null;
    target.txtFavTitle = null;
    target.scrollContent = null;
    target.scrollCrumbs = null;
    target.layoutCrumbs = null;

    super.unbind();
  }
}
