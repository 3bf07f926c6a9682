/*
 * Binds MessageInfoActivity's message list view from its layout with ButterKnife and clears that
 * field again on unbind. The one-argument constructor searches the window's decor view, and
 * binding fails if R.id.message_info_list is absent.
 */
package com.jallerex.attendance.activity.message;

import android.view.View;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.LoadMoreListView;

public class MessageInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageInfoActivity target;

  public MessageInfoActivity_ViewBinding(MessageInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageInfoActivity_ViewBinding(MessageInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.messageInfoListView = Utils.findRequiredViewAsType(source, R.id.message_info_list, "field 'messageInfoListView'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    MessageInfoActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageInfoListView = null;

    super.unbind();
  }
}
