/*
 * Binds MessageListActivity's category list and swipe-refresh container from its layout with
 * ButterKnife and clears both fields on unbind. Both views are required, so a layout missing
 * R.id.message_type_list or R.id.refresh_layout makes the constructor fail. The one-argument
 * constructor searches the window's decor view.
 */
package com.jallerex.attendance.activity.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class MessageListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MessageListActivity target;

  public MessageListActivity_ViewBinding(MessageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.messageTypeListView = Utils.findRequiredViewAsType(source, R.id.message_type_list, "field 'messageTypeListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageListActivity target = this.target;
    // Calling unbind twice throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTypeListView = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
