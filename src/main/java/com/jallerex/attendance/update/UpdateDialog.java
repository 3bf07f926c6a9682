/*
 * Shows an app-update prompt and, when the user accepts, either opens the update URL in a web view
 * or downloads the APK with a progress dialog and then installs it. onCreateDialog reads the
 * "url", "mandatory", "version" and "content" arguments and fixes the target file; the OK button
 * calls goToDownload. goToDownload builds the progress dialog before it starts the download,
 * because the response handler writes into that dialog. The fields are shared between the dialog
 * setup, the button listeners and the asynchronous download callbacks.
 */
package com.jallerex.attendance.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.util.ProgressDialogBuilder;
import com.jallerex.attendance.util.ToastUtils;
import com.jallerex.attendance.widget.DialogViewHolder;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * The arguments bundle must hold "url"; onCreateDialog calls substring on it directly, so a
 * missing URL fails when the dialog is created.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * Created only on the APK path of goToDownload; onProgress and onFinish use it after the
     * prompt itself has been dismissed.
     */
    private ProgressDialog progressDialog;
    private Activity activity;
    private File apkFile;
    private String urlStr;
    /**
     * Stays null until a download starts, so the progress dialog's cancel button cancels requests
     * only after a handler has been created.
     */
    private BinaryHttpResponseHandler binaryHttpResponseHandler;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        boolean isMainActivity = activity instanceof MainActivity;
        urlStr = getArguments().getString("url");
        // The cache file is named after the last path segment of the URL, for example
        // ".../pkg/app-release.apk" gives "app-release.apk". The same URL always maps to the same
        // file.
        apkFile = new File(StorageUtils.getCacheDirectory(activity),
                urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length()));


        DialogUtils dialogUtils = new DialogUtils(activity, R.layout.layout_app_update_dialog, R.style.AppUpdateDialogTheme) {
            @Override
            public void convert(final DialogViewHolder holder) {
                View rightBtn = holder.getView(R.id.ok_btn);
                View leftBtn = holder.getView(R.id.close_btn);
                View parent = holder.getView(R.id.container);
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                // The container takes 70% of the screen height. For example, a 1920-pixel screen
                // gives a height of 1344.
                layoutParams.height = (int) (AppContext.screenHeight * 0.7f);
                parent.setLayoutParams(layoutParams);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is closed before goToDownload runs, so the progress dialog or
                        // web view replaces it rather than stacking on top of it.
                        cancelDialog();
                        goToDownload();
                    }
                });
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog();
                    }
                });
                // A "mandatory" value of "YES" in any letter case hides the close button, which
                // leaves OK as the only way out.
                if (StringUtils.equalsIgnoreCase(getArguments().getString("mandatory"), "YES")) {
                    leftBtn.setVisibility(View.GONE);
                }

                TextView versionTv = (TextView) holder.getView(R.id.title_text);
                TextView contentTv = (TextView) holder.getView(R.id.message_text);
                versionTv.setText(getResources().getString(R.string.app_android_newVersionHolder, getArguments().getString("version")));
                contentTv.setText(getArguments().getString("content"));
            }

            @Override
            protected boolean isDark() {
                // A dark dialog style is used whenever the host activity is not MainActivity.
                return !isMainActivity;
            }
        };

        return dialogUtils.fullScreen().getDialog();
    }

    /**
     * A URL that does not end in "apk" is treated as a web page and handed to BaseActivity. If the
     * host activity is not a BaseActivity, nothing happens.
     */
    private void goToDownload() {
        if (!urlStr.endsWith("apk")) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).toWebView(urlStr);
            }
        } else {
            progressDialog = ProgressDialogBuilder.getProgressDialog(getActivity());
            // Both the maximum and the progress values are whole megabytes, set in onProgress
            // below.
            progressDialog.setProgressNumberFormat("%1dM/%2dM");
            // "Run in background" only hides the progress dialog; the download keeps going and
            // onFinish still triggers the install.
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.app_android_runBg), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.app_com_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (binaryHttpResponseHandler != null) {
                        // This cancels every request the client has tagged with this activity, not
                        // just this download.
                        RemoteApiClient.client.cancelRequests(activity, true);
                    }
                    dialog.dismiss();
                }
            });
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(getString(R.string.app_com_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            final String downloadCancelText = getString(R.string.app_android_downloadCancel);
            final String errorDownloadText = getString(R.string.app_com_jsbridge_download);
            binaryHttpResponseHandler = new BinaryHttpResponseHandler() {
                // A maximum of 0 means the total size is not known yet. A download smaller than 1
                // MB keeps the maximum at 0, so it is recomputed on every progress call.
                int max = 0;
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    FileOutputStream fileOutputStream=null;
                    try {
                        fileOutputStream = new FileOutputStream(apkFile);
                        fileOutputStream.write(binaryData);
                    } catch (Exception e) {
                        ToastUtils.showShortToast(errorDownloadText);
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    if (max == 0) {
                        // The maximum is truncated to whole megabytes. For example, 25,165,824
                        // bytes gives 24, and any download under 1,048,576 bytes gives 0.
                        max = (int) (totalSize / 1024 / 1024);
                        progressDialog.setMax(max);
                    }
                    progressDialog.setProgress((int) (bytesWritten / 1024 / 1024));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    ToastUtils.showShortToast(errorDownloadText);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    ToastUtils.showShortToast(downloadCancelText);
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (apkFile.exists() && activity != null) {
                        AppUtils.installApp(apkFile);
                    }
                }
            };
            RemoteApiClient.download(activity, urlStr, binaryHttpResponseHandler);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        } else {
            if (getParentFragment() instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) getParentFragment()).onDismiss(dialog);
            }
        }
    }
}
