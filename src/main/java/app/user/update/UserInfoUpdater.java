/*
 * Sends the previous password, new password and phone to the server's changeUserInfo endpoint,
 * authenticated with the session user's token, and reports the outcome through an optional
 * UpdateListener. Parameters travel as two index-aligned lists of values and names. An error
 * status of -3 first restores the session through SchoolLogin, and then onFailure is called. A
 * successful response is parsed with Gson, and its return ID is logged and passed on.
 */
package app.user.update;

import android.app.Activity;

import com.solranor.fsfbase.util.AppSession;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Update user information.
 */
public class UserInfoUpdater {

    private final Activity activity;
    /**
     * Optional; set it with setListener before calling changeUserInfo. While it is null, results
     * are only logged.
     */
    private UpdateListener listener;

    public interface UpdateListener {

         /**
          * Receives the server's return ID, which the caller interprets; a successful HTTP
          * response does not mean the change was accepted.
          */
         void onSuccess(int id);
         void onFailure();

    }

    public UserInfoUpdater(Activity rootActivity) {
        activity = rootActivity;
    }

    //Public methods
    public void changeUserInfo(String oldPw, String newPw, String phone) {
        // The endpoint path is appended to the base URL for the activity's context.
        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/user/changeUserInfo";
        // Value i goes with parameter name i, so each value must be added together with its name,
        // in the order previousPassword, newPassword, phone.
        ArrayList<String> valueList = new ArrayList<>();
        ArrayList<String> paramList = new ArrayList<>();

        valueList.add(oldPw);
        paramList.add("previousPassword");

        valueList.add(newPw);
        paramList.add("newPassword");

        valueList.add(phone);
        paramList.add("phone");

        HttpRequest request = new HttpRequest(activity);
        // The request carries the session user's token.
        request.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());
        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onError(int status, VolleyError volleyError) {
                //Restore the session before reporting the failure
                if(status == -3) {
                    // A status of -3 restores the session before the failure is reported;
                    // onFailure still fires afterward.
                    SchoolLogin sl = new SchoolLogin(activity);
                    sl.restoreSession();
                }

                if(listener != null)
                    listener.onFailure();
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                Gson gson = new Gson();
                // The body is parsed as GetDefaultJSON; its return ID and description are logged,
                // and the ID is forwarded to the listener.
                GetDefaultJSON baseResponse = gson.fromJson(response, GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), baseResponse.getInfoReturn().getReturnID() + " " + baseResponse.getInfoReturn().getReturnDescr());

                if(listener != null)
                    listener.onSuccess(baseResponse.getInfoReturn().getReturnID());
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });
        // The outcome arrives through the response listener set above, not through a return value.
        request.post(url, valueList, paramList);
    }

    //Getters and setters
    public void setListener(UpdateListener l) {
        listener = l;
    }

}
