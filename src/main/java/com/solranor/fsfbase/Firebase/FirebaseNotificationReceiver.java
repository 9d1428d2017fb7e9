package com.solranor.fsfbase.Firebase;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.push.PushMessaging;

import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.DataSync;

import java.util.Map;

/**
 * Push notifications: registers the device (its push token is kept under
 * AppConstants.getPushTokenKey() and sent with the login) and shows each message received as a
 * notification that opens Login with the message's "tpNotificacao".
 * Message fields: "title", "body", "tpNotificacao".
 */
public class FirebaseNotificationReceiver implements PushMessaging.Receiver {
    private static final String CHANNEL_ID = "school_notices";
    private final Context context;

    private FirebaseNotificationReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initialize(Activity activity) {
        PushMessaging.register(activity, new FirebaseNotificationReceiver(activity));
    }

    @Override
    public void onNewToken(String token) {
        new DataSync().saveValue(token, AppConstants.getPushTokenKey(), context);
    }

    @Override
    public void onMessageReceived(Context context, Map<String, String> data) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String title = data.containsKey("title") ? data.get("title") : "";
        String body = data.containsKey("body") ? data.get("body") : "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The launcher activity is Login.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.putExtra("tpNotificacao", Integer.parseInt(data.get("tpNotificacao")));
        } catch (NumberFormatException e) {
            intent.putExtra("tpNotificacao", 0);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

        int icon = context.getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.ic_dialog_info;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        manager.notify(id, builder.build());
    }
}
