/*
 * Resolves a school code to a school API address and then logs a guardian in against that address,
 * reporting each outcome through SchoolLoginListener. A caller uses findSchool to fetch the
 * address from the directory, or checkSchoolCode to reuse a saved code and address; login then
 * posts credentials to that address. restoreSession reloads the saved pair and logs in again with
 * the session's stored values. Both requests go through HttpRequest with parallel value and key
 * lists and answer asynchronously in its callbacks. schoolCode and schoolUrl are shared between
 * these steps and are written to preferences only after a successful login.
 */
package app.school.login;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.errorlog.ErrorLogSender;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.remote.BannerRemote;
import app.calling.CallFlowController;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetLoginJson;
import com.galraria.fsf_library.Beans.Gson.GetSchoolJson;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.galraria.fsf_library.Utils.Others.Analytics;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SchoolLogin{

    /**
     * Set only by checkSchoolCode and restoreSession, never by findSchool, so a login after
     * findSchool alone persists whatever this field last held.
     */
    private String schoolCode;
    /**
     * Base address for the login request; set by findSchool on a hit, by checkSchoolCode on a
     * match and by restoreSession.
     */
    private String schoolUrl;
    private SchoolLoginListener listener;
    private final Activity activity;

    public SchoolLogin(Activity activity){
        this.activity = activity;
    }
    /**
     * Each char is XORed with the low 16 bits of key, so applying it twice with the same key
     * restores the input; with key 43, 'a' (97) becomes 'J' (74).
     */
    private String xorString(String value, int key) {
        StringBuilder result = new StringBuilder();
        for (int a = 0; a < value.length(); a++) {
            char character = value.charAt(a);
            character = (char) (character ^ key);
            result.append(character);
        }
        return result.toString();
    }
    // Reverses "document|partnerId|requestDate", XORs every char with the key and Base64-encodes the result
    private String buildAccessToken(String partnerId,String guardianDocument,String requestDate,int xorKey){
        // Stays empty if encoding throws, and login still sends that empty token.
        String accessToken = "";
        try{
            String plainToken = guardianDocument + "|" + partnerId + "|" + requestDate;
            StringBuilder reversedToken = new StringBuilder();
            // Walks from the last char back, so "ab|12|x" becomes "x|21|ba".
            for (int i = plainToken.length() - 1; i >= 0; i--) {
                reversedToken.append(plainToken.charAt(i));
            }
            String xoredToken = xorString(reversedToken.toString(), xorKey);
            // XORed chars above 127 take more than one UTF-8 byte, so the byte count can exceed
            // the char count.
            byte[] tokenBytes = xoredToken.getBytes("UTF-8");
            // DEFAULT flags wrap long output with line breaks and end it with a newline.
            accessToken = Base64.encodeToString(tokenBytes, Base64.DEFAULT);
        } catch (Exception e) {
            AppLogger.log(AppUtils.getLogTag(), e.toString());
        }
        return accessToken;
    }

    /**
     * Posts the code plus fixed fields to the directory URL; values and keys are parallel lists,
     * so entry i of one must stay at index i of the other.
     */
    public void findSchool(Context context,String schoolCode){
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();

        String urlBase = AppUtils.getDirectoryUrl(context);

        values.add(schoolCode);
        keys.add("codEscola");

        values.add("4");
        keys.add("tipo");

        values.add("0");
        keys.add("page");

        values.add("0");
        keys.add("soCel");

        values.add("8000");
        keys.add("appVersion");

        values.add("1");
        keys.add("showTestSchools");

        values.add("0");
        keys.add("tipoCustomizacao");

        HttpRequest httpRequest = new HttpRequest(context);

        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(),"Connection Start!");
            }

            @Override
            public void onSuccess(String response) {
                GetSchoolJson getSchoolJson = new Gson().fromJson(response, GetSchoolJson.class);
                // idRetorno 0 means the school exists; any other value is reported as error type
                // 1, code 1.
                if(getSchoolJson.getRetorno().getInfoRetorno().getIdRetorno() == 0){
                    // The URL save and the onSchoolFound callback both sit inside this check, so
                    // with no listener set schoolUrl is left unchanged.
                    if(listener!=null) {
                        schoolUrl = getSchoolJson.getRetorno().getInformacao().getEndereco();
                        ApiUrls.saveSchoolUrl(schoolUrl);
                        listener.onSchoolFound();
                    }
                }
                else {
                    if(listener!=null)
                        listener.onLoginError(1,1,"School Code Not found");
                }
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                // Connection failures use error type 1, code 2, and pass Volley's message, which
                // can be null.
                if(listener!=null)
                    listener.onLoginError(1,2,error.getMessage());
            }
        });

        httpRequest.post(urlBase,values,keys);
    }

    /**
     * Returns true only when the code equals the saved FSFSchoolCode and a non-empty FSFSchoolURL
     * is saved. An empty code with nothing saved matches the default "" but then fails the URL
     * check. The code is stored in every case, and on a match the saved URL also becomes current.
     */
    public boolean checkSchoolCode(String schoolCode){
        BannerRemote bannerRemote = new BannerRemote();
        this.schoolCode = schoolCode;
        String schoolCodePreference = bannerRemote.getString(activity, AppUtils.getPrefsName(), "FSFSchoolCode", "");
        if(!schoolCodePreference.equals(schoolCode))
            return false;
        else{
            schoolUrl = bannerRemote.getString(activity, AppUtils.getPrefsName(), "FSFSchoolURL", "");
            ApiUrls.saveSchoolUrl(schoolUrl);
            return !schoolUrl.equals("");
        }
    }

    /**
     * Reads both saved values before login so the request targets the saved address; AppSession
     * must already hold a user, since its document is read here, and the session token goes in the
     * gcm slot.
     */
    public void restoreSession(){
        BannerRemote bannerRemote = new BannerRemote();
        schoolUrl = bannerRemote.getString(activity, AppUtils.getPrefsName(), "FSFSchoolURL", "");
        schoolCode = bannerRemote.getString(activity, AppUtils.getPrefsName(), "FSFSchoolCode", "");
        login(AppSession.getInstance().getUser().getGuardianDocument(), AppSession.getInstance().getPartnerId(), AppSession.getInstance().getToken());
    }

    /**
     * The request date is built once and used both as requestDate and inside the access token, so
     * both carry the same second-resolution timestamp.
     */
    public void login(String guardianDocument, String partnerId, String gcmKey){
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",Locale.US);
        String date = sdf.format(Calendar.getInstance().getTime());
        values.add(date);
        keys.add("requestDate");

        // The token is rebuilt on each call from the date string sent below, so its value changes
        // every second.
        String accessToken = buildAccessToken(partnerId,guardianDocument,date,43);

        values.add(accessToken);
        keys.add("accessToken");

        values.add(guardianDocument);
        keys.add("document");

        values.add(partnerId);
        keys.add("partnerID");

        AppLogger.log(AppUtils.getLogTag(), "TOKEN =  " + gcmKey);

        values.add(gcmKey);
        keys.add("gcm");

        values.add(Locale.getDefault().toString());
        keys.add("locale");

        values.add("0");
        keys.add("deviceType");

        Analytics.getInstance().logEvent(activity.getApplicationContext(), "Token", "uiAction", "Login");

        // schoolUrl must be set before this call, by findSchool, checkSchoolCode or
        // restoreSession, and must end with a separator, since the path is appended directly.
        String url = schoolUrl + "v1/user/sdkLogin";
        AppLogger.log(AppUtils.getLogTag(),"URL = " + url);
        HttpRequest httpRequest = new HttpRequest(activity);

        httpRequest.setListener(new HttpRequest.ResponseListener() {

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(),"Connection Start!");
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                GetLoginJson getLoginJson = new GsonBuilder()
                        .registerTypeAdapterFactory(new PostProcessingEnabler())
                        .create()
                        .fromJson(response, GetLoginJson.class);
                AppLogger.log(AppUtils.getLogTag(), getLoginJson.getInfoReturn().getReturnID() +" "+getLoginJson.getInfoReturn().getReturnDescr());
                // The document name is stored before the return code is checked, so it is updated
                // even on a failed login that still returns user data.
                if(getLoginJson.getUserBeans() != null) {
                    getLoginJson.getUserBeans().setWaitingArea(getLoginJson.getUserBeans().getWaitingArea());
                    Log.v("TEste", String.valueOf(getLoginJson.getUserBeans().getSettings().getDocument_name()));
                    AppSession.getInstance().setDocumentName(getLoginJson.getUserBeans().getSettings().getDocument_name());
                }
                // A negative returnID is a server-side failure, passed on as error type 2 with the
                // server's code and text; zero and positive values count as success.
                if(getLoginJson.getInfoReturn().getReturnID() < 0){
                    if (listener != null) {
                        listener.onLoginError(2, getLoginJson.getInfoReturn().getReturnID(), getLoginJson.getInfoReturn().getReturnDescr());
                    }
                }
                else{
                    // saveUser must run before the later AppSession.getUser() calls, which read
                    // the user saved here; only after it are the code and URL persisted for
                    // checkSchoolCode and restoreSession.
                    AppSession.getInstance().saveUser(activity,getLoginJson.getUserBeans());
                    BannerRemote bannerRemote = new BannerRemote();
                    bannerRemote.putString(activity, AppUtils.getPrefsName(), "FSFSchoolCode", schoolCode);
                    bannerRemote.putString(activity, AppUtils.getPrefsName(), "FSFSchoolURL", schoolUrl);
                    // Logs are sent when the server sets sendLogs to 1 or when CallFlowController
                    // has a pending request, and the pending flag is cleared right after sending
                    // starts.
                    if(getLoginJson.getUserBeans() != null && (getLoginJson.getUserBeans().getSendLogs() == 1 || CallFlowController.isPending())) {
                        ErrorLogSender sender = new ErrorLogSender(activity);
                        sender.sendLogs();
                        CallFlowController.resetPending();
                    }
                    AppSession.getInstance().getUser().getTexts().checkEmptyText(activity);
                    GeofenceHelper helper = new GeofenceHelper(activity.getApplicationContext());
                    // Geofencing is set up only when isCovidFree is 0.
                    if(AppSession.getInstance().getUser().getSettings().getIsCovidFree()==0) {
                        helper.setupGeofence(AppSession.getInstance().getUser());
                    }
                    if(listener!=null)
                        listener.onLoginSuccess();
                }
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                // HTTP failures use error type 2, code 2.
                if(listener!=null)
                    listener.onLoginError(2,2,error.getMessage());
            }
        });

        httpRequest.post(url,values,keys);
    }

    public void setListener(SchoolLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks fire from the HTTP response handlers and are skipped when no listener is set.
     */
    public interface SchoolLoginListener{
        /**
         * Executed when school is found (school code is valid)
         */
        void onSchoolFound();

        /**
         * Executed when login is success
         */
        void onLoginSuccess();

        /**
         * Executed on any error in the school lookup or the login
         * @param errorType is 1 if error is in School method and 2 if is in login method
         * @param errorCode is the return code from the server, or 1 when the school is not found and 2 on connection errors
         * @param errorDescr is the description from the server or the connection error message
         */
        void onLoginError(int errorType, int errorCode, String errorDescr);
    }
}
