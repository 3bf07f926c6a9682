/*
 * Binds EmployeeDetailActivity's seven view fields to views found by id under a source view, and
 * releases them again. The one-argument constructor uses the activity window's decor view as the
 * source. The two-argument constructor lets the base binding run first, then fills each field,
 * throwing if a view is missing or is of another type. unbind clears the activity's fields, then
 * the base binding's, and throws on a second call because the stored target is nulled first. Once
 * unbound the fields are null, which is why favoriteEmployee's failure callback checks favoriteBtn
 * before using it.
 */
package com.jallerex.attendance.activity.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CircleImageView;

public class EmployeeDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private EmployeeDetailActivity target;

  public EmployeeDetailActivity_ViewBinding(EmployeeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmployeeDetailActivity_ViewBinding(EmployeeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'positionTextView'", TextView.class);
    target.joinStatusTextView = Utils.findRequiredViewAsType(source, R.id.join_status, "field 'joinStatusTextView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.favorite_btn, "field 'favoriteBtn'", ImageView.class);
    target.employeeRowListView = Utils.findRequiredViewAsType(source, R.id.employee_row_list, "field 'employeeRowListView'", ListView.class);
    target.remindBtn = Utils.findRequiredViewAsType(source, R.id.remind_btn, "field 'remindBtn'", Button.class);
  }

  @Override
  public void unbind() {
    EmployeeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.profileImageView = null;
    target.nameTextView = null;
    target.positionTextView = null;
    target.joinStatusTextView = null;
    target.favoriteBtn = null;
    target.employeeRowListView = null;
    target.remindBtn = null;

    super.unbind();
  }
}
