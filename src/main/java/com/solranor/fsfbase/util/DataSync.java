package com.solranor.fsfbase.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored values of the app: single values under the keys of AppConstants, and values kept in
 * named preference files (such as "loadInfo").
 */
public class DataSync {
    private static final String DATA_FILE = "FSFData";

    public void saveValue(String value, String key, Context context) {
        context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The value saved under the key, "" when none was saved.
     */
    public String getValue(String key, Context context) {
        return context.getSharedPreferences(DATA_FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public String getPreference(Context context, String prefsName, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public void savePreference(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
