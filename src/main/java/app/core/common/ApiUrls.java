package app.core.common;

import android.content.Context;

import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.DataSync;

/**
 * Where the servers are. The host of the school servers is a setting (system property
 * "fsf.server.url"); each school's API lives under its own base URL, which ends with "/" so
 * callers append "v1/...".
 */
public class ApiUrls {

    private static final String DEFAULT_SERVER_HOST = "https://api.service.example/";

    private static String schoolUrl;

    /**
     * The host of the school servers, ending with "/".
     */
    public static String getServerHost() {
        return System.getProperty("fsf.server.url", DEFAULT_SERVER_HOST);
    }

    /**
     * The school's base URL: the one found by the school lookup, else the server URL saved at
     * the start; "" when neither is known.
     */
    public static String getBaseUrl(Context context) {
        if (schoolUrl != null && !schoolUrl.equals("")) {
            return schoolUrl;
        }
        return new DataSync().getValue(AppConstants.getServerUrlKey(), context);
    }

    public static void saveSchoolUrl(String url) {
        schoolUrl = url;
    }

    // Menu sections (agenda, bulletins, school bus, QR codes), under the school's base URL.
    public static final String SCHEDULE_MONTH = "v1/schedule/getMonthSchedule";
    public static final String BULLETINS = "v1/bulletin/getBulletins";
    public static final String SCHOOL_BUS_TRAVELS = "v1/schoolBus/getTravels";
    public static final String QR_CODE_USER = "v1/qrCode/getUserQrCode";
    public static final String QR_CODE_READ = "v1/qrCode/readQrCode";

    // History: a student's exit records, under the school's base URL.
    public static final String EXIT_RECORDS = "v1/student/getExitRecords";
}
