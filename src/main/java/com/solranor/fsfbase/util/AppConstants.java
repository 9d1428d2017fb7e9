package com.solranor.fsfbase.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Keys of the values DataSync keeps, the log tag, the colour lookup and the server's token-error
 * code.
 */
public class AppConstants {

    public static String getLogTag() {
        return "FSF";
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String getTokenKey() {
        return "FSFToken";
    }

    public static String getUserDataKey() {
        return "FSFUserData";
    }

    public static String getServerUrlKey() {
        return "FSFServerURL";
    }

    public static String getUrlUpdatedKey() {
        return "FSFServerURLUpdated";
    }

    public static String getSchoolCodeKey() {
        return "FSFSchoolCodeKey";
    }

    public static String getLoginTypeKey() {
        return "FSFLoginType";
    }

    public static String getSchoolNameKey() {
        return "FSFSchoolName";
    }

    public static String getPushTokenKey() {
        return "FSFPushToken";
    }

    public static String getTimestampKey() {
        return "FSFTimestamp";
    }

    public static String getConfigurationKey() {
        return "FSFConfiguration";
    }

    public static String getSettingValueKey() {
        return "FSFSettingValue";
    }

    /**
     * The server answers a missing or expired token with this code (HTTP 401).
     */
    public static int getTokenErrorCode() {
        return -3;
    }
}
