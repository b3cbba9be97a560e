/*
 * Broadcast receiver that turns an alarm fired by NotificationScheduler into a system
 * notification. It reads the id, title, text and large-icon resource from the intent extras under
 * the KEY_ constants, and a tap on the notification opens LoadingActivity.
 */
package com.tordalix.donaldcoins.common.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.LoadingActivity;

public class LocalNotificationPublisher extends BroadcastReceiver {
    /**
     * Extra keys shared with NotificationScheduler, which writes them into the broadcast intent.
     */
    public static String KEY_ID = "NOTIFICATION_ID";
    public static String KEY_TITLE = "NOTIFICATION_TITLE";
    public static String KEY_CONTENT = "NOTIFICATION_CONTENT";
    public static String KEY_LARGE_ICON_RES_ID = "NOTIFICATION_LARGE_ICON_RES_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intentMain = new Intent(context, LoadingActivity.class);
        String title = intent.getStringExtra(KEY_TITLE);
        String content = intent.getStringExtra(KEY_CONTENT);
        int largeIconResId = intent.getIntExtra(KEY_LARGE_ICON_RES_ID, 0);
        // DEFAULT_ALL turns on the default sound, vibration and lights; auto-cancel removes the
        // notification once it is tapped.
        Notification n = new NotificationCompat.Builder(context)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(context, 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconResId))
                .build();
        // A missing id falls back to 0; posting with an id already on screen replaces that
        // notification.
        notificationManager.notify(intent.getIntExtra(KEY_ID, 0), n);
    }
}
