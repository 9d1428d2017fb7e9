package app.core.common;

import android.content.Context;
import android.util.Log;

import app.calling.AppConstants;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /**
     * Logs the message and appends it to today's log file of that kind ("yyyy-MM-dd_<kind>.log"
     * in the app's files), the logs the error-log sender uploads.
     */
    public static void logToFile(Context context, String kind, String message) {
        log(AppUtils.getLogTag(), message);
        Date now = new Date();
        String fileName = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + "_" + kind + ".log";
        String line = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now) + " " + message + "\n";
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE | Context.MODE_APPEND)) {
            out.write(line.getBytes("UTF-8"));
        } catch (Exception e) {
            log(AppUtils.getLogTag(), "Log file error = " + e);
        }
    }
}
