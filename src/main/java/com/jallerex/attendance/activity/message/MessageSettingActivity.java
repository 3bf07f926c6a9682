/*
 * Loads the user's notification settings from the server, shows them, and sends each change back
 * as a single key and value. On every resume it fetches the config; `initConfig` copies switch
 * states, quiet-hours times and the work-on option list into fields and text views, then
 * `initConfigView` redraws switches and container visibility from those fields. A switch toggle, a
 * picked time or a chosen list item first updates the local field or text, redraws, then calls
 * `updateNoticeConfig`. If an update fails, the message is shown and the whole config is fetched
 * again, so the screen returns to what the server holds.
 */
package com.jallerex.attendance.activity.message;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.common.KeyValue;
import com.jallerex.attendance.bean.notice.NoticeConfig;
import com.jallerex.attendance.cons.NoticeConfigSwitchEnum;
import com.jallerex.attendance.widget.SwitchButton;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Serves as the checked-change listener for the four switches and, through `onClick`, as the click
 * listener for the two quiet-hours texts and the work-on container.
 */
public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.main_switch_btn)
    SwitchButton mainSwitchBtn;

    @BindView(R.id.emp_weekly_report_switch_btn)
    SwitchButton empWeeklyReportSwitchBtn;

    @BindView(R.id.no_disturb_switch_btn)
    SwitchButton noDisturbSwitchBtn;

    @BindView(R.id.no_disturb_start_text)
    TextView noDisturbStartTextView;

    @BindView(R.id.no_disturb_end_text)
    TextView noDisturbEndTextView;

    @BindView(R.id.main_notice_container)
    View mainNoticeContainer;

    @BindView(R.id.no_disturb_time_container)
    View noDisturbTimeContainer;

    @BindView(R.id.sign_notice_container)
    View signNoticeContainer;

    @BindView(R.id.sign_notice_switch_btn)
    SwitchButton signNoticeSwitchBtn;

    @BindView(R.id.work_on_notice_time_text)
    TextView workOnNoticeTimeTextView;

    @BindView(R.id.sign_notice_time_container)
    View signNoticeTimeContainer;

    @BindView(R.id.work_on_notice_time_container)
    View workOnNoticeTimeContainer;

    @BindView(R.id.sign_remind_text)
    TextView signRemindTextView;

    @BindView(R.id.remind_time_text)
    TextView remindTimeTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void init(Bundle bundle) {
        super.init(bundle);
        // All four switches report to `onCheckedChanged` and the three click targets to `onClick`,
        // so adding a control means adding its id to the matching switch statement.
        mainSwitchBtn.setOnCheckedChangeListener(this);
        empWeeklyReportSwitchBtn.setOnCheckedChangeListener(this);
        noDisturbSwitchBtn.setOnCheckedChangeListener(this);
        signNoticeSwitchBtn.setOnCheckedChangeListener(this);
        noDisturbStartTextView.setOnClickListener(this);
        noDisturbEndTextView.setOnClickListener(this);
        workOnNoticeTimeContainer.setOnClickListener(this);
    }

    /**
     * The two quiet-hours texts open a time picker; the work-on container opens a list dialog
     * instead and leaves `curTimeText` null, so no picker follows.
     */
    @Override
    public void onClick(View v) {
        TimePickerDialog.OnTimeSetListener timeSetListener = null;
        String curTimeText = null;
        switch (v.getId()) {
            case R.id.no_disturb_start_text:
                curTimeText = noDisturbStartTextView.getText().toString();
                timeSetListener = onTimeSetListenerOfStart;
                break;
            case R.id.no_disturb_end_text:
                curTimeText = noDisturbEndTextView.getText().toString();
                timeSetListener = onTimeSetListenerOfEnd;
                break;
            case R.id.work_on_notice_time_container:
                showWorkOnNoticeListDialog();
                break;
        }
        // The shown text is parsed as "HH:mm", so "07:30" opens the picker at 7 and 30. A
        // non-numeric part falls back to 22 for the hour or 8 for the minute. Text that does not
        // split into exactly two parts, including empty text (which splits to none), opens at
        // 9:00.
        if (curTimeText != null) {
            int hour, minute;
            String[] times = StringUtils.split(curTimeText, ":");
            if (times.length == 2) {
                hour = NumberUtils.toInt(times[0], 22);
                minute = NumberUtils.toInt(times[1], 8);
            } else {
                hour = 9;
                minute = 0;
            }
            // The last argument selects the 24-hour picker, matching the two-digit hour written
            // back by the time-set listeners.
            TimePickerDialog dlg = new TimePickerDialog(this, timeSetListener, hour, minute, true);
            dlg.show();
        }
    }

    /**
     * Label and value pairs taken from the config; null until the first config arrives, and until
     * then the work-on dialog does nothing.
     */
    private List<KeyValue<String, Integer>> workOnSelectList;
    /**
     * Value of the currently chosen work-on option; used to preselect the dialog row and updated
     * when a row is picked.
     */
    private Integer workOnTime;

    /**
     * Builds the labels in list order and preselects the row whose value equals `workOnTime`. If
     * no value matches, the first row is preselected. If several match, the last one wins. For
     * example, when `workOnTime` equals the second entry's value, `curIndex` is 1.
     */
    private void showWorkOnNoticeListDialog() {
        if (workOnSelectList != null && !workOnSelectList.isEmpty()) {
            int curIndex = 0;
            int index = 0;
            final CharSequence[] items = new CharSequence[workOnSelectList.size()];
            for (KeyValue<String, Integer> kv : workOnSelectList) {
                if (workOnTime != null && workOnTime.equals(kv.getValue())) {
                    curIndex = index;
                }
                items[index++] = kv.getKey();
            }
            new AlertDialog.Builder(this).setSingleChoiceItems(items, curIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // `which` can index the list directly because `items` was filled in the same
                    // order.
                    KeyValue<String, Integer> kv = workOnSelectList.get(which);
                    workOnNoticeTimeTextView.setText(kv.getKey());
                    workOnTime = kv.getValue();
                    updateNoticeConfig("workOnTime", kv.getValue());
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private boolean isFirstRequest = true;
    /**
     * Local mirrors of the server switches. `initConfig` loads them, `onCheckedChanged` flips
     * them, and `initConfigView` draws the screen from them.
     */
    private boolean mainSwitch = false;
    private boolean empWeeklyReportSwitch = false;
    private boolean noDisturbSwitch = false;
    private boolean hasWorkOnNotice = false;
    private boolean workOnNoticeSwitch = false;

    /**
     * The config is fetched on every resume, so returning to this screen shows the server's
     * current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstRequest) {
            isFirstRequest = false;
        }
        initNoticeConfig();
    }

    /**
     * The request is asynchronous. Success applies the config; failure only shows a toast and
     * leaves the current screen as it is.
     */
    private void initNoticeConfig() {
        RemoteApiClient.getNoticeConfig(new RemoteApiClient.ResponseHandler<NoticeConfig>() {
            @Override
            public void onSuccess(NoticeConfig config) {
                initConfig(config);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * A null config leaves every field and view unchanged.
     */
    private void initConfig(NoticeConfig config) {
        if (config == null) {
            return;
        }
        mainSwitch = NoticeConfigSwitchEnum.isOn(config.getMainSwitch());
        empWeeklyReportSwitch = NoticeConfigSwitchEnum.isOn(config.getEmpWeeklyReport());
        noDisturbSwitch = NoticeConfigSwitchEnum.isOn(config.getNodisturb());
        workOnNoticeSwitch = NoticeConfigSwitchEnum.isOn(config.getWorkOnNotice());

        noDisturbStartTextView.setText(config.getGmtNodisturbStart());
        noDisturbEndTextView.setText(config.getGmtNodisturbEnd());

        workOnNoticeTimeTextView.setText(config.getWorkOnTimeText());
        hasWorkOnNotice = config.getWorkNoticeSwitch() == Boolean.TRUE;

        workOnSelectList = config.getWorkOnSelect();
        workOnTime = config.getWorkOnTime();

        // Blank texts from the server leave whatever the layout already shows.
        String signRemindText = config.getSignRemindText();
        if (StringUtils.isNotBlank(signRemindText)) {
            signRemindTextView.setText(signRemindText);
        }
        String remindTimeText = config.getRemindTimeText();
        if (StringUtils.isNotBlank(remindTimeText)) {
            remindTimeTextView.setText(remindTimeText);
        }
        initConfigView();
    }

    /**
     * Each container is shown only while its switch is on. The sign notice block also depends on
     * `hasWorkOnNotice` from the config, not on a switch.
     */
    private void initConfigView() {
        signNoticeContainer.setVisibility(hasWorkOnNotice ? View.VISIBLE : View.GONE);

        mainSwitchBtn.setChecked(mainSwitch, false);
        empWeeklyReportSwitchBtn.setChecked(empWeeklyReportSwitch, false);
        noDisturbSwitchBtn.setChecked(noDisturbSwitch, false);
        mainNoticeContainer.setVisibility(mainSwitch ? View.VISIBLE : View.GONE);
        noDisturbTimeContainer.setVisibility(noDisturbSwitch ? View.VISIBLE : View.GONE);
        signNoticeSwitchBtn.setChecked(workOnNoticeSwitch, false);
        signNoticeTimeContainer.setVisibility(workOnNoticeSwitch ? View.VISIBLE : View.GONE);
    }

    /**
     * The redraw runs before the request so container visibility follows the field that was just
     * changed. On failure the config is fetched again, which undoes the local change on screen.
     */
    private void updateNoticeConfig(final String key, final Object value) {
        initConfigView();
        RemoteApiClient.updateNoticeConfig(key, value, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Only changes to the work-on switch or time call `syncRemindsSetting` after the
                // server accepts them.
                if (hasSignNoticeUpdate(key)) {
                    syncRemindsSetting();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                initNoticeConfig();
            }
        });
    }

    private boolean hasSignNoticeUpdate(String key) {
        return StringUtils.equals(key, "workOnNotice") || StringUtils.equals(key, "workOnTime");
    }

    /**
     * Formats with two digits, so 7 and 5 become "07:05", the same "HH:mm" form that `onClick`
     * parses back.
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListenerOfStart = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = String.format("%02d:%02d", hourOfDay, minute);
            noDisturbStartTextView.setText(time);
            updateNoticeConfig("gmtNodisturbStart", time);
        }
    };
    /**
     * Same as the start listener, but writes the end text and sends key "gmtNodisturbEnd".
     */
    TimePickerDialog.OnTimeSetListener onTimeSetListenerOfEnd = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            String time = String.format("%02d:%02d", hourOfDay, minute);
            noDisturbEndTextView.setText(time);
            updateNoticeConfig("gmtNodisturbEnd", time);
        }
    };

    /**
     * Each known switch negates its mirror field and picks the server key. The value sent comes
     * from `isChecked`, mapped to the enum's ON or OFF value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key = null;
        switch (buttonView.getId()) {
            case R.id.main_switch_btn:
                mainSwitch = !mainSwitch;
                key = "mainSwitch";
                break;
            case R.id.emp_weekly_report_switch_btn:
                empWeeklyReportSwitch = !empWeeklyReportSwitch;
                key = "empWeeklyReport";
                break;
            case R.id.no_disturb_switch_btn:
                noDisturbSwitch = !noDisturbSwitch;
                key = "nodisturb";
                break;
            case R.id.sign_notice_switch_btn:
                workOnNoticeSwitch = !workOnNoticeSwitch;
                key = "workOnNotice";
                break;
        }
        // An id not handled above leaves `key` null, so nothing is sent.
        if (key != null) {
            updateNoticeConfig(key, isChecked ? NoticeConfigSwitchEnum.ON.getValue() : NoticeConfigSwitchEnum.OFF.getValue());
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_InformationNotification;
    }
}
