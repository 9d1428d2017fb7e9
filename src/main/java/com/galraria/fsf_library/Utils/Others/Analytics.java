package com.galraria.fsf_library.Utils.Others;

import android.content.Context;

import app.core.common.AppLogger;
import app.core.common.AppUtils;

/**
 * Usage events (name, category, label). No analytics service is linked into the app, so each
 * event goes to the app's log.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void logEvent(Context context, String event, String category, String label) {
        AppLogger.log(AppUtils.getLogTag(), "Event " + event + " | " + category + " | " + label);
    }
}
