/*
 * Binds ShareActivity's list of share types and its invite container to layout views, layered on
 * the base activity binding. The one-argument constructor searches from the window's decor view.
 * unbind clears both fields before the base bindings and throws if it has already run once.
 */
package com.jallerex.attendance.activity.share;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareActivity target;

  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife throws if share_type_list is missing or is not a ListView.
    target.shareTypeListView = Utils.findRequiredViewAsType(source, R.id.share_type_list, "field 'shareTypeListView'", ListView.class);
    // Bound as a plain View, so only its presence is required; init makes it visible once share
    // data arrives.
    target.inviteEmpContainerView = Utils.findRequiredView(source, R.id.invite_emp_container, "field 'inviteEmpContainerView'");
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareTypeListView = null;
    target.inviteEmpContainerView = null;

    super.unbind();
  }
}
