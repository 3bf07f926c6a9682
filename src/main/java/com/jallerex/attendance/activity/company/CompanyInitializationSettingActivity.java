/*
 * Final step of creating a company: shows shift and leave settings in two lists, then submits them
 * together with company details carried in the intent extras. Taps on a row open one of three
 * editors by the item's type: an InputTextActivity for text, a time picker for times, and a list
 * dialog for leave durations. Each editor writes into the same SettingItem objects the adapters
 * show, and doFinished reads those items when it builds the request. The isSending flag blocks a
 * second request until the first returns.
 */
package com.jallerex.attendance.activity.company;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.common.InputTextActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.CompanyBaseActivity;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.widget.SwitchButton;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class CompanyInitializationSettingActivity extends CompanyBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.shift_list)
    ListView shiftListView;
    @BindView(R.id.leave_list)
    ListView leaveListView;
    @BindView(R.id.next_btn)
    View nextBtn;

    /**
     * These five items are shared by the adapters, the editors and doFinished. The editors change
     * them in place and then refresh the list.
     */
    private SettingItem shiftNameItem, startTimeItem, endTimeItem, leaveLeastTime, leaveStepTime;
    private SettingAdapter shiftAdapter, leaveAdapter;
    /**
     * leaveTimes and leaveTimeValues are parallel arrays: a label at index i goes with the value
     * at the same index.
     */
    private String[] leaveTimes;
    private int[] leaveTimeValues;
    /**
     * Set while the create request is in flight and cleared when it succeeds or fails.
     */
    private boolean isSending = false;

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personal_companyInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_initialization_setting;
    }

    @Override
    public int getProgressStep() {
        return 3;
    }

    @Override
    protected void init(Bundle icicle) {
        isSending = false;
        nextBtn.setOnClickListener(this);

        leaveTimes = getResources().getStringArray(R.array.leaveTimes);
        leaveTimeValues = getResources().getIntArray(R.array.leaveTimeValues);

        // The two-argument constructor makes the shift name a String item, edited through
        // InputTextActivity. The start and end times are 24-hour "HH:mm" text, which
        // showTimePickerDialog parses.
        shiftNameItem = new SettingItem("班次名称", "白班");
        startTimeItem = new SettingItem("上班时间", "09:00", SettingTypeEnum.Time);
        endTimeItem = new SettingItem("下班时间", "18:00", SettingTypeEnum.Time);
        // Both leave items start at index 0, so each resource array needs at least one entry or
        // init fails.
        leaveLeastTime = new SettingItem("请假最小时间", leaveTimeValues[0], leaveTimes[0], SettingTypeEnum.Spinner);
        leaveStepTime = new SettingItem("请假递增时间", leaveTimeValues[0], leaveTimes[0], SettingTypeEnum.Spinner);

        // The shift adapter holds the only String item, which is why onActivityResult searches
        // only that adapter.
        shiftAdapter = new SettingAdapter(this, shiftNameItem, startTimeItem, endTimeItem);
        leaveAdapter = new SettingAdapter(this, leaveLeastTime, leaveStepTime);

        shiftListView.setAdapter(shiftAdapter);
        leaveListView.setAdapter(leaveAdapter);

        shiftListView.setOnItemClickListener(this);
        leaveListView.setOnItemClickListener(this);
    }

    /**
     * Renders each SettingItem as a title row whose right side depends on the item's type.
     */
    @SuppressWarnings("rawtypes")
    private static class SettingAdapter extends AbstractBaseAdapter<SettingItem> {

        public SettingAdapter(Context context, SettingItem... SettingItems) {
            this(context, Arrays.asList(SettingItems));
        }

        public SettingAdapter(Context context, List<SettingItem> dataSet) {
            super(context, dataSet);
        }

        @Override
        protected Integer getItemLayoutId(int v) {
            return R.layout.list_item_company_setting;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void initView(int position, View convertView, ViewGroup parent, AbstractBaseAdapter.ViewHolder holder) {

            SettingItem item = getItem(position);
            TextView title = (TextView) holder.findViewById(R.id.title);
            title.setText(item.getTitle());

            TextView value = (TextView) holder.findViewById(R.id.value);

            // Puts the item on the holder so onItemClick can get it back from the row's tag.
            holder.setData(item);

            SwitchButton switchButton = (SwitchButton) holder.findViewById(R.id.switch_btn);
            ImageView rightImage = (ImageView) holder.findViewById(R.id.right_image);

            // Visibility is set in both branches because rows may be reused, so a row drawn
            // earlier for another type must be reset.
            switch (item.getType()) {
                case Switch:
                    value.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.INVISIBLE);
                    // A Switch item must hold a Boolean value; anything else fails this cast.
                    switchButton.setChecked((Boolean) item.getValue());
                    break;
                default:
                    value.setText(item.getDisplayValue());
                    switchButton.setVisibility(View.GONE);
                    value.setVisibility(View.VISIBLE);
                    rightImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.next_btn) {
            doFinished();
        }
    }

    /**
     * Validates the shift name, builds the form fields from the forwarded extras plus the current
     * items, and posts them to create the company.
     */
    private void doFinished() {
        String shiftName = (String) shiftNameItem.getValue();
        if (TextUtils.isEmpty(shiftName)) {
            showToast("班次名称不能为空");
            return;
        }
        // The check comes after validation, so an empty name still shows its toast while a request
        // is pending.
        if (isSending) return;
        isSending = true;
        Intent intent = getIntent();
        RequestParams args = new RequestParams();
        args.put("c.companyName", intent.getStringExtra("companyName"));
        args.put("c.shortName", intent.getStringExtra("shortName"));
        args.put("c.province", intent.getStringExtra("province"));
        args.put("c.city", intent.getStringExtra("city"));
        args.put("c.district", intent.getStringExtra("district"));
        args.put("c.address", intent.getStringExtra("address"));
        args.put("c.wifiName", intent.getStringExtra("wifiName"));
        args.put("c.wifiSSID", intent.getStringExtra("wifiSSID"));
        args.put("c.wifiBSSID", intent.getStringExtra("wifiBSSID"));
        args.put("c.gpsLatitude", intent.getDoubleExtra("gpsLatitude", 0));
        args.put("c.gpsLongitude", intent.getDoubleExtra("gpsLongitude", 0));
        // Falls back to a 100 range when no GPS range extra was passed.
        args.put("c.gpsRange", intent.getIntExtra("gpsRange", 100));
        args.put("c.gpsName", intent.getStringExtra("gpsName"));
        args.put("c.gpsAddress", intent.getStringExtra("gpsAddress"));
        args.put("c.companyScale", intent.getStringExtra("companyScale"));
        // Both default to 0.0 when absent. The pair is sent only when both are greater than zero,
        // so a missing location leaves both fields out.
        double latitude = intent.getDoubleExtra("latitude", 0.0);
        double longitude = intent.getDoubleExtra("longitude", 0.0);
        if (latitude > 0 && longitude > 0) {
            args.put("c.latitude", String.valueOf(latitude));
            args.put("c.longitude", String.valueOf(longitude));
        }

        args.put("c.shiftName", shiftName);
        // The times go as "HH:mm" strings; the leave fields go as the integer values picked from
        // leaveTimeValues.
        args.put("c.startTime", startTimeItem.getValue());
        args.put("c.endTime", endTimeItem.getValue());
        args.put("c.leaveMinTime", leaveLeastTime.getValue());
        args.put("c.leaveStepTime", leaveStepTime.getValue());

        progressDialog.setMessage("正在创建公司…");
        progressDialog.show();
        RemoteApiClient.newCompany(args, new RemoteApiClient.ResponseHandler<User>() {

            @Override
            public void onSuccess(User user) {
                isSending = false;
                progressDialog.dismiss();
                // companySwitch gets the new company's id before the finish screen starts.
                companySwitch(user.getCid());
                Intent intent = new Intent(CompanyInitializationSettingActivity.this, CreateCompanyFinishActivity.class);
                intent.putExtra("companyName", user.getCompanyName());
                intent.putExtra("phone", user.getPhone());
                // NEW_TASK with CLEAR_TASK clears the task, so Back cannot return to these setup
                // screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                // Clearing the flag lets the user retry after the error is shown.
                isSending = false;
                showToast(message);
            }
        });
    }

    /**
     * Opens a 24-hour time picker on the item's current time and writes the choice back into the
     * same item.
     */
    private void showTimePickerDialog(final SettingItem item) {

        Object time = item.getValue();
        // Only String values can be parsed; any other value skips the picker.
        if (time == null || !(time instanceof String)) return;
        String[] times = TextUtils.split((String) time, ":");
        int hour = 9, minute = 0;
        // Text that does not split into exactly two parts opens at 09:00, and a part that is not a
        // number falls back to 9 or 0.
        if (times.length == 2) {
            hour = NumberUtils.toInt(times[0], 9);
            minute = NumberUtils.toInt(times[1], 0);
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Pads each part to two digits, e.g. hour 8 and minute 5 become "08:05", and 14:30
                // stays "14:30".
                String storeValue = (hour > 9 ? "" : "0") + hour + ":" + (minute <= 9 ? "0" : "") + minute;
                item.setValue(storeValue);
                item.setDisplayValue(storeValue);
                // Only time items use this picker, and they all sit in the shift list, so only
                // shiftAdapter is refreshed.
                shiftAdapter.notifyDataSetChanged();
            }
        }, hour, minute, true).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This listener serves both lists, so it ignores any other AdapterView.
        if (parent != shiftListView && parent != leaveListView) return;
        // Relies on the row's tag being the holder that initView filled with setData.
        SettingItem item = (SettingItem) ((AbstractBaseAdapter.ViewHolder) view.getTag()).getData();
        if (item == null) return;
        switch (item.getType()) {
            case Spinner:
                showSpinnerDialog(item);
                break;
            case Time:
                showTimePickerDialog(item);
                break;
            case String:
                Intent intent = new Intent(this, InputTextActivity.class);
                // Copies all of this screen's extras into the editor intent; the title set next is
                // what onActivityResult matches on.
                intent.putExtras(getIntent());
                intent.putExtra("title", item.getTitle());
                Object value = item.getValue();
                if (value != null) {
                    intent.putExtra("value", value.toString());
                }
                // Request code 501 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 501);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned intent carries back the title it was given along with the new "value".
        if (requestCode == 501 && resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            String title = data.getStringExtra("title");
            List<SettingItem> items = shiftAdapter.getItems();
            // Finds the item by its title string. Every item with an equal title is updated.
            for (SettingItem item : items) {
                if (item.getTitle().equals(title)) {
                    item.setValue(value);
                    item.setDisplayValue(value);
                    shiftAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Lists the leave labels; picking one stores the matching integer value and label in the item.
     */
    private void showSpinnerDialog(final SettingItem item) {

        new AlertDialog.Builder(this)
                .setItems(leaveTimes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same index "which" is used in both parallel arrays, e.g. picking the
                        // second label stores leaveTimeValues[1].
                        item.setValue(leaveTimeValues[which]);
                        item.setDisplayValue(leaveTimes[which]);
                        leaveAdapter.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Holds one editable row: the value sent to the server, the text shown, and the type that
     * picks the editor.
     */
    private static class SettingItem implements Serializable {

        private String title;
        private String displayValue;// 显示内容
        private Object value;
        private SettingTypeEnum type;

        public SettingItem(String title, Object value) {
            this(title, value, SettingTypeEnum.String);
        }

        public SettingItem(String title, Object value, SettingTypeEnum type) {
            // When no display text is given, it is the value's toString(), or "" for a null value.
            this(title, value, value == null ? "" : value.toString(), type);
        }

        public SettingItem(String title, Object value, String displayValue, SettingTypeEnum type) {
            this.title = title;
            this.value = value;
            this.displayValue = displayValue;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public void setDisplayValue(String displayValue) {
            this.displayValue = displayValue;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public SettingTypeEnum getType() {
            return type;
        }
    }

    /**
     * Picks each row's editor and layout: String opens InputTextActivity, Time opens the time
     * picker, Spinner opens the list dialog, and Switch shows a toggle.
     */
    private enum SettingTypeEnum {
        String, Time, Spinner, Switch;

        public boolean isSwitch() {
            return this == Switch;
        }
    }
}
