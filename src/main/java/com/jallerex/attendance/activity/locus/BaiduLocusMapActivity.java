/*
 * Shows one recorded track on a Baidu map, with its distance, its running or final time, and a
 * button that stops a track still in progress. Once the map reports it has loaded,
 * locusDataRunnable fetches the track every 30 seconds until it has an end time; an upload-success
 * broadcast also triggers a fetch. Each successful fetch stores the result in locus and calls
 * initMap, which redraws the start and end markers and the polyline. The first fetch of an
 * unfinished track starts timeRunnable, a once-a-second clock built from the server's spent time
 * plus local elapsed time. onDestroy removes both runnables, unregisters the receiver and nulls
 * map, and late fetch results check map and isDestory before touching anything.
 */
package com.jallerex.attendance.activity.locus;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseBaiduMapActivity;
import com.jallerex.attendance.bean.locus.Gps;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocusMapActivity extends BaseBaiduMapActivity implements BaiduMap.OnMapLoadedCallback {
    TextView patrolBtn;
    TextView kmTextView;
    TextView totalTimeText;

    private int locusId;

    private Locus locus;

    private LatLngBounds latLngBounds;

    private long elapsedRealtime;

    private boolean isFirst = false;

    /**
     * Refreshes the track each time the upload-success action arrives; it is registered in init
     * and unregistered in onDestroy, so it only fires while the activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.jallerex.attendance.agents.locusUploadSuccess":
                    getLocusData();
                    break;
            }
        }
    };

    /**
     * Polling loop: each run fetches the track and reschedules itself 30 seconds later. It stops
     * once the screen is destroyed or the last stored track has an end time. Because locus holds
     * the previous result, polling ends one cycle after the track finishes.
     */
    private Runnable locusDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory && (locus == null || locus.getEndTime() == null)) {
                getLocusData();
                handler.postDelayed(this, 30 * 1000);
            } else {
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Ticks every second while the track has no end time, showing spendTime plus the seconds since
     * elapsedRealtime was captured; e.g. spendTime 120 with 5000 ms elapsed gives 125 seconds,
     * shown as 00:02:05.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestory) {
                if (locus.getEndTime() == null) {
                    totalTimeText.setText(getTotalFormatTime((int) (locus.getSpendTime() + (SystemClock.elapsedRealtime() - elapsedRealtime) / 1000)));
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setHeaderTitle(R.string.app_android_locus);
        // A missing or non-positive id closes the screen at once, before any listener or receiver
        // is set up.
        locusId = getIntent().getIntExtra("id", 0);
        if (locusId <= 0) {
            finish();
            return;
        }
        try {
            // Failures to load the custom font are ignored, leaving the default typeface.
            kmTextView.setTypeface(FontUtils.getLocusKmTypeFace(this));
        } catch (Exception e) {
        }
        patrolBtn.setOnClickListener(this);
        map.setOnMapLoadedCallback(this);

        IntentFilter intentFilter = new IntentFilter("com.jallerex.attendance.agents.locusUploadSuccess");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected boolean isLayoutFullScreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_locus_map;
    }

    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }

        // Both runnables reschedule themselves, so they are removed here to stop the loops from
        // outliving the activity.
        handler.removeCallbacks(locusDataRunnable);
        handler.removeCallbacks(timeRunnable);
        map.setOnMapLoadedCallback(null);
        map = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.patrol_btn) {
            DialogInterface.OnClickListener linstener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        stopLocus();
                    }
                    dialog.dismiss();
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.app_com_home_patrol001))
                    .setPositiveButton(R.string.app_com_confirm, linstener)
                    .setNegativeButton(R.string.app_com_cancel, linstener)
                    .show();
        }
    }

    private void stopLocus() {
        // After a successful stop, the local service is stopped and the update broadcast is sent
        // only when this track is the app's current one. The button is hidden and the track is
        // fetched again in either case, so the screen shows the end time.
        RemoteApiClient.locusStop(locusId, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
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
                // The response can arrive after onDestroy has nulled map, so a late result is
                // dropped.
                if (map == null || isDestory)
                    return;
                BaiduLocusMapActivity.this.locus = locus;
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
        // Every fetch clears the map and rebuilds all overlays from the new point list.
        map.clear();
        if (locus.getGpsList() == null || locus.getGpsList().isEmpty()) {
            showToast(R.string.app_android_locusListEmpty);
        }
        if (locus.getEndTime() == null) {
            // isFirst keeps the clock baseline and timeRunnable from being restarted by later
            // fetches of the same running track.
            if (!isFirst) {
                isFirst = true;
                elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(timeRunnable);
            }
        } else {
            totalTimeText.setText(getTotalFormatTime(locus.getSpendTime()));
        }
        kmTextView.setVisibility(View.VISIBLE);
        // Meters are truncated to an int, then shown as kilometres with two decimals, e.g. 1234 m
        // gives "1.23".
        kmTextView.setText(String.format("%.2f", locus.getMeter().intValue() / 1000d));
        patrolBtn.setVisibility(locus.getEndTime() != null ? View.GONE : View.VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Gps> mGpsList = locus.getGpsList();
                // An empty or missing point list was already reported by a toast, so nothing is
                // drawn.
                if (mGpsList == null || mGpsList.isEmpty()) {
                    return;
                }
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                PolylineOptions polylineOptions = new PolylineOptions();
                LatLng pre = null;
                List<LatLng> pointList = new ArrayList<>();
                for (Gps gps : mGpsList) {
                    LatLng point = new LatLng(gps.getLatitude(), gps.getLongitude());
                    // Only consecutive repeats of a position are skipped, so the line never has
                    // zero-length segments. The first point is always kept, so pointList has at
                    // least one entry for the markers below.
                    if (pre == null || !point.equals(pre)) {
                        builder.include(point);
                        pre = point;
                        pointList.add(pre);
                    }
                }
                polylineOptions.points(pointList);
                polylineOptions.width(10);
                polylineOptions.color(Color.parseColor("#FF62C917"));

                MarkerOptions markerOption = new MarkerOptions();
                markerOption.flat(true);
                // Both markers share these options; position and icon are set on each marker after
                // it is added. The end icon differs for a running track and a finished one.
                markerOption.anchor(0.5f, 0.82222223f);
                List<LatLng> points = polylineOptions.getPoints();
                Marker startMarker = (Marker) map.addOverlay(markerOption);
                startMarker.setPosition(points.get(0));
                startMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locus_start));

                Marker endMarker = (Marker) map.addOverlay(markerOption);
                endMarker.setPosition(points.get(points.size() - 1));
                endMarker.setIcon(BitmapDescriptorFactory.fromResource(null == locus.getEndTime() ? R.drawable.ic_locus_running : R.drawable.ic_locus_end));
                map.addOverlay(polylineOptions);
                // The camera is fitted to the track only on the first draw, so later polls do not
                // move the view the user has panned or zoomed.
                if (latLngBounds == null) {
                    latLngBounds = builder.build();
                    int padding = getResources().getDimensionPixelSize(R.dimen.locus_map_padding);
                    map.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(latLngBounds, padding, padding));
                }
            }
        });
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds; e.g. 3725 gives
     * 01:02:05. Hours are not wrapped at 24.
     */
    private String getTotalFormatTime(int second) {
        int seconds = second % 60;
        int mins = second / 60 % 60;
        int hours = second / 3600;
        return String.format("%02d:%02d:%02d", hours, mins, seconds);
    }

    @Override
    public void onMapLoaded() {
        if(!isDestory) {
            handler.post(locusDataRunnable);
        }
    }
}
