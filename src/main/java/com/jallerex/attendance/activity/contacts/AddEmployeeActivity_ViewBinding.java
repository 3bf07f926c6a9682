/*
 * Wires the views of AddEmployeeActivity's layout into its package-private fields and clears them
 * again. The single-argument constructor binds against the activity window's decor view. The
 * two-argument constructor lets the parent binding handle shared views first, then finds each id
 * in source and casts it to its field's type. unbind runs once; a second call throws because
 * target is already null.
 */
package com.jallerex.attendance.activity.contacts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AddEmployeeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddEmployeeActivity target;

  public AddEmployeeActivity_ViewBinding(AddEmployeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddEmployeeActivity_ViewBinding(AddEmployeeActivity target, View source) {
    super(target, source);

    this.target = target;

    // The description string names the field in the error raised when the id is missing from the
    // layout or has another type.
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameInput'", EditText.class);
    target.phoneInput = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneInput'", EditText.class);
    target.pickContactBtn = Utils.findRequiredViewAsType(source, R.id.pick_contact_btn, "field 'pickContactBtn'", ImageView.class);
    target.continueSaveBtn = Utils.findRequiredViewAsType(source, R.id.continue_save_btn, "field 'continueSaveBtn'", Button.class);
    target.chooseDepartmentInput = Utils.findRequiredViewAsType(source, R.id.choose_department, "field 'chooseDepartmentInput'", TextView.class);
    // Only a plain View is needed, since the container serves as a click target in the activity.
    target.departmentInputContainer = Utils.findRequiredView(source, R.id.department_input_container, "field 'departmentInputContainer'");
  }

  @Override
  public void unbind() {
    AddEmployeeActivity target = this.target;
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameInput = null;
    target.phoneInput = null;
    target.pickContactBtn = null;
    target.continueSaveBtn = null;
    target.chooseDepartmentInput = null;
    target.departmentInputContainer = null;

    // Parent bindings are released after this class's own fields.
    super.unbind();
  }
}
