/*
 * Connects the activity's annotated fields to views in its layout, and clears them again on
 * unbind. The constructor first lets the base binding handle the base class, then looks up each id
 * under `source`, casting where a subtype is needed. The quoted field names are used in the error
 * raised when a required view is absent. `unbind` works only once and nulls every field it set
 * before passing on to the base.
 */
package com.jallerex.attendance.activity.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.SwitchButton;

public class MessageSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept so `unbind` can reach the fields; set to null on unbind, which marks the binding as
   * cleared.
   */
  private MessageSettingActivity target;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // With no root given, the search starts from the window's decor view, so views anywhere in the
    // activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target, View source) {
    // The base binding runs first, so base class views are bound before this class's own.
    super(target, source);

    this.target = target;

    // The "AsType" lookups also cast the found view to the given class; a view of another type
    // fails here instead of at first use.
    target.mainSwitchBtn = Utils.findRequiredViewAsType(source, R.id.main_switch_btn, "field 'mainSwitchBtn'", SwitchButton.class);
    target.empWeeklyReportSwitchBtn = Utils.findRequiredViewAsType(source, R.id.emp_weekly_report_switch_btn, "field 'empWeeklyReportSwitchBtn'", SwitchButton.class);
    target.noDisturbSwitchBtn = Utils.findRequiredViewAsType(source, R.id.no_disturb_switch_btn, "field 'noDisturbSwitchBtn'", SwitchButton.class);
    target.noDisturbStartTextView = Utils.findRequiredViewAsType(source, R.id.no_disturb_start_text, "field 'noDisturbStartTextView'", TextView.class);
    target.noDisturbEndTextView = Utils.findRequiredViewAsType(source, R.id.no_disturb_end_text, "field 'noDisturbEndTextView'", TextView.class);
    // Containers are used only as plain views, for visibility and clicks, so no cast is needed.
    target.mainNoticeContainer = Utils.findRequiredView(source, R.id.main_notice_container, "field 'mainNoticeContainer'");
    target.noDisturbTimeContainer = Utils.findRequiredView(source, R.id.no_disturb_time_container, "field 'noDisturbTimeContainer'");
    target.signNoticeContainer = Utils.findRequiredView(source, R.id.sign_notice_container, "field 'signNoticeContainer'");
    target.signNoticeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.sign_notice_switch_btn, "field 'signNoticeSwitchBtn'", SwitchButton.class);
    target.workOnNoticeTimeTextView = Utils.findRequiredViewAsType(source, R.id.work_on_notice_time_text, "field 'workOnNoticeTimeTextView'", TextView.class);
    target.signNoticeTimeContainer = Utils.findRequiredView(source, R.id.sign_notice_time_container, "field 'signNoticeTimeContainer'");
    target.workOnNoticeTimeContainer = Utils.findRequiredView(source, R.id.work_on_notice_time_container, "field 'workOnNoticeTimeContainer'");
    target.signRemindTextView = Utils.findRequiredViewAsType(source, R.id.sign_remind_text, "field 'signRemindTextView'", TextView.class);
    target.remindTimeTextView = Utils.findRequiredViewAsType(source, R.id.remind_time_text, "field 'remindTimeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageSettingActivity target = this.target;
    // A second call to `unbind` throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call is rejected even though the
    // local copy is still in use.
    this.target = null;

    target.mainSwitchBtn = null;
    target.empWeeklyReportSwitchBtn = null;
    target.noDisturbSwitchBtn = null;
    target.noDisturbStartTextView = null;
    target.noDisturbEndTextView = null;
    target.mainNoticeContainer = null;
    target.noDisturbTimeContainer = null;
    target.signNoticeContainer = null;
    target.signNoticeSwitchBtn = null;
    target.workOnNoticeTimeTextView = null;
    target.signNoticeTimeContainer = null;
    target.workOnNoticeTimeContainer = null;
    target.signRemindTextView = null;
    target.remindTimeTextView = null;

    // The base fields are released last, the reverse of the order used when binding.
    super.unbind();
  }
}
