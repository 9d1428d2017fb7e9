/*
 * Sends two token-authenticated POST requests for a student's guardians, one to fetch the guardian
 * list and one to unlink a single guardian, and reports each outcome through one GuardianListener.
 * Each method builds two parallel lists of values and field names, reads the session user's token,
 * and attaches an anonymous ResponseListener before posting. Successful responses are parsed with
 * Gson. A return ID of 1 means success, and other IDs map to message strings. The listener field
 * is read only when a response arrives, and results are dropped while it is null.
 */
package app.student.guardians.network;

import android.app.Activity;

import app.resources.StringResources;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Beans.GuardianBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.Gson.GetStudentGuardianJson;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GuardianService {

    /**
     * Load requests answer through onGuardiansLoaded or onLoadError, and unlink requests answer
     * through onGuardianRemoved or onRemoveError, always with an already-resolved message string.
     */
    public interface GuardianListener {
        void onGuardianRemoved();
        void onLoadError(String message);
        void onGuardiansLoaded(ArrayList<GuardianBeans> guardians);
        void onRemoveError(String message);
    }

    private final Activity activity;
    /**
     * Not final and may be null, and it is read at callback time, so a listener set after a
     * request starts still receives that request's result.
     */
    private GuardianListener listener;

    public GuardianService(Activity activity) {
        this.activity = activity;
    }

    public void setListener(GuardianListener listener) {
        this.listener = listener;
    }

    /**
     * studentPosition indexes the session user's student list, so a position outside that list
     * fails here, before any request is built.
     */
    public void loadGuardians(int studentPosition) {
        /* Load the Guardian data to show the Guardian list of the Student */
        String URL = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/guardian/findGuardian";
        // sendData and tags are parallel: the value at index i is posted under the name at index
        // i, so they must be added in pairs, e.g. ["S1"] with ["studentID"].
        ArrayList<String> sendData = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();

        /* Get the student Information */
        StudentBeans oStudent;
        oStudent = AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents().get(studentPosition);

        sendData.add(oStudent.getStudentID());
        tags.add("studentID");

        HttpRequest http = new HttpRequest(activity);
        // The token is read from the session on every call, so a session restored after a -3 error
        // is used by the next request.
        http.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());

        http.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                GetStudentGuardianJson json = new Gson().fromJson(response, GetStudentGuardianJson.class);
                // Used only for logging; the branch below decides on the numeric ID alone.
                String responseStatus = json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr();
                AppLogger.log(AppUtils.getLogTag(), responseStatus);

                // Only ID 1 counts as success; any other ID, e.g. 0 or -2, gets the same generic
                // connection-error text as a network failure.
                if (json.getInfoReturn().getReturnID() == 1)
                {
                   if (listener != null) {
                       listener.onGuardiansLoaded(json.getInfo().getGuardians());
                   }
                }
                else
                {
                    if (listener != null) {
                        listener.onLoadError(activity.getString(StringResources.tv_erro_conectar));
                    }
                }
            }

            @Override
            public void onError(int error, VolleyError ex) {
                /* On error code -3, restore the login session */
                if (error == -3) {
                    // A -3 error restores the login session, but the request is not retried here,
                    // and the load error is still reported below.
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                if (listener != null) {
                    listener.onLoadError(activity.getString(StringResources.tv_erro_conectar));
                }
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });

        http.post(URL, sendData, tags);
    }

    /**
     * Both IDs are posted as given, with no lookup or check against the session's student list.
     */
    public void unlinkGuardian(String studentID, String guardianID) {
        /* Call the service to delete the Guardian authorization */
        String URL = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/guardian/unlinkGuardian";
        ArrayList<String> sendData = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();

        sendData.add(studentID);
        tags.add("studentID");

        sendData.add(guardianID);
        tags.add("unlinkGuardianID");

        HttpRequest http = new HttpRequest(activity);
        http.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());
        http.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                GetDefaultJSON json = new Gson().fromJson(response, GetDefaultJSON.class);
                String responseStatus = json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr();
                AppLogger.log(AppUtils.getLogTag(), responseStatus);

                // ID 1 means removed, -2 and -6 each get their own refusal message, and every
                // other ID, e.g. -1, gets the generic delete-error text.
                if (json.getInfoReturn().getReturnID() == 1) {
                    if (listener != null) {
                        listener.onGuardianRemoved();
                    }
                } else if (json.getInfoReturn().getReturnID() == -2) {
                    if (listener != null) {
                        listener.onRemoveError(activity.getString(StringResources.tv_cant_remove_authorization));
                    }
                } else if (json.getInfoReturn().getReturnID() == -6) {
                    if (listener != null) {
                        listener.onRemoveError(activity.getString(StringResources.tv_cant_remove_guardian));
                    }
                } else {
                    if (listener != null) {
                        listener.onRemoveError(activity.getString(StringResources.tv_error_connectionGuardianDelete));
                    }
                }
            }

            @Override
            public void onError(int error, VolleyError ex) {
                /* On error code -3, restore the login session */
                if (error == -3) {
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                // Every transport failure, including -3 after the session restore, ends in the
                // generic delete-error message.
                if (listener != null) {
                    listener.onRemoveError(activity.getString(StringResources.tv_error_connectionGuardianDelete));
                }
            }
            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });
        http.post(URL, sendData, tags);
    }
}
