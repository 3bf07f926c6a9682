/*
 * Base screen for a list of tracks with summary figures for distance, total time and steps. init
 * wires the adapter, pull-to-refresh and a progress dialog, then calls listLocus, which shows the
 * dialog and asks the subclass to send its request. Subclasses pass results to
 * sendRequestListLocusCallback, which fills the list and recomputes the header. They call
 * onRequestCallbackFinally to end the refresh animation and dismiss the dialog. Tapping a row
 * opens the map for that track.
 */
package com.jallerex.attendance.activity.locus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.locus.LocusAdapter;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.util.FontUtils;
import com.jallerex.attendance.util.ProgressDialogBuilder;
import com.jallerex.attendance.util.UITools;

import java.util.List;

public abstract class BaseLocusListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    protected ListView locusListView;
    protected SwipeRefreshLayout refreshLayout;
    protected TextView kmTextView;
    protected TextView totalTimeTextView;
    protected TextView totalStepCountTextView;

    protected ProgressDialog progressDialog;

    private LocusAdapter locusAdapter;

    /**
     * The id of the first track in the last loaded list with no end time, or 0 if every track has
     * ended; it is recomputed on each load.
     */
    protected int unFinishedLocusId = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        locusAdapter = new LocusAdapter(this, null);
        locusListView.setAdapter(locusAdapter);
        locusListView.setOnItemClickListener(this);
        try {
            kmTextView.setTypeface(FontUtils.getLocusKmTypeFace(this));
        } catch (Exception e) {
        }

        progressDialog = ProgressDialogBuilder.getProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the progress dialog, since the refresh spinner
                // already shows progress.
                listLocus(false);
            }
        });
        UITools.setColorSchemeResources(refreshLayout);
        listLocus();
    }

    protected void listLocus() {
        listLocus(true);
    }

    protected void listLocus(boolean isShowProgressDialog) {
        if (isShowProgressDialog) {
            progressDialog.setMessage(getString(R.string.app_com_home_syncData));
            progressDialog.show();
        }
        sendRequestListLocus();
    }

    /**
     * The dialog shown by listLocus is dismissed only in onRequestCallbackFinally, so each request
     * path needs to reach it.
     */
    protected abstract void sendRequestListLocus();

    protected void sendRequestListLocusCallback(final List<Locus> data) {
        if (data != null && !data.isEmpty()) {
            // An empty or null result hides the list, while the adapter and the header are still
            // reset, so the totals drop to zero.
            locusListView.setVisibility(View.VISIBLE);
        } else {
            locusListView.setVisibility(View.GONE);
        }
        locusAdapter.reset(data);
        initLocusHeaderInfo(data);
    }

    protected void onRequestCallbackFinally() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        // Subclasses override this with their own layout.
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched through the holder stored in the view's tag, not through the position;
        // rows without a holder or data are ignored.
        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            return;
        }
        Locus locus = (Locus) holder.getData();
        if (locus == null)
            return;
        Intent intent = new Intent(this, LocusMapActivity.class);
        intent.putExtra("id", locus.getId());
        startActivity(intent);
    }

    private void initLocusHeaderInfo(List<Locus> dataList) {
        int totalMeter = 0;
        long totalTime = 0;
        int totalStepCount = 0;
        unFinishedLocusId = 0;
        if (dataList != null) {
            for (Locus locus : dataList) {
                // Only the first unfinished track in list order is recorded.
                if (unFinishedLocusId == 0 && locus.getEndTime() == null) {
                    unFinishedLocusId = locus.getId();
                }
                totalMeter += locus.getMeter();
                totalTime += locus.getSpendTime();
                totalStepCount += locus.getStepCount();
            }
        }

        if (kmTextView != null) {
            // Float division keeps the fraction, e.g. 2500 m gives "2.50".
            kmTextView.setText(String.format("%.2f", totalMeter / 1000f));
        }

        if (totalTimeTextView != null) {
            String str;
            // The unit is picked by size: under 60 seconds shows seconds, under an hour shows
            // whole minutes (e.g. 150 gives 2), otherwise fractional hours (e.g. 5400 gives 1.5).
            if (totalTime < 60) {
                str = getString(R.string.app_android_app_android_locusTotalTimeSecHolder, totalTime);
            } else if (totalTime < 3600) {
                str = getString(R.string.app_android_locusTotalTimeMinHolder, totalTime / 60);
            } else {
                str = getString(R.string.app_android_locusTotalTimeHourHolder, totalTime / 3600f);
            }
            totalTimeTextView.setText(str);
        }

        if (totalStepCountTextView != null) {
            totalStepCountTextView.setText(String.valueOf(totalStepCount));
        }
    }


}
