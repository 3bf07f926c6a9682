/*
 * Downloads a file handed over by a WebView on a background AsyncTask while a notification shows
 * progress. downloadStart derives a file name, drops a request whose name is already in flight,
 * picks a destination folder from the storage permission and starts a DownloadTask. The task
 * removes its name from taskTagSet when it ends, whether it succeeded or failed, and hands a
 * finished path ending in "apk" to the installer. One instance is kept per process, and the first
 * context given is used for notifications and strings.
 */
package com.jallerex.attendance.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallerex.attendance.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class WebViewDownloadManager {
    /**
     * Created on the first getInstance call; contexts passed later are ignored.
     */
    private static WebViewDownloadManager instance;

    private Context context;
    private NotificationManagerCompat notificationManagerCompat;

    private WebViewDownloadManager() {

    }

    /**
     * File names of downloads in progress, added on the calling thread in downloadStart and
     * removed in the task's finally block; duplicates are matched by name alone.
     */
    private Set<String> taskTagSet = new HashSet<>();

    private WebViewDownloadManager(Context context) {
        this.context = context;

        notificationManagerCompat = NotificationManagerCompat.from(context);
    }

    public static WebViewDownloadManager getInstance(Context context) {
        if (null == instance) {
            instance = new WebViewDownloadManager(context);
        }
        return instance;
    }

    /**
     * Combines the URL, the Content-Disposition header and the MIME type guessed from the URL's
     * extension.
     */
    public String guessFileName(String url, String contentDisposition) {
        return URLUtil.guessFileName(url, contentDisposition, getMIMEType(url));
    }

    /**
     * A second call for a name already in taskTagSet, such as report.pdf while it is still
     * loading, returns without effect. With the storage permission group granted the file goes to
     * the public Downloads folder, otherwise to the app-specific download directory.
     */
    public void downloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = guessFileName(url, contentDisposition);
        if (taskTagSet.contains(fileName)) {
            return;
        }
        taskTagSet.add(fileName);

        String destPath = null;
        if (XXPermissions.isHasPermission(Utils.getApp(), Permission.Group.STORAGE)){
            destPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + fileName;
        }else{
            destPath = PathUtils.getExternalAppDownloadPath() + File.separator + fileName;
        }

        new DownloadTask(fileName, contentLength).execute(url, destPath);
    }

    /**
     * Returns null when the URL has no extension or the extension has no known type, for example
     * ".../a.pdf" gives "pdf" and then "application/pdf".
     */
    private String getMIMEType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }


    class DownloadTask extends AsyncTask<String, Void, Void> {
        /**
         * Each task gets its own notification id, so parallel downloads update separate
         * notifications.
         */
        private int notifyId = new Random().nextInt();
        private String fileName;
        private NotificationCompat.Builder notifyBuilder;
        private long contentLength;
        private String url;
        private String destPath;

        public DownloadTask(String fileName, long contentLength) {
            this.fileName = fileName;
            this.contentLength = contentLength;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the builder exists before the loop
            // updates it; only-alert-once keeps each progress update from sounding again.
            notifyBuilder = new NotificationCompat.Builder(context, createChannelId())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(fileName + "  " + context.getString(R.string.app_com_downloading));
            ToastUtils.showShort("开始下载");
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the source URL and params[1] the destination path, as passed by
            // downloadStart; both are kept for onPostExecute.
            url = params[0];
            destPath = params[1];
            HttpURLConnection conn = null;
            OutputStream os = null;
            try {
                URL u = new URL(params[0]);
                conn = (HttpURLConnection) u.openConnection();
                // Connect and read each time out after 15 seconds, which surfaces as an
                // IOException handled below.
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                InputStream is = conn.getInputStream();
                os = new FileOutputStream(params[1]);
                byte[] buf = new byte[10240];
                int len;
                long readLen = 0;
                long lastUpdateTime = 0;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    readLen += len;
                    // Updates are throttled to one per second; lastUpdateTime starts at 0, so the
                    // first chunk always posts a notification.
                    if (System.currentTimeMillis() - lastUpdateTime >= 1000) {
                        lastUpdateTime = System.currentTimeMillis();
                        // Percent is computed in long arithmetic: with contentLength 2,000,000 and
                        // readLen 500,000 it is 500,000*100/2,000,000 = 25. A length of 0 or less
                        // shows an indeterminate bar.
                        notifyBuilder.setProgress(100, contentLength > 0 ? (int) (readLen * 100 / contentLength) : 0, contentLength <= 0);
                        notificationManagerCompat.notify(notifyId, notifyBuilder.build());
                    }
                }
                is.close();
                // Reusing notifyId replaces the progress notification with a completed one that
                // clears when tapped.
                notifyBuilder
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(), 0))
                        .setContentTitle(fileName + "  下载完成");
                notificationManagerCompat.notify(notifyId, notifyBuilder.build());
            } catch (IOException e) {
                notifyBuilder
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(), 0))
                        .setContentTitle(fileName + "  下载失败");
                notificationManagerCompat.notify(notifyId, notifyBuilder.build());
            } finally {
                // Clearing the name here lets the same file be requested again once this task has
                // ended.
                taskTagSet.remove(fileName);
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground and decides by the path suffix alone
            // whether to launch the package installer.
            if (destPath.endsWith("apk")) {
                AppUtils.installApp(destPath);
            }
        }
    }

    /**
     * Serves both as the notification channel id and as the id given to every notification
     * builder.
     */
    static final String CHANNEL_ID = "WebViewDownloadManager";

    /**
     * On API 26 and above, registers the channel on every call, and Android leaves an existing
     * channel with the same id in place; the channel name comes from
     * R.string.app_android_locationTip. Below API 26 only the id string is returned.
     */
    private String createChannelId() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_android_locationTip), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        return CHANNEL_ID;
    }
}
