package app.core.common;

import android.content.Context;

import com.solranor.fsfbase.util.AppConstants;

/**
 * Small shared helpers: the log tag, the colour lookup, the school-directory URL, preference
 * names and keys, and the server's session-expired code.
 */
public class AppUtils {

    public static String getLogTag() {
        return AppConstants.getLogTag();
    }

    public static int getColor(Context context, int colorRes) {
        return AppConstants.getColor(context, colorRes);
    }

    /**
     * The school directory: the lookup posts the school code here and gets the school's URL.
     */
    public static String getDirectoryUrl(Context context) {
        return ApiUrls.getServerHost() + "directory/";
    }

    public static String getPrefsName() {
        return "FSFPrefs";
    }

    public static String getBannerKey() {
        return "FSFBanner";
    }

    public static String getBannerTimeKey() {
        return "FSFBannerTime";
    }

    /**
     * The returnID the server gives when the session token is no longer valid.
     */
    public static int getSessionExpiredCode() {
        return AppConstants.getTokenErrorCode();
    }
}
