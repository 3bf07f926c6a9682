/*
 * Shows one recorded track, identified by the "id" intent extra, on an AMap map. When the map
 * finishes loading, onMapLoaded starts locusDataRunnable, which fetches the track through
 * getLocusData. While the track has no end time, it refetches every 30 seconds. Each fetch stores
 * the result in locus and calls initMap, which updates the distance, elapsed-time and stop-button
 * views, then redraws the route line and its start and end markers. An upload-success broadcast
 * forces an extra fetch, and the stop button ends the track on the server after the user confirms.
 */
package com.jallerex.attendance.activity.locus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseMapActivity;
import com.jallerex.attendance.bean.locus.Gps;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.util.FontUtils;

import java.util.List;

import butterknife.BindView;

public class LocusMapActivity extends BaseMapActivity implements AMap.OnMapLoadedListener {
    @BindView(R.id.patrol_btn)
    TextView patrolBtn;
    @BindView(R.id.km_text)
    TextView kmTextView;
    @BindView(R.id.total_time_text)
    TextView totalTimeText;
    private int locusId;
    private Locus locus;
    private LatLngBounds bounds;
    /**
     * Set the first time initMap sees an unfinished track, so that later refreshes do not post
     * extra copies of timeRunnable.
     */
    private boolean isFirst = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus_map;
    }

    @Override
    protected boolean isLayoutFullScreen() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setHeaderTitle(R.string.app_android_locus);

        // A missing extra gives 0, and any id of 0 or less closes the screen before views,
        // listeners or the receiver are set up.
        locusId = getIntent().getIntExtra("id", 0);

        if (locusId <= 0) {
            finish();
            return;
        }

        // If the custom distance font cannot be loaded, the exception is swallowed and the default
        // typeface stays.
        try {
            kmTextView.setTypeface(FontUtils.getLocusKmTypeFace(this));
        } catch (Exception e) {
        }

        patrolBtn.setOnClickListener(this);

        map.setOnMapLoadedListener(this);

        // A successful location upload elsewhere triggers an immediate refetch, in addition to the
        // 30-second poll.
        IntentFilter intentFilter = new IntentFilter("com.jallerex.attendance.agents.locusUploadSuccess");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    //监听广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.jallerex.attendance.agents.locusUploadSuccess":
                    getLocusData();
                    break;
            }
        }
    };

    /**
     * The receiver is unregistered and both pending runnables are removed so that they cannot run
     * against a torn-down activity. Nulling map also makes any fetch callback that arrives later
     * return early.
     */
    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null && receiver != null)
            localBroadcastManager.unregisterReceiver(receiver);
        handler.removeCallbacks(locusDataRunnable);
        handler.removeCallbacks(timeRunnable);
        map.setOnMapLoadedListener(null);
        map = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patrol_btn:
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            stopLocus();
                        }
                        dialogInterface.dismiss();
                    }
                };
                new AlertDialog.Builder(this).setMessage(getString(R.string.app_com_home_patrol001)).setPositiveButton(R.string.app_com_confirm, listener).setNegativeButton(R.string.app_com_cancel, listener).show();
                break;
        }
    }

    /**
     * Ends the track on the server. On success, the background service is stopped only when it is
     * recording this same track, and a locusUpdate broadcast is sent. The button is then hidden
     * and the track refetched to show its final state.
     */
    private void stopLocus() {
        RemoteApiClient.locusStop(locusId, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (AppContext.getLocusId() == locusId) {
                    stopLocusService();
                    sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.locusUpdate"));
                }
                patrolBtn.setVisibility(View.GONE);
                getLocusData();
            }

            @Override
            public void onFailure(String message) {
                showLongToast(message);
            }
        });
    }

    private void getLocusData() {
        RemoteApiClient.getLocusData(locusId, new RemoteApiClient.ResponseHandler<Locus>() {
            @Override
            public void onSuccess(Locus locus) {
                if (map == null || isDestory) return;

                LocusMapActivity.this.locus = locus;
                // A non-null but empty point list returns here and leaves the previous drawing
                // untouched. A null list still reaches initMap, which shows the empty-list toast.
                if (LocusMapActivity.this.locus.getGpsList() != null && LocusMapActivity.this.locus.getGpsList().size() <= 0) {
                    return;
                }
                Log.e("======gps数", (LocusMapActivity.this.locus.getGpsList() == null ? 0 : LocusMapActivity.this.locus.getGpsList().size()) + "");
                initMap();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    private void initMap() {
        if (locus == null)
            return;

        map.clear();

        if (locus.getGpsList() == null || locus.getGpsList().isEmpty()) {
            showToast(R.string.app_android_locusListEmpty);
        }

        // A null end time means the track is still being recorded, so the clock ticks locally.
        // Otherwise the stored total is shown once.
        if (locus.getEndTime() == null) {
            if (!isFirst) {
                isFirst = true;
                this.elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(timeRunnable);
            }
        } else {
            totalTimeText.setText(getTotalFormatTime(locus.getSpendTime()));
        }

        kmTextView.setVisibility(View.VISIBLE);
        // Meters are shown as kilometers to two decimals, e.g. 1234 becomes "1.23".
        kmTextView.setText(String.format("%.2f", locus.getMeter() / 1000.0));
        patrolBtn.setVisibility(locus.getEndTime() != null ? View.GONE : View.VISIBLE);

        // Drawing reads locus when the posted runnable runs, not when initMap is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Gps> locusPosList = locus.getGpsList();

                if (locusPosList == null || locusPosList.isEmpty())
                    return;

                LatLngBounds.Builder builder = LatLngBounds.builder();
                PolylineOptions options = new PolylineOptions();
                LatLng lastPoint = null;
                // Only consecutive identical points are dropped, so A, A, B, A becomes A, B, A.
                // The first point is always kept, so the list read below is never empty.
                for (Gps p : locusPosList) {
                    LatLng point = new LatLng(p.getLatitude(), p.getLongitude());
                    if (lastPoint != null && point.equals(lastPoint))
                        continue;
                    lastPoint = point;
                    builder.include(point);
                    options.add(point);
                }
                options.width(10);
                options.color(Color.parseColor("#FF62C917"));

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.822222222222222f);

                List<LatLng> list = options.getPoints();
                // The same MarkerOptions is reused for both markers, and position and icon are set
                // afterwards. With a single point, both markers sit on the same spot.
                Marker startMarker = map.addMarker(markerOptions);
                startMarker.setPosition(list.get(0));
                startMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locus_start));
                Marker endMarker = map.addMarker(markerOptions);
                endMarker.setPosition(list.get(list.size() - 1));
                // The end marker uses the running icon while the track has no end time, and the
                // end icon once it does.
                endMarker.setIcon(BitmapDescriptorFactory.fromResource(locus.getEndTime() == null ? R.drawable.ic_locus_running : R.drawable.ic_locus_end));

                map.addPolyline(options);

                // The camera is fitted to the route only on the first draw. Later refreshes keep
                // whatever view the user has panned to.
                if (bounds == null) {
                    bounds = builder.build();
                    int padding = getResources().getDimensionPixelSize(R.dimen.locus_map_padding);
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
                }
            }
        });
    }

    /**
     * Runs immediately, then every 30000 ms, while no track has loaded yet or the loaded one has
     * no end time. Because getLocusData is asynchronous, the check uses the result of the previous
     * fetch.
     */
    private Runnable locusDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory && (locus == null || locus.getEndTime() == null)) {
                getLocusData();
                handler.postDelayed(this, 30000);
                return;
            }
            handler.removeCallbacks(this);
        }
    };

    private long elapsedRealtime;

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, shown as
     * "01:02:05". Hours are not capped at 24.
     */
    private String getTotalFormatTime(int totalSeconds) {
        int second = totalSeconds % 60;
        int minute = totalSeconds / 60 % 60;
        int hous = totalSeconds / 3600;

        return String.format("%02d:%02d:%02d", hous, minute, second);
    }

    /**
     * Posted only from initMap after locus is set, so locus is non-null here. It stops
     * rescheduling itself once a refresh brings an end time.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory && locus.getEndTime() == null) {
                // Adds the whole seconds elapsed since the timer started to the latest spendTime,
                // e.g. 100 plus 5000 ms gives 105, shown as "00:01:45".
                totalTimeText.setText(getTotalFormatTime((int) (locus.getSpendTime() + ((SystemClock.elapsedRealtime() - elapsedRealtime) / 1000))));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The first data fetch waits for the map to finish loading, so that initMap has a ready map to
     * draw on.
     */
    @Override
    public void onMapLoaded() {
        if (!isDestory)
            handler.post(locusDataRunnable);
    }
}
