package com.solranor.fsfbase.Firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.push.PushMessaging;

import com.galraria.fsf_library.Utils.Others.NotificationHelper;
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
        String title = data.containsKey("title") ? data.get("title") : "";
        String body = data.containsKey("body") ? data.get("body") : "";
        int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
        new NotificationHelper(context).show(title, body, 2, id, intent);
    }
}
