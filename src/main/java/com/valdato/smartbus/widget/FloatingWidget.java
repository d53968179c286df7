package com.valdato.smartbus.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Posts a push message as a notification with a custom view, under one notification id.
 */
public class FloatingWidget {
    private static final String CHANNEL_ID = "smartbus_push";
    public NotificationManager notificationManager;
    private final Context context;
    private final int notifyId;

    public FloatingWidget(Context context, int notifyId) {
        this.context = context;
        this.notifyId = notifyId;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * @param sound   play the default sound
     * @param vibrate vibrate
     * @param ongoing keep the notification until the app clears it
     */
    public void notify_customview(RemoteViews view, PendingIntent intent, int smallIcon, String ticker,
                                  boolean sound, boolean vibrate, boolean ongoing) {
        int defaults = Notification.DEFAULT_LIGHTS;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setTicker(ticker)
                .setContent(view)
                .setContentIntent(intent)
                .setDefaults(defaults)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setWhen(System.currentTimeMillis())
                .build();
        notificationManager.notify(notifyId, notification);
    }
}
