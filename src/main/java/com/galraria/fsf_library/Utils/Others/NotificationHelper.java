package com.galraria.fsf_library.Utils.Others;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows the app's system notifications: the result of a lane call and the geofence reminders.
 * Types: 0 = scheduled students found, 1 = no scheduled student, 2 = call sent / information,
 * 3 = call refused or failed (shown with high priority). Tapping a notification opens the app.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "lane_calls";
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(String title, String message, int type, int id) {
        show(title, message, type, id, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * As show, the notification opening the given intent (nothing when null).
     */
    public void show(String title, String message, int type, int id, Intent openApp) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        int icon = context.getApplicationInfo().icon;
        if (icon == 0)
            icon = android.R.drawable.ic_dialog_info;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setPriority(type == 3 ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT);

        if (openApp != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            builder.setContentIntent(PendingIntent.getActivity(context, id, openApp, flags));
        }

        manager.notify(id, builder.build());
    }
}
