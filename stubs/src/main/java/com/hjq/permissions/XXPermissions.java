// Stand-in for the XXPermissions library: asks through Android's runtime permissions via a headless fragment.
package com.hjq.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(FragmentActivity activity) { this.activity = activity; }

    public static XXPermissions with(FragmentActivity activity) { return new XXPermissions(activity); }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    // asks again for what was denied until granted or denied for good
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public void request(OnPermission callback) {
        PermissionFragment f = new PermissionFragment();
        List<String> ask = new ArrayList<>();
        for (String p : permissions) (isHasPermission(activity, p) ? f.granted : ask).add(p);
        if (ask.isEmpty()) {
            callback.hasPermission(f.granted, true);
            return;
        }
        f.constant = constant;
        f.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(f, PermissionFragment.TAG).commitNowAllowingStateLoss();
        f.requestPermissions(ask.toArray(new String[0]), 1);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void gotoPermissionSettings(Context context) { gotoPermissionSettings(context, false); }

    public static void gotoPermissionSettings(Context context, boolean newTask) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // receives the system's answer and reports it to the callback
    public static class PermissionFragment extends Fragment {
        static final String TAG = "XXPermissions";
        final List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        boolean constant, quick;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            List<String> again = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                String p = permissions[i];
                if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(p);
                else if (!shouldShowRequestPermissionRationale(p)) { denied.add(p); quick = true; }
                else (constant ? again : denied).add(p);
            }
            if (!again.isEmpty()) {
                requestPermissions(again.toArray(new String[0]), 1);
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.noPermission(denied, quick);
        }
    }
}
