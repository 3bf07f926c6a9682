/*
 * Lists one person's tracks for a single day, picked through a date dialog opened from the header
 * title. The person id and the first day come from the intent. Later refreshes reuse the day the
 * user last picked. Each request shows the day in the title, sends the date as yyyy-MM-dd, and
 * hands results and failures to the base class.
 */
package com.jallerex.attendance.activity.locus;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.locus.Locus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LocusListActivity extends BaseLocusListActivity {

    private int eid;

    /**
     * Used both to parse the intent's date and to format the date sent with the request, so both
     * use the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private Date day;
    TextView headerTitle;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        headerTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.header_title) {
            showDatePicker();
        }
    }

    private void showDatePicker() {
        // With no day loaded yet, the dialog opens on today.
        if (day == null) {
            day = new Date();
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The dialog's month is zero-based like Calendar.MONTH, so it is set directly. The
                // time of day from the old day is kept, and only the date part is used by the
                // formats.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                day = calendar.getTime();
                locusList();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void sendRequestListLocus() {
        // Without a positive eid, nothing is requested, and the base class's progress dialog is
        // not dismissed here.
        eid = getIntent().getIntExtra("eid", 0);
        if (eid <= 0) {
            return;
        }
        // The intent's date is read only while day is unset, so a refresh keeps the date chosen in
        // the picker.
        if (day == null) {
            String dateString = getIntent().getStringExtra("date");
            day = null;
            if (StringUtils.isNotBlank(dateString)) {
                try {
                    // A date that cannot be parsed is ignored, and today is used instead.
                    day = sdf.parse(dateString);
                } catch (Exception e) {
                }
            }
            if (day == null) {
                day = new Date();
            }
        }
        locusList();
    }


    private void locusList() {
        setHeaderTitle(new SimpleDateFormat(getString(R.string.app_com_MMdd)).format(day));
        RemoteApiClient.locusList(sdf.format(day), eid, new RemoteApiClient.ResponseHandler<List<Locus>>() {
            @Override
            public void onSuccess(List<Locus> locusList) {
                sendRequestListLocusCallback(locusList);
                onRequestCallbackFinally();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                onRequestCallbackFinally();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus_list;
    }

}
