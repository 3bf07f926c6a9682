/*
 * Connects EmployeeSearchActivity's fields and click methods to its layout with ButterKnife. The
 * constructor looks up each view by id and stores it in the activity. It attaches debounced
 * listeners that call onClickSearchClose and onClickSearchCancel. unbind reverses all of this and
 * may run only once per binding.
 */
package com.jallerex.attendance.activity.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class EmployeeSearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EmployeeSearchActivity target;

  /**
   * Kept so that unbind can remove the listeners it set.
   */
  private View view2131362109;

  private View view2131362110;

  public EmployeeSearchActivity_ViewBinding(EmployeeSearchActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeSearchActivity_ViewBinding(final EmployeeSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout.
    target.containerView = Utils.findRequiredView(source, R.id.container_content, "field 'containerView'");
    target.kwEditTextView = Utils.findRequiredViewAsType(source, R.id.edt_key, "field 'kwEditTextView'", EditText.class);
    target.employeeListContainer = Utils.findRequiredViewAsType(source, R.id.employee_list_container, "field 'employeeListContainer'", ViewGroup.class);
    target.employeeListView = Utils.findRequiredViewAsType(source, R.id.employee_list, "field 'employeeListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickSearchClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view2131362109 = view;
    // The debouncing listener ignores further clicks that come before the main thread has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClickSearchCancel'");
    view2131362110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    EmployeeSearchActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.kwEditTextView = null;
    target.employeeListContainer = null;
    target.employeeListView = null;
    target.ivClose = null;

    view2131362109.setOnClickListener(null);
    view2131362109 = null;
    view2131362110.setOnClickListener(null);
    view2131362110 = null;

    // Clears this binding's own fields before the base class clears its own.
    super.unbind();
  }
}
