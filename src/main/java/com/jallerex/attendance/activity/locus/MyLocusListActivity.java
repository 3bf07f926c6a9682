/*
 * Lists the user's tracks for the most recent day and offers one button that starts or stops
 * recording. The button acts on unFinishedLocusId. If it is zero, confirming requests location
 * permission, asks the server to start a track and launches the recording service with the new id.
 * Otherwise it stops that track. Start, stop and broadcasts from other screens all refresh the
 * list, and each refresh also updates the button. On every resume, the server is asked about the
 * statistics permission, and on a match a header button leading to the statistics screen is shown.
 */
package com.jallerex.attendance.activity.locus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.bean.locus.MyLastDayLocus;
import com.jallerex.attendance.util.GPSUtils;
import com.jallerex.attendance.util.ModelPromise;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import butterknife.BindView;

public class MyLocusListActivity extends BaseLocusListActivity {
    /**
     * Sent to permissionCheck, and the header button appears only when the returned string
     * contains this code.
     */
    static final String PERMISSION_STATISTICS = "APP_LOCUS_REPORT";           //轨迹统计
    @BindView(R.id.patrol_btn)
    TextView patrolBtn;
    /**
     * Blocks a second start while a start request is in flight. It is set just before the server
     * call and cleared when that call finishes or fails.
     */
    protected boolean isStartLocusing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_locus_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setHeaderTitle(R.string.app_android_locusList);
        patrolBtn.setOnClickListener(this);

        // Both actions refresh the list the same way. LocusMapActivity sends locusUpdate after it
        // stops the track it is recording.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jallerex.attendance.agents.locusUpdate");
        intentFilter.addAction("com.jallerex.attendance.agents.locusUploadSuccess");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    //监听广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.jallerex.attendance.agents.locusUpdate":
                    listLocus(false);
                    break;
                case "com.jallerex.attendance.agents.locusUploadSuccess":
                    listLocus(false);
                    break;
            }
        }
    };

    @Override
    protected void onHeaderRightBtnClick(View v) {
        super.onHeaderRightBtnClick(v);
        startActivity(LocusStatisticsActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        List<String> codeList = new ArrayList<>();
        codeList.add(PERMISSION_STATISTICS);

        // A failed check is ignored, and nothing here hides the header button once it has been
        // shown.
        RemoteApiClient.permissionCheck(codeList, new RemoteApiClient.ResponseHandler<String>() {
            @Override
            public void onSuccess(String code) throws Exception {
                if (code != null && code.contains(PERMISSION_STATISTICS)) {
                    showRightTextBtn(R.string.app_com_home_patrol008);
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });


        // Clears the start guard on every resume, so a start can be attempted again after
        // returning to this screen.
        isStartLocusing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null && receiver != null)
            localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.patrol_btn:
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            // A zero id starts a new track, and any other value stops that id. The
                            // dialog message instead uses a value above zero to choose the stop
                            // wording.
                            if (unFinishedLocusId == 0) {
                                startLocus();
                            } else {
                                stopLocus(unFinishedLocusId);
                            }
                        }
                        dialogInterface.dismiss();
                    }
                };
                new AlertDialog.Builder(this).setMessage(getString(unFinishedLocusId > 0 ? R.string.app_com_home_patrol001 : R.string.app_com_locusStartConfirm)).setNegativeButton(R.string.app_com_cancel, listener).setPositiveButton(R.string.app_com_confirm, listener).show();
                break;
        }
    }

    private void stopLocus(final int locusId) {
        RemoteApiClient.locusStop(locusId, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The id is cleared before the destroyed check, so the stopped state is kept even
                // if the screen has gone.
                unFinishedLocusId = 0;
                if (isDestory) return;
                // The background service is stopped only when it is recording this same track.
                if (AppContext.getLocusId() == locusId) {
                    stopLocusService();
                }
                initParolBtn();
                listLocus();
            }

            @Override
            public void onFailure(String message) {
                showLongToast(message);
            }
        });
    }

    private void startLocus() {
        if (isStartLocusing) return;

        // When ModelPromise.isHuaWei() is true and location is off, the user is sent to the
        // location settings instead. Starting then needs another tap after returning.
        if (ModelPromise.isHuaWei() && !GPSUtils.isOpen(this)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.app_android_locationTip)
                    .setMessage(R.string.app_android_plsOpenLocationService)
                    .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GPSUtils.openGPSSetting(MyLocusListActivity.this);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            XXPermissions.with(this)
                    .constantRequest()
                    .permission(Permission.Group.LOCATION)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The guard is set only after permission is granted, so a denied
                            // request never blocks later attempts.
                            progressDialog.setMessage(getString(R.string.app_android_locusOpening));
                            progressDialog.show();
                            isStartLocusing = true;
                            RemoteApiClient.locusStart(new RemoteApiClient.ResponseHandler<Locus>() {
                                @Override
                                public void onSuccess(Locus locus) {
                                    if (isDestory) return;
                                    onFinally();
                                    // The new server id becomes the unfinished track, so the
                                    // button switches to stop before the service starts recording
                                    // that id.
                                    int locusId = locus.getId();
                                    unFinishedLocusId = locusId;
                                    initParolBtn();
                                    startLocusService(locusId);

                                    listLocus();
                                }

                                @Override
                                public void onFailure(String message) {
                                    showToast(message);
                                    onFinally();
                                }

                                private void onFinally() {
                                    progressDialog.dismiss();
                                    isStartLocusing = false;
                                }
                            });
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // Only when quick is true does it explain and open the app's
                            // permission settings. Otherwise, a denial does nothing here.
                            if (quick) {
                                showLongToast(R.string.app_android_notLocationPermission);
                                XXPermissions.gotoPermissionSettings(MyLocusListActivity.this, true);
                            }
                        }
                    });
        }
    }

    @Override
    protected void sendRequestListLocus() {
        RemoteApiClient.myLastDayLocusList(new RemoteApiClient.ResponseHandler<MyLastDayLocus>() {
            @Override
            public void onSuccess(MyLastDayLocus locusList) {
                // If the screen is gone, the base class finishing hook is skipped as well.
                if (isDestory) return;

                // A null result skips the list, button and title updates, but
                // onRequestCallbackFinally still runs on this path and on failure.
                if (locusList != null) {
                    List<Locus> list = locusList.getLocusList();
                    sendRequestListLocusCallback(list);
                    initParolBtn();

                    // The header shows the day the list belongs to, formatted with the
                    // app_com_MMdd pattern string.
                    setHeaderTitle(new DateTime(locusList.getTime()).toString(getString(R.string.app_com_MMdd)));
                }

                onRequestCallbackFinally();
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
                onRequestCallbackFinally();
            }
        });
    }

    /**
     * A positive unFinishedLocusId shows the stop text and background, and zero shows the start
     * ones. The null check skips the update if the button is not bound.
     */
    private void initParolBtn() {
        if (patrolBtn != null) {
            patrolBtn.setText(unFinishedLocusId > 0 ? R.string.app_com_home_patrol021 : R.string.app_com_home_patrol020);
            patrolBtn.setBackgroundResource(unFinishedLocusId > 0 ? R.drawable.bg_locus_stop_btn : R.drawable.bg_locus_start_btn);
        }
    }
}
