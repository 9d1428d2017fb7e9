/*
 * Sends a temporary authorization for a student to the guardian API as an authenticated request
 * and reports the outcome through an optional RequestListener. sendTemporaryAuthorization builds
 * the parameters, attaches the session token and handles the HttpRequest callbacks, turning the
 * server's return code or a request error into onSuccess or onFailure.
 */
package app.authorization.request;

import android.app.Activity;

import app.school.login.SchoolLogin;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class AuthorizationRequester {
    private final Activity activity;
    /**
     * May be null, and every callback checks it; set it before the response arrives to be
     * notified.
     */
    private RequestListener listener;

    public AuthorizationRequester(Activity activity ){
        this.activity = activity;
    }
    public void sendTemporaryAuthorization(
            String studentID,
            String title,
            String text
    ) {

        // Create Parameters
        ArrayList<String> params=new ArrayList<String>();
        // params and names are parallel lists: the value at each index is sent under the name at
        // the same index, so both lists must be filled in the same order.
        ArrayList<String> names=new ArrayList<String>();

        // Add the parameters
        params.add(studentID);
        names.add("studentID");

        params.add(title);
        names.add("title");

        params.add(text);
        names.add("text");

        String url =
                ApiUrls.getBaseUrl( this.activity.getBaseContext( ) ) + "v1/guardian/newTemporaryAuthorizarion";

        HttpRequest request = new HttpRequest( this.activity );
        // The token comes from the user stored in the session, so a user must be stored before
        // this call.
        request.setToken( AppSession.getInstance().getUser( this.activity.getApplicationContext() ).getToken() );

        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                try {
                    Gson gson = new Gson();

                    GetDefaultJSON json = gson.fromJson( response, GetDefaultJSON.class );
                    AppLogger.log(AppUtils.getLogTag(), json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr() );
                    // Only a return ID of 1 counts as success; any other ID, or a response that
                    // fails to parse, reports onFailure.
                    if (json.getInfoReturn().getReturnID() == 1) {
                        if (listener != null) listener.onSuccess();
                    }
                    else {
                        if (listener != null) listener.onFailure();
                    }

                } catch (Exception E)
                {
                    E.printStackTrace();
                    if (listener != null) listener.onFailure();
                }
            }
            @Override
            public void onError(int error, VolleyError v) {
                // An error code of -3 also starts a session restore through SchoolLogin before the
                // failure is reported; every error path ends in onFailure.
                if ( error == - 3 ) {
                    new SchoolLogin( activity ).restoreSession( );
                }
                if ( listener != null ) {
                    listener.onFailure( );
                }
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });

        request.post(url, params, names);
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public interface RequestListener {
        void onSuccess();
        void onFailure();
    }
}
