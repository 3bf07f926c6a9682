/*
 * Checks the server for version reminds from a fragment with no view that checkForDialog adds to
 * an activity; the request starts in onAttach. The response is sorted into two lists. Unread
 * bulletins are broadcast to the main screen, and remind dialogs wait in a queue that
 * showNextDialog shows one at a time through a single UpdateDialog or BulletinDialog. A newer
 * upgrade tip is also broadcast with its version code. Read state is a boolean application setting
 * whose key is built from the remind's id, type and remind type.
 */
package com.jallerex.attendance.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.VersionCheckResult;
import com.jallerex.attendance.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UpdateChecker extends Fragment {
    public static final String TAG = UpdateChecker.class.getName();

    public static final String EXTRA_PARCELABLE_REMIND = "extra_parcelable_remind";

    private FragmentActivity context;
    private boolean daemon;     // true 在通知栏提示新版本, false 弹出版本更新对话框

    /**
     * Selects the "test" request mode, unless this is an agents build, and chooses the extra key
     * used in the version broadcast.
     */
    private boolean isTest = false;
    private BulletinDialog bulletinDialog;
    private UpdateDialog updateDialog;

    /**
     * A FIFO queue: showNextDialog always removes the head.
     */
    private List<VersionCheckResult.Remind> standByDialogList = new LinkedList<>();

    public UpdateChecker setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }

    public UpdateChecker setTest(boolean test) {
        this.isTest = test;
        return this;
    }

    public static void checkForDialog(FragmentActivity context) {
        UpdateChecker.checkForDialog(context, false);
    }

    public static void testCheckForDialog(FragmentActivity context) {
        UpdateChecker.checkForDialog(context, false, true);
    }

    public static void checkForDialog(FragmentActivity context, boolean daemon) {
        UpdateChecker.checkForDialog(context, daemon, false);
    }

    public static void checkForDialog(FragmentActivity context, boolean daemon, boolean test) {
        // Nothing looks up an existing fragment by TAG, so each call adds another checker that
        // sends its own request.
        context.getSupportFragmentManager()
                .beginTransaction()
                .add(new UpdateChecker()
                        .setDaemon(daemon)
                        .setTest(test), TAG)
                .commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context stays null if the host is not a FragmentActivity, and showDialog later depends
        // on it.
        if (context instanceof FragmentActivity) {
            this.context = (FragmentActivity) context;
        }
        // The request is sent as soon as the fragment is attached, so adding the fragment is
        // enough to start a check.
        checkForUpdates();
    }


    public void checkForUpdates() {
        RemoteApiClient.ResponseHandler<VersionCheckResult> callback = new RemoteApiClient.ResponseHandler<VersionCheckResult>() {

            @Override
            public void onSuccess(VersionCheckResult data) {
                // An answer that comes after the screen is gone is dropped; a re-created screen
                // attaches a new checker, which asks again.
                if (!isAdded()) return;
                List<VersionCheckResult.Remind> bulletinList = new ArrayList<>();
                List<VersionCheckResult.Remind> dialogList = new ArrayList<>();
                VersionCheckResult.Remind remind;
                for (int i = 0, len = data.getAllReminds().size(); i < len; i++) {
                    remind = data.getAllReminds().get(i);
                    String remindType = remind.getRemindType();
                    if ("tip".equals(remindType)) {
                        // For example, a tip upgrade with version code 105 goes into the bulletin
                        // list and, when not in daemon mode, into the dialog queue as well; with
                        // version code 104 it is left out of both.
                        if ("upgrade".equals(remind.getType()) && remind.getVersionCode() > 104) {
                            bulletinList.add(remind);
                            if (!daemon) {
                                dialogList.add(remind);
                            }
                        } else if ("bulletin".equals(remind.getType())) {
                            bulletinList.add(remind);
                        }
                    } else if ("force".equals(remindType) || "alert".equals(remindType) || "alertOnce".equals(remindType)) {
                        dialogList.add(remind);
                    }
                }

                if (bulletinList.size() > 0) {
                    ArrayList<VersionCheckResult.Remind> unReadBulletinList = new ArrayList<>();
                    String remindKey;
                    for (VersionCheckResult.Remind bulletin : bulletinList) {
                        remindKey = getRemindKey(bulletin);
                        // A bulletin counts as read once recordRemind has stored its key. The
                        // broadcast is still sent when every bulletin is read, but with an empty
                        // list.
                        if (!AppContext.getInstance().getBooleanApplicationSetting(remindKey, false)) {
                            unReadBulletinList.add(bulletin);
                        }
                    }
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
                    Intent intent = new Intent("com.jallerex.attendance.agents.mainBulletin");
                    intent.putExtra(EXTRA_PARCELABLE_REMIND, unReadBulletinList);
                    localBroadcastManager.sendBroadcast(intent);
                }


                if (dialogList.size() > 0) {
                    // Appended rather than replaced, so reminds from an earlier response that are
                    // still waiting stay ahead of these.
                    standByDialogList.addAll(dialogList);
                    showNextDialog();
                }

                // The upgrade remind is checked separately from the list, and its version code
                // goes out under a key that depends on isTest.
                if (data.getUpgradeRemind().getVersionCode() > 104
                        && "tip".equals(data.getUpgradeRemind().getRemindType())) {
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                    Intent intent = new Intent("com.jallerex.attendance.agents.versionUpdate");
                    intent.putExtra(isTest ? "last_test_version_code" : "last_version_code", data.getUpgradeRemind().getVersionCode());
                    localBroadcastManager.sendBroadcast(intent);
                }
                // Only an interactive check tells the user that the app is up to date.
                if (data.getUpgradeRemind().getVersionCode() <= 104) {
                    if (!daemon) {
                        ToastUtils.showShortToast(getString(R.string.app_android_lastVersion));
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (!daemon) {
                    ToastUtils.showShortToast(message);
                }
            }

        };
        // If the build is neither an agents build nor a test check, null is sent and the server
        // chooses the mode.
        String mode = null;
        if (VersionMode.isAgents) {
            mode = "agents";
        } else if (isTest) {
            mode = "test";
        }
        RemoteApiClient.versionCheck(mode, callback);
    }


    /**
     * Removes one remind and shows it, or moves on to the next one; each skip shortens the queue,
     * so the recursion ends.
     */
    public synchronized void showNextDialog() {
        if (standByDialogList.size() > 0) {
            final VersionCheckResult.Remind remind = standByDialogList.remove(0);
            if (!daemon && "bulletin".equals(remind.getType())) {
                showNextDialog();
            } else if (!daemon && "upgrade".equals(remind.getType()) && !"tip".equals(remind.getRemindType())) {
                showDialog(remind);
            } else if ("alertOnce".equals(remind.getRemindType()) || "alert".equals(remind.getRemindType()) && "bulletin".equals(remind.getType())) {
                String remindKey = getRemindKey(remind);
                if (AppContext.getInstance().getBooleanApplicationSetting(remindKey, false)) {
                    showNextDialog();
                } else {
                    // An alertOnce remind is recorded before it is shown, so it appears only once.
                    // An alert bulletin is not recorded here; it becomes read only through the
                    // BulletinDialog cancel button.
                    if (!("alert".equals(remind.getRemindType()) && "bulletin".equals(remind.getType()))) {
                        recordRemind(remind);
                    }
                    showDialog(remind);
                }
            } else {
                showDialog(remind);
            }

        }
    }

    /**
     * A single dialog instance is kept for each kind; after its first use, its existing arguments
     * bundle is overwritten in place, so setArguments is called only once for each instance.
     */
    private void showDialog(final VersionCheckResult.Remind remind) {
        if (updateDialog == null) {
            updateDialog = new UpdateDialog();
        }
        if (bulletinDialog == null) {
            bulletinDialog = new BulletinDialog();
        }
        if ("upgrade".equals(remind.getType())) {
            Bundle bundle;
            if (updateDialog.getArguments() == null) {
                bundle = new Bundle();
            } else {
                bundle = updateDialog.getArguments();
            }
            bundle.putString("content", remind.getContent());
            bundle.putString("url", remind.getDownloadUrl());
            bundle.putString("version", remind.getVersion());
            // Only a force remind is marked mandatory.
            bundle.putString("mandatory", "force".equals(remind.getRemindType()) ? "YES" : "NO");

            if (updateDialog.getArguments() == null) {
                updateDialog.setArguments(bundle);
            }
            // Not cancelable, so the back key and taps outside the dialog do not dismiss it.
            updateDialog.setCancelable(false);
            updateDialog.show(context.getSupportFragmentManager(), null);
        } else if ("bulletin".equals(remind.getType())) {
            Bundle bundle;
            if (bulletinDialog.getArguments() == null) {
                bundle = new Bundle();
            } else {
                bundle = bulletinDialog.getArguments();
            }
            bundle.putParcelable(UpdateChecker.EXTRA_PARCELABLE_REMIND, remind);

            if (bulletinDialog.getArguments() == null) {
                bulletinDialog.setArguments(bundle);
            }
            bulletinDialog.setCancelable(false);
            bulletinDialog.show(context.getSupportFragmentManager(), null);
        }
    }

    private static String getRemindKey(VersionCheckResult.Remind remind) {
        // For example, id 7 with type bulletin and remind type alert gives the key
        // "7_bulletin_alert".
        return remind.getId() + "_" + remind.getType() + "_" + remind.getRemindType();
    }

    public static void recordRemind(VersionCheckResult.Remind remind) {
        String remindKey = getRemindKey(remind);
        // The stored flag is read by the unread bulletin filter and by the alertOnce check in
        // showNextDialog.
        AppContext.getInstance().setBooleanApplicationSetting(remindKey, true);
    }

}
