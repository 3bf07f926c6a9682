/*
 * Binds PersonalInfoActivity's view fields to views in its layout and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * first lets the base binding bind its own fields. It then fills seven fields by id, and each
 * lookup is checked for presence and type. unbind nulls the same seven fields before delegating to
 * the base unbind.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CircleImageView;

public class PersonalInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PersonalInfoActivity target;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Using the decor view lets ids anywhere in the activity's window resolve, including views set
    // up by the base layout.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with the quoted field description if the id is
    // absent or the view has a different class, so a layout change surfaces here rather than as a
    // later null.
    target.profileImageContainerView = Utils.findRequiredViewAsType(source, R.id.profile_image_container, "field 'profileImageContainerView'", ViewGroup.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", CircleImageView.class);
    target.personalInfoListView = Utils.findRequiredViewAsType(source, R.id.personal_info_list, "field 'personalInfoListView'", ListView.class);
    target.companyInfoListView = Utils.findRequiredViewAsType(source, R.id.company_info_list, "field 'companyInfoListView'", ListView.class);
    target.personalInfoExtListView = Utils.findRequiredViewAsType(source, R.id.personal_info_ext_list, "field 'personalInfoExtListView'", ListView.class);
    target.clientInfoTextView = Utils.findRequiredViewAsType(source, R.id.client_info, "field 'clientInfoTextView'", TextView.class);
    target.clientUnbindBtn = Utils.findRequiredViewAsType(source, R.id.client_unbind_btn, "field 'clientUnbindBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second unbind on the same instance throws instead of silently clearing an already released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImageContainerView = null;
    target.profileImageView = null;
    target.personalInfoListView = null;
    target.companyInfoListView = null;
    target.personalInfoExtListView = null;
    target.clientInfoTextView = null;
    target.clientUnbindBtn = null;

    // The base unbind runs last, after this subclass's fields are cleared.
    super.unbind();
  }
}
