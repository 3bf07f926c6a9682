/*
 * Binds MainActivity's header, badge, network status, attendance list, notice, grid and bulletin
 * fields from whichever layout is inflated, and nulls them all in unbind. Every lookup here is
 * optional: an id absent from the layout leaves its field null rather than failing, so the
 * activity must check these fields before use. No listeners are registered, so unbind only clears
 * fields before handing off to the base class.
 */
package com.jallerex.attendance.activity.main;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CircleImageView;
import com.jallerex.attendance.widget.NoScollListView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a repeated call.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view lets lookups reach any view in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findOptionalViewAsType returns null when the id is missing, but still fails when the view it
    // finds is not of the given class.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_image, "field 'profileImageView'", CircleImageView.class);
    // Plain findViewById with no cast, since the field holds a generic View; like the optional
    // lookups, it yields null when the id is absent.
    target.profileBadgeView = source.findViewById(R.id.profile_badge);
    target.containerHead = Utils.findOptionalViewAsType(source, R.id.head_container, "field 'containerHead'", RelativeLayout.class);
    target.messageBadgeView = source.findViewById(R.id.message_badge);
    target.deviceSwitchIcon = Utils.findOptionalViewAsType(source, R.id.device_switch_icon, "field 'deviceSwitchIcon'", ImageView.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.attendanceGroupListView = Utils.findOptionalViewAsType(source, R.id.attendance_group_list, "field 'attendanceGroupListView'", ListView.class);
    target.weekTextView = Utils.findOptionalViewAsType(source, R.id.week_text, "field 'weekTextView'", TextView.class);
    target.dateTextView = Utils.findOptionalViewAsType(source, R.id.date_text, "field 'dateTextView'", TextView.class);
    target.shiftTextView = Utils.findOptionalViewAsType(source, R.id.shift_text, "field 'shiftTextView'", TextView.class);
    target.wifiConnectTextView = Utils.findOptionalViewAsType(source, R.id.wifi_connect_text, "field 'wifiConnectTextView'", TextView.class);
    target.networkContainerView = source.findViewById(R.id.network_container);
    target.networkInfoContainerView = source.findViewById(R.id.network_info_container);
    target.messangIcon = source.findViewById(R.id.message_icon);
    target.errorNetworkConnectIconView = Utils.findOptionalViewAsType(source, R.id.error_network_connect_icon, "field 'errorNetworkConnectIconView'", ImageView.class);
    target.wifiConnectActionTextView = Utils.findOptionalViewAsType(source, R.id.wifi_connect_action_text, "field 'wifiConnectActionTextView'", TextView.class);
    target.noticeNoScollListView = Utils.findOptionalViewAsType(source, R.id.notice_group_list, "field 'noticeNoScollListView'", NoScollListView.class);
    target.empAttendPojoListTextView = Utils.findOptionalViewAsType(source, R.id.empAttendPojoList_title, "field 'empAttendPojoListTextView'", TextView.class);
    target.containerGridView = Utils.findOptionalViewAsType(source, R.id.grid_container, "field 'containerGridView'", GridView.class);
    target.containerProfile = Utils.findOptionalViewAsType(source, R.id.profile_container, "field 'containerProfile'", RelativeLayout.class);
    // The field name and the layout id differ here, so search by the id when tracing this view in
    // the layout.
    target.empAttendPojoListRecyclerview = Utils.findOptionalViewAsType(source, R.id.woai_recyclerview_horizontal, "field 'empAttendPojoListRecyclerview'", RecyclerView.class);
    // Last binding. Each field assigned above has a matching null in unbind, and any new field
    // needs both.
    target.vfBulletin = Utils.findOptionalViewAsType(source, R.id.vf_scroll, "field 'vfBulletin'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check rather than running again.
    this.target = null;

    target.titleTextView = null;
    target.profileImageView = null;
    target.profileBadgeView = null;
    target.containerHead = null;
    target.messageBadgeView = null;
    target.deviceSwitchIcon = null;
    target.refreshLayout = null;
    target.attendanceGroupListView = null;
    target.weekTextView = null;
    target.dateTextView = null;
    target.shiftTextView = null;
    target.wifiConnectTextView = null;
    target.networkContainerView = null;
    target.networkInfoContainerView = null;
    target.messangIcon = null;
    target.errorNetworkConnectIconView = null;
    target.wifiConnectActionTextView = null;
    target.noticeNoScollListView = null;
    target.empAttendPojoListTextView = null;
    target.containerGridView = null;
    target.containerProfile = null;
    target.empAttendPojoListRecyclerview = null;
    target.vfBulletin = null;

    // Base class bindings are released after this class's own fields.
    super.unbind();
  }
}
