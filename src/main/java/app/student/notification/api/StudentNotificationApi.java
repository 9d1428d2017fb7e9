/*
 * Wraps four student-notification endpoints on the backend: cancelling a student's notifications,
 * generating a link for a student, loading the students with their go-out-alone setting, and
 * setting that permission. Each public call builds parallel lists of field names and values. It
 * appends an endpoint path to the base URL from ApiUrls, attaches the session user's token and
 * posts through HttpRequest. Each reply reaches an anonymous ResponseListener, which parses the
 * JSON with Gson and reports to the single Listener set by setListener. The caller's requestCode
 * is echoed back so the listener can match results to requests, and a transport error code of -3
 * also starts a session restore.
 */
package app.student.notification.api;

import android.app.Activity;

import app.school.login.SchoolLogin;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Beans.StudentApp.StudentNotificationBeans;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.Gson.StudentApp.GetLinkStudentApp;
import com.galraria.fsf_library.Beans.Gson.StudentApp.GetStudentsNotification;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class StudentNotificationApi {

    private final Activity activity;
    /**
     * Read when each reply arrives, not when the request is sent, so a listener set after posting
     * still gets the result; while it is null, results are only logged and then dropped.
     */
    private Listener listener;

    public StudentNotificationApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each request kind has a success and an error callback. In the error callbacks, code is
     * either the HTTP layer's error code with its message, or, when the server answered but
     * refused, the server's return ID with an empty message.
     */
    public interface Listener {
        void onCancelled(int requestCode);
        void onCancelError(String errorMessage, int code, int requestCode);
        void onLinkGenerated(int requestCode, String link);
        void onLinkError(String errorMessage, int code, int requestCode);
        void onStudentsLoaded(int goOutAlone, ArrayList<StudentNotificationBeans> students);
        void onStudentsError(String errorMessage, int code);
        void onGoOutAloneSet(int requestCode, int goOutAlone, String untilDate);
        void onGoOutAloneError(String errorMessage, int code, int requestCode);
    }

    /**
     * Posts student_id to cancelStudentNotifications; a return ID of 0 counts as success and calls
     * onCancelled, and any other ID goes to onCancelError.
     */
    public void cancelStudentNotifications(String studentID, final int requestCode) {
        // Kept parallel: the name at each index labels the value at the same index, so every add
        // must be paired and in the same order.
        final ArrayList<String> dataValues = new ArrayList<>();
        final ArrayList<String> dataNames = new ArrayList<>();

        AppLogger.log(AppUtils.getLogTag(),"Send Info = " );
        dataValues.add(studentID);
        dataNames.add("student_id");

        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/StudentNotificationsAPI/cancelStudentNotifications";

        HttpRequest httpReq = new HttpRequest(activity);
        // The token is read from the session at call time, so a request made after a session
        // restore uses whatever user the session then holds.
        httpReq.setToken(AppSession.getInstance().getUser().getToken());
        httpReq.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                AppLogger.log(AppUtils.getLogTag(), "Log Connection Success ");
                AppLogger.log(AppUtils.getLogTag(), result);

                Gson gson = new Gson();
                GetDefaultJSON json = gson.fromJson(result, GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr());

                if (json.getInfoReturn().getReturnID() == 0) {
                    if (listener!=null) {
                        listener.onCancelled(requestCode);
                    }
                } else {
                    if (listener!=null) {
                        listener.onCancelError("",json.getInfoReturn().getReturnID(), requestCode);
                    }
                }
            }

            @Override
            public void onError(int error_code, VolleyError error) {
                AppLogger.log(AppUtils.getLogTag(), "Log Connection Error Code = " + error_code + " - " + error.getLocalizedMessage());

                // -3 is the one code that starts a session restore; the listener is still notified
                // below either way.
                if (error_code == -3) {
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                if (listener!=null) {
                    listener.onCancelError(error.getMessage(), error_code, requestCode);
                }
            }
        });

        httpReq.post(url, dataValues, dataNames);
    }

    /**
     * Same flow as the cancel call, but a successful reply also carries the generated link, which
     * is passed to onLinkGenerated.
     */
    public void generateLinkStudentNotification(String studentID, final int requestCode){
        final ArrayList<String> dataValues = new ArrayList<>();
        final ArrayList<String> dataNames = new ArrayList<>();

        dataValues.add(studentID);
        dataNames.add("student_id");

        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/StudentNotificationsAPI/generateLinkStudentNotification";

        HttpRequest httpReq = new HttpRequest(activity);
        httpReq.setToken(AppSession.getInstance().getUser().getToken());
        httpReq.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                AppLogger.log(AppUtils.getLogTag(), "Log Connection Success ");
                AppLogger.log(AppUtils.getLogTag(), result);

                Gson gson = new Gson();
                GetLinkStudentApp linkStudentApp = gson.fromJson(result, GetLinkStudentApp.class);
                AppLogger.log(AppUtils.getLogTag(), linkStudentApp.getInfoReturn().getReturnID() + " " + linkStudentApp.getInfoReturn().getReturnDescr());

                if (linkStudentApp.getInfoReturn().getReturnID() == 0) {
                    if (listener!=null) {
                        listener.onLinkGenerated(requestCode, linkStudentApp.getInfo().getLink());
                    }
                } else {
                    if (listener!=null) {
                        listener.onLinkError("",linkStudentApp.getInfoReturn().getReturnID(), requestCode);
                    }
                }
            }

            @Override
            public void onError(int error_code, VolleyError error) {
                AppLogger.log(AppUtils.getLogTag(), "Log Connection Error Code = " + error_code + " - " + error.getLocalizedMessage());

                if (error_code == -3) {
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                if (listener!=null) {
                    listener.onLinkError(error.getMessage(), error_code, requestCode);
                }
            }
        });

        httpReq.post(url, dataValues, dataNames);

    }

    /**
     * Sends no form fields, only the token. No return ID is checked: any parsed reply goes
     * straight to onStudentsLoaded with the go-out-alone flag and the student list from its info
     * block.
     */
    public void loadStudents(){

        final ArrayList<String> dataValues = new ArrayList<>();
        final ArrayList<String> dataNames = new ArrayList<>();

        AppLogger.log(AppUtils.getLogTag(),"Send Info");

        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/StudentNotificationsAPI/getStudentsDevice";

        HttpRequest httpReq = new HttpRequest(activity);
        httpReq.setToken(AppSession.getInstance().getUser().getToken());
        httpReq.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                AppLogger.log(AppUtils.getLogTag(), "Log Connection Success ");
                AppLogger.log(AppUtils.getLogTag(), result);

                Gson gson = new Gson();
                GetStudentsNotification studentsNotification = gson.fromJson(result, GetStudentsNotification.class);

                if (listener!=null) {
                    listener.onStudentsLoaded(studentsNotification.getInfo().getAllowedGoToOutAlone(), studentsNotification.getInfo().getStudents());
                }
            }

            @Override
            public void onError(int error_code, VolleyError error) {
                AppLogger.log(AppUtils.getLogTag(), "Log Connection Error Code = " + error_code + " - " + error.getLocalizedMessage());

                if (error_code == -3) {
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                if (listener!=null) {
                    // No requestCode here, because loadStudents takes none, so a listener cannot
                    // tell overlapping loads apart.
                    listener.onStudentsError(error.getMessage(), error_code);
                }
            }
        });

        httpReq.post(url, dataValues, dataNames);

    }

    public void setListener(Listener l) {
        // Only one listener is held; each call replaces the previous one for all four request
        // kinds.
        listener = l;
    }

    /**
     * Posts the student ID, the permission and the expiry date. Success here is a return ID of 1,
     * not 0 as in the cancel and link calls. On success the listener gets back the goOutAlone and
     * untilDate that were sent, not values read from the reply.
     */
    public void setGoOutAlone(String studentID, final int goOutAlone, final String untilDate, final int requestCode){

        final ArrayList<String> dataValues = new ArrayList<>();
        final ArrayList<String> dataNames = new ArrayList<>();

        AppLogger.log(AppUtils.getLogTag(),"Send Info");

        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/StudentNotificationsAPI/setGoOutAlone";
        AppLogger.log(AppUtils.getLogTag(),"Send Info = " );

        dataValues.add(studentID);
        dataNames.add("student_id");

        // String concatenation turns the int into form text, e.g. 1 becomes "1".
        dataValues.add("" + goOutAlone);
        dataNames.add("allow_go_out_alone");

        // Posted as given, with no format check in this class.
        dataValues.add(untilDate);
        dataNames.add("go_out_alone_expiration_date");

        HttpRequest httpReq = new HttpRequest(activity);
        httpReq.setToken(AppSession.getInstance().getUser().getToken());
        httpReq.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {

                AppLogger.log(AppUtils.getLogTag(), "Log Connection Success ");
                AppLogger.log(AppUtils.getLogTag(), result);

                Gson gson = new Gson();
                GetDefaultJSON json = gson.fromJson(result, GetDefaultJSON.class);

                if (json.getInfoReturn().getReturnID() == 1) {
                    if (listener!=null) {
                        listener.onGoOutAloneSet(requestCode, goOutAlone, untilDate);
                    }
                } else {
                    if (listener!=null) {
                        listener.onGoOutAloneError("",json.getInfoReturn().getReturnID(), requestCode);
                    }
                }
            }

            @Override
            public void onError(int error_code, VolleyError error) {
                AppLogger.log(AppUtils.getLogTag(), "Log Connection Error Code = " + error_code + " - " + error.getLocalizedMessage());

                if (error_code == -3) {
                    SchoolLogin login = new SchoolLogin(activity);
                    login.restoreSession();
                }

                if (listener!=null) {
                    listener.onGoOutAloneError(error.getMessage(), error_code, requestCode);
                }
            }
        });

        httpReq.post(url, dataValues, dataNames);

    }
}
