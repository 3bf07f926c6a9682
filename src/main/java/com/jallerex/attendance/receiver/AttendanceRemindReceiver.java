/*
 * Shows a high-priority reminder notification built from the "title" and "content" string extras
 * of the received broadcast. Tapping it opens MainActivity, and the notification cancels itself on
 * tap.
 */
package com.jallerex.attendance.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.main.MainActivity;

import org.apache.commons.lang3.StringUtils;

public class AttendanceRemindReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "AttendanceRemindReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        // If either extra is missing, empty or only whitespace, nothing is shown at all.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent msgIntent = new Intent(context, MainActivity.class);
        // Request code 0 and flags 0 mean every reminder shares one PendingIntent for MainActivity
        // with no extras of its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, msgIntent, 0);
        // The sound is a raw resource of this package, addressed by a fixed numeric id, not by an
        // R constant.
        Uri defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131689491");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSound(defaultUri)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setFullScreenIntent(null, true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // The fixed id 10 means each new reminder replaces the one still showing instead of
        // stacking up.
        notificationManager.notify(10, builder.build());
    }

}
