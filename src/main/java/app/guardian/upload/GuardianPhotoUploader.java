/*
 * Sends a photo bitmap to the server, either as the signed-in guardian's photo or for one student,
 * and updates the session copy on success. Each method encodes the bitmap with
 * BannerRemote.encodeBitmap, builds index-aligned value and name lists, attaches the session
 * user's token and posts through HttpRequest. Responses are parsed with Gson. A returnID of 1
 * changes session state and sends a broadcast. Every parsed response or error is reported to the
 * UploadListener, which must be set before a request is posted.
 */
package app.guardian.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import app.remote.BannerRemote;
import app.school.login.SchoolLogin;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Beans.Gson.AddStudentPhotoJson;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GuardianPhotoUploader {

    private final Activity activity;
    /**
     * Dereferenced in every callback without a null check, so setListener has to run before
     * uploadPhoto or uploadStudentPhoto.
     */
    private UploadListener listener;

    public GuardianPhotoUploader(Activity activity) {
        this.activity = activity;
    }

    public void uploadPhoto(final Bitmap photo) {
       final String sUrl = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/guardian/addGuardianPhoto";
        // values and valueNames are paired by index: the entry at position i in values is posted
        // under the name at position i in valueNames, so both lists must be appended in the same
        // order.
        final ArrayList<String> values = new ArrayList<>();
        final ArrayList<String> valueNames = new ArrayList<>();
        values.add(BannerRemote.encodeBitmap(photo));
        valueNames.add("photo");

        HttpRequest httpRequest = new HttpRequest(activity);

        httpRequest.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                final GetDefaultJSON jsonvalues = new Gson().fromJson(response, GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), jsonvalues.getInfoReturn().getReturnID() + " " + jsonvalues.getInfoReturn().getReturnDescr());

                // Only returnID 1 marks the session user's photo status as 2 and broadcasts
                // UPDATE_GUARDIANS; any other returnID is still passed to onResponse below.
                if(jsonvalues.getInfoReturn().getReturnID() == 1) {
                    AppSession.getInstance().getUser(activity.getApplicationContext()).setStatusPhoto(2);

                    final Intent intent = new Intent("UPDATE_GUARDIANS");
                    activity.sendBroadcast(intent);
                }

                listener.onResponse(jsonvalues.getInfoReturn().getReturnID());
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                // An error code of -3 additionally starts SchoolLogin.restoreSession; in every
                // case the listener's onFailure runs afterwards.
                if(errorCode == -3)
                    new SchoolLogin(activity).restoreSession();

                listener.onFailure();
            }
        });

        httpRequest.post(sUrl, values, valueNames);
    }

    public void uploadStudentPhoto(final Bitmap photo, final String studentID) {
        final String sUrl = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/guardian/addStudentPhoto";
        final ArrayList<String> values = new ArrayList<>();
        final ArrayList<String> valueNames = new ArrayList<>();
        values.add(BannerRemote.encodeBitmap(photo));
        valueNames.add("photo");
        // Appending an empty string turns studentID into text, so a null ID is posted as the
        // string null.
        values.add(studentID + "");
        valueNames.add("studentID");

        HttpRequest httpRequest = new HttpRequest(activity);

        httpRequest.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                final AddStudentPhotoJson jsonvalues = new Gson().fromJson(response, AddStudentPhotoJson.class);
                AppLogger.log(AppUtils.getLogTag(), jsonvalues.getInfoReturn().getReturnID() + " " + jsonvalues.getInfoReturn().getReturnDescr());

                if(jsonvalues.getInfoReturn().getReturnID() == 1) {

                    final ArrayList<StudentBeans> students = new ArrayList<>();
                    String photoFileName = "";

                    // The session's student list is copied in its original order, updating only
                    // the entry whose ID equals studentID, and then written back with setStudents.
                    for (StudentBeans student : AppSession.getInstance().getUser().getStudents()) {

                        if(student.getStudentID().equals(studentID)) {
                            student.setPhoto(jsonvalues.getInfo().getPath_photo());
                            // The file name is the last segment after splitting on slashes; for
                            // example a path of photos/students/42.jpg gives 42.jpg, and a path
                            // with no slash is kept whole.
                            final String[] split = jsonvalues.getInfo().getPath_photo().split("/");
                            photoFileName = split[split.length - 1];
                            student.setPhotoFileName(split[split.length - 1]);
                        }
                        students.add(student);
                    }

                    AppSession.getInstance().getUser().setStudents(students);

                    // Sent only after the session list has been replaced, so receivers reading the
                    // students see the new photo path.
                    final Intent intent = new Intent("UPDATE_STUDENT_PHOTO");
                    activity.sendBroadcast(intent);
                }

                listener.onResponse(jsonvalues.getInfoReturn().getReturnID());
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                if(errorCode == -3)
                    new SchoolLogin(activity).restoreSession();

                listener.onFailure();
            }
        });

        httpRequest.post(sUrl, values, valueNames);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public interface UploadListener {
        void onStart();

        void onResponse(int returnID);

        void onFailure();
    }
}
