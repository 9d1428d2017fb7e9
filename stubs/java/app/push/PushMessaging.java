// Stand-in for the push-messaging client (Firebase Cloud Messaging), which needs Google services
// and can't run here. Written from its one caller, FirebaseNotificationReceiver: registering gives
// this device's push token, and a message sent to the device reaches the registered receiver.
package app.push;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

public final class PushMessaging {

    /** What the app hears from the push service. */
    public interface Receiver {
        void onNewToken(String token);

        void onMessageReceived(Context context, Map<String, String> data);
    }

    private static Receiver receiver;
    private static Context appContext;
    private static String token;

    private PushMessaging() {
    }

    /** Registers the device; the receiver gets the device's token (the same one on each call). */
    public static void register(Context context, Receiver newReceiver) {
        appContext = context.getApplicationContext();
        receiver = newReceiver;
        if (token == null) {
            token = "push-" + UUID.randomUUID();
        }
        receiver.onNewToken(token);
    }

    /** Delivers a message with the given data fields, as the push service does. */
    public static void deliver(Map<String, String> data) {
        if (receiver != null) {
            receiver.onMessageReceived(appContext, data);
        }
    }
}
