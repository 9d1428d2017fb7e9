/*
 * Posts the user's acceptance of the terms to the API with the session token and hands the
 * server's return code and text, or a failure code, to a TermsAgreementListener. On an auth
 * failure it also starts a fresh login from the saved session before reporting the error.
 */
package app.terms.presenter;

import android.app.Activity;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TermsAgreement {

    private final Activity activity;
    /**
     * Both callbacks call this without a null check, so setListener must run before agreeTerms.
     */
    private TermsAgreementListener listener;

    public TermsAgreement(Activity activity){
        this.activity = activity;
    }

    public void agreeTerms() {
        // The request carries no fields; the user is identified only by the token set below.
        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/user/agreeTerms";
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();

        HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(),"Start Connection!");
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                GetDefaultJSON json = new Gson().fromJson(response, GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr());
                listener.onAgreeResult(json.getInfoReturn().getReturnID(), json.getInfoReturn().getReturnDescr());
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                // Codes -1 to -5 only choose a log message; any other code is passed on without
                // one.
                if (responseCode == -1) {
                    AppLogger.log(AppUtils.getLogTag(), "VolleyConnection TimeoutError");
                } else if (responseCode == -2) {
                    AppLogger.log(AppUtils.getLogTag(), "VolleyConnection NoConnectionError");
                } else if (responseCode == -3) {
                    AppLogger.log(AppUtils.getLogTag(), "VolleyConnection AuthFailureError");
                } else if (responseCode == -4) {
                    AppLogger.log(AppUtils.getLogTag(), "VolleyConnection ServerError");
                } else if (responseCode == -5) {
                    AppLogger.log(AppUtils.getLogTag(), "VolleyConnection ParseError");
                }
                // Auth failure: log in again with the stored session
                if(responseCode == -3)
                    new SchoolLogin(activity).restoreSession();

                // The description is always empty, so the listener gets only the code.
                listener.onAgreeError(responseCode,"");
            }
        });
        httpRequest.post(url,values,keys);
    }

    public void setListener(TermsAgreementListener listener) {
        this.listener = listener;
    }

    public interface TermsAgreementListener{
        void onAgreeError(int errorCode, String errorDescr);
        void onAgreeResult(int returnID, String returnDescr);
    }
}
