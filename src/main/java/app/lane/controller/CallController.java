package app.lane.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.webkit.WebView;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.remote.BannerRemote;
import app.resources.StringResources;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CallStudentBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CalledStudentsBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.LaneLastCallInfoBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Gson.GetCallStudentJson;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Talks to the school's lane API for the lane screen and the background call: the direct call of
 * the students in the waiting area, the schedule of the others, the emergency notice and the
 * vaccine-photo upload of the lane's web page. It also decides where the parent is (away from
 * every waiting area, inside one outside calling hours, or inside one) and keeps the last call's
 * choices and the lane's log file.
 */
public class CallController {

    /**
     * Results of the requests, delivered on the main thread.
     */
    public interface CallStateListener {
        void onDirectCallResult(int resultCode, String content);
        void onConnectionError(int resultCode, String content);
        void startConnection();
        void onPhotoUploadResult(int code);
        void onEmergencyCallResult(int resultCode, String content);
        void dismissDialogs();
    }

    private static final String PREFERENCES = "laneInfo";
    private static final String KEY_LAST_CALL = "lastCallInfo";
    private static final String KEY_SCHEDULED_CALL = "scheduledCall";

    private final Activity activity;
    private CallStateListener listener;
    private CalledStudentsBeans pendingCall;
    private boolean pendingDriving;
    private VehiclesBeans pendingVehicle;

    public CallController(Activity activity) {
        this.activity = activity;
    }

    public void setCallStateListener(CallStateListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a lane session: nothing is waiting to be sent yet.
     */
    public void init() {
        pendingCall = null;
        log("Lane controller started");
    }

    public LaneLastCallInfoBeans loadLastCallInfo() {
        String json = preferences().getString(KEY_LAST_CALL, "");
        if (json.equals(""))
            return new LaneLastCallInfoBeans();
        return new Gson().fromJson(json, LaneLastCallInfoBeans.class);
    }

    public void saveCallInfo(LaneLastCallInfoBeans lastCallInfo) {
        preferences().edit().putString(KEY_LAST_CALL, new Gson().toJson(lastCallInfo)).apply();
    }

    /**
     * Element 0: the students to call now (those in the waiting area, or all when callDirectly);
     * element 1: the others, to be scheduled.
     */
    public ArrayList<CalledStudentsBeans> splitCalls(ArrayList<StudentBeans> selected, ArrayList<StudentBeans> inArea, boolean callDirectly) {
        CalledStudentsBeans now = new CalledStudentsBeans();
        CalledStudentsBeans later = new CalledStudentsBeans();

        for (StudentBeans student : selected) {
            CallStudentBeans call = new CallStudentBeans(student.getStudentID(), student.getGateSelectedID());
            if (callDirectly || contains(inArea, student.getStudentID()))
                now.getStudentBeans().add(call);
            else
                later.getStudentBeans().add(call);
        }

        ArrayList<CalledStudentsBeans> calls = new ArrayList<>();
        calls.add(now);
        calls.add(later);
        return calls;
    }

    /**
     * Keeps the scheduled students for the geofence (called when the parent reaches the school)
     * and tells the school they are on the way.
     */
    public void scheduleCall(CalledStudentsBeans scheduled, boolean isDriving, VehiclesBeans vehicle) {
        JsonObject saved = new JsonObject();
        saved.addProperty("studentIDs", scheduled.getStudentIDs());
        saved.addProperty("gates", scheduled.getGateIDs());
        saved.addProperty("isDriving", isDriving);
        saved.addProperty("vehicleID", vehicle == null ? -1 : vehicle.getId());
        preferences().edit().putString(KEY_SCHEDULED_CALL, saved.toString()).apply();

        send("v1/lane/scheduleCall", callFields(scheduled, isDriving, vehicle), new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                log("Schedule sent: " + result);
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                connectionError(errorCode, error);
            }
        });
    }

    /**
     * Prepares the call of the students in the waiting area; startCall sends it.
     */
    public void callDirectly(CalledStudentsBeans called, boolean isDriving, VehiclesBeans vehicle) {
        pendingCall = called;
        pendingDriving = isDriving;
        pendingVehicle = vehicle;
    }

    /**
     * Sends the call prepared by callDirectly; the answer goes to onDirectCallResult (-97 when it
     * can't be read) or onConnectionError.
     */
    public void startCall() {
        if (pendingCall == null)
            return;

        ArrayList<String[]> fields = callFields(pendingCall, pendingDriving, pendingVehicle);
        sendFromHere("v1/lane/callStudents", fields, new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                GetCallStudentJson json;
                try {
                    json = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(result, GetCallStudentJson.class);
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null || json.getInfoReturn() == null) {
                    if (listener != null)
                        listener.onDirectCallResult(-97, result);
                    return;
                }

                if (json.getInfoStudentCall() != null && json.getInfoStudentCall().size() > 0) {
                    AppSession.getInstance().setLaneStudents(json.getInfoStudentCall());
                    AppSession.getInstance().setCalledListVisible(true);
                }
                if (listener != null)
                    listener.onDirectCallResult(json.getInfoReturn().getReturnID(), result);
            }
        });
    }

    /**
     * 0 = away from every waiting area, 2 = in a waiting area outside its calling hours,
     * 1 = in a waiting area during its calling hours.
     */
    public int getLocationStatus(double latitude, double longitude) {
        boolean near = false;
        for (WaitingAreaBeans area : user().getWaitingArea()) {
            if (isNear(area, latitude, longitude)) {
                near = true;
                if (isCallTime(area))
                    return 1;
            }
        }
        return near ? 2 : 0;
    }

    /**
     * The students whose waiting area is near the position. For the car's list (fromCar) the
     * students the COVID rules keep from being called are left out, since the car can't show why.
     */
    public ArrayList<StudentBeans> findNearbyStudents(boolean fromCar, double latitude, double longitude) {
        ArrayList<StudentBeans> nearby = new ArrayList<>();
        UserBeans user = user();
        for (StudentBeans student : user.getStudents()) {
            for (WaitingAreaBeans area : user.getWaitingArea()) {
                if (area.getId().equals(student.getStudentWaitingAreaID()) && isNear(area, latitude, longitude)) {
                    if (!fromCar || getCovidRestrictionLevel(student, user) == 0)
                        nearby.add(student);
                    break;
                }
            }
        }
        return nearby;
    }

    /**
     * Tells the school the parent is in a hurry; the answer goes to onEmergencyCallResult.
     */
    public void sendEmergency() {
        sendFromHere("v1/lane/emergency", new ArrayList<String[]>(), new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                int code = -99;
                try {
                    GetDefaultJSON json = new Gson().fromJson(result, GetDefaultJSON.class);
                    code = json.getInfoReturn().getReturnID();
                } catch (RuntimeException e) {
                    log("Emergency answer not readable: " + e);
                }
                if (listener != null)
                    listener.onEmergencyCallResult(code, result);
            }
        });
    }

    /**
     * The text for one call result code. live: the answer of the call just made (the calling hour
     * comes from the answer); otherwise a line of the called-students list (the student's exit
     * hour, when known).
     */
    public String getCallMessage(int code, boolean live, String exitHour, boolean allStudents, int isGoingToSchool) {
        switch (code) {
            case 0:
                return activity.getString(StringResources.tv_sent_success);
            case -3:
                return activity.getString(StringResources.tv_student_already_lane);
            case -4:
                String hour = AppSession.getInstance().getCallTime();
                if (!live && exitHour != null && !exitHour.equals(""))
                    hour = exitHour;
                return activity.getString(StringResources.tv_call_student_out_of_time).replace("%s", hour == null ? "" : hour);
            case -5:
                return user().getTexts().getLimitTimeCallText();
            default:
                return activity.getString(StringResources.tv_unknown_error_tryagain);
        }
    }

    /**
     * 0 = may be called; otherwise the student's restriction of the day when the school restricts
     * calls for COVID: 1 restricted, 2 school rotation, 3 health report to fill.
     */
    public int getCovidRestrictionLevel(StudentBeans student, UserBeans user) {
        if (user.getSettings().getRestrictCallCovidStudent() == 0)
            return 0;
        return student.getRestrictClassToday();
    }

    /**
     * The lane's web page (gamification / COVID report) for the logged-in user.
     */
    public String getLanePageUrl(Activity activity) {
        return ApiUrls.getBaseUrl(activity) + "laneapp/?token=" + user().getToken();
    }

    /**
     * Takes what the web page reports about the students ({"studentID","restrictClassToday"}, one
     * object or an array of them) into the session's students.
     */
    public void saveCovidInfo(String info) {
        try {
            JsonElement element = JsonParser.parseString(info);
            JsonArray entries = new JsonArray();
            if (element.isJsonArray())
                entries = element.getAsJsonArray();
            else
                entries.add(element);

            for (JsonElement entry : entries) {
                JsonObject object = entry.getAsJsonObject();
                if (!object.has("studentID") || !object.has("restrictClassToday"))
                    continue;
                for (StudentBeans student : user().getStudents()) {
                    if (student.getStudentID().equals(object.get("studentID").getAsString())) {
                        student.setRestrictClassToday(object.get("restrictClassToday").getAsInt());
                        if (student.getRestrictClassToday() != 0)
                            student.setSelected(false);
                    }
                }
            }
        } catch (RuntimeException e) {
            log("Covid info not readable: " + e);
        }
    }

    /**
     * Called when the page has shared; the lane page is shown again.
     */
    public void reloadLanePage(WebView webView) {
        webView.loadUrl(getLanePageUrl(activity));
    }

    public void startGeofencing() {
        new GeofenceHelper(activity.getApplicationContext()).startMonitoring(activity);
    }

    /**
     * Sends the vaccine photo to the address and key the web page gave; the page gets the answer's
     * id (or the error code) through onPhotoUploadResult.
     */
    public void uploadPhoto(Bitmap photo, String url, String key, String guardianId) {
        if (photo == null) {
            if (listener != null)
                listener.onPhotoUploadResult(-1);
            return;
        }
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        values.add(key);
        names.add("key");
        values.add(guardianId);
        names.add("guardianID");
        values.add(BannerRemote.encodeBitmap(photo));
        names.add("photo");

        HttpRequest request = new HttpRequest(activity);
        request.setToken(user().getToken());
        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                int code = -1;
                try {
                    code = new Gson().fromJson(result, GetDefaultJSON.class).getInfoReturn().getReturnID();
                } catch (RuntimeException e) {
                    log("Vaccine photo answer not readable: " + e);
                }
                if (listener != null)
                    listener.onPhotoUploadResult(code);
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                if (listener != null)
                    listener.onPhotoUploadResult(errorCode);
            }
        });
        request.post(url, values, names);
    }

    /**
     * Appends a line to today's lane log ("yyyy-MM-dd_lane.log" in the app's files), the logs the
     * error-log sender uploads.
     */
    public void log(String message) {
        AppLogger.logToFile(activity, "lane", message);
    }

    private void connectionError(int errorCode, VolleyError error) {
        String message = error == null ? "" : String.valueOf(error.getMessage());
        log("Connection error " + errorCode + " " + message);
        if (errorCode == -3)
            new SchoolLogin(activity).restoreSession();
        if (listener != null)
            listener.onConnectionError(errorCode, message);
    }

    private ArrayList<String[]> callFields(CalledStudentsBeans called, boolean isDriving, VehiclesBeans vehicle) {
        ArrayList<String[]> fields = new ArrayList<>();
        fields.add(new String[]{"studentIDs", called.getStudentIDs()});
        fields.add(new String[]{"gates", called.getGateIDs()});
        fields.add(new String[]{"isDriving", isDriving ? "1" : "0"});
        fields.add(new String[]{"vehicleID", String.valueOf(vehicle == null ? -1 : vehicle.getId())});
        return fields;
    }

    private void send(String path, ArrayList<String[]> fields, HttpRequest.ResponseListener responseListener) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String[] field : fields) {
            names.add(field[0]);
            values.add(field[1]);
        }
        HttpRequest request = new HttpRequest(activity);
        request.setToken(user().getToken());
        request.setListener(responseListener);
        request.post(ApiUrls.getBaseUrl(activity) + path, values, names);
    }

    /**
     * Sends the fields with the phone's last position (when known); the start tells the listener,
     * the answer goes to answer's onSuccess and a failure to connectionError.
     */
    private void sendFromHere(String path, ArrayList<String[]> fields, final HttpRequest.ResponseListener answer) {
        Location location = AppSession.getInstance().getLocation();
        if (location != null) {
            fields.add(new String[]{"latitude", String.valueOf(location.getLatitude())});
            fields.add(new String[]{"longitude", String.valueOf(location.getLongitude())});
        }

        send(path, fields, new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                if (listener != null)
                    listener.startConnection();
            }

            @Override
            public void onSuccess(String result) {
                answer.onSuccess(result);
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                connectionError(errorCode, error);
            }
        });
    }

    private boolean isNear(WaitingAreaBeans area, double latitude, double longitude) {
        try {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, Double.parseDouble(area.getLatitude()), Double.parseDouble(area.getLongitude()), distance);
            return distance[0] <= area.getDistance();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Inside the area's calling hours ("HH:mm" to "HH:mm"); an area without hours is always open.
     */
    public static boolean isCallTime(WaitingAreaBeans area) {
        int start = minutes(area.getStartCallTime(), 0);
        int end = minutes(area.getEndCallTime(), 24 * 60);
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return current >= start && current <= end;
    }

    /**
     * Minutes since midnight of an "HH:mm" time; whenMissing for no time.
     */
    public static int minutes(String time, int whenMissing) {
        if (time == null || !time.matches("\\d{1,2}:\\d{2}"))
            return whenMissing;
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static boolean contains(ArrayList<StudentBeans> students, String studentID) {
        if (students == null)
            return false;
        for (StudentBeans student : students) {
            if (student.getStudentID().equals(studentID))
                return true;
        }
        return false;
    }

    private UserBeans user() {
        return AppSession.getInstance().getUser();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
