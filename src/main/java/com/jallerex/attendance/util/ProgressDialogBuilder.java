/*
 * Creates indeterminate progress dialogs, using the app's alert dialog theme on Lollipop and later
 * and the default theme before that.
 */
package com.jallerex.attendance.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.jallerex.attendance.R;

public class ProgressDialogBuilder {
    /**
     * Shows the dialog immediately and returns it, so the caller keeps the reference needed to
     * dismiss it.
     */
    public static ProgressDialog show(Context context, String message) {
        ProgressDialog progressDialog = getProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog getProgressDialog(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new ProgressDialog(context, R.style.AppTheme_Alert_Dialog);
        } else {
            return new ProgressDialog(context);
        }
    }
}
