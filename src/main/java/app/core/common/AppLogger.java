package app.core.common;

import android.util.Log;

import app.calling.AppConstants;

/**
 * The app's log: every message goes to the Android log under the given tag while logging is on
 * (AppConstants.loggingEnabled).
 */
public class AppLogger {

    public static void log(String tag, String message) {
        if (AppConstants.loggingEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
