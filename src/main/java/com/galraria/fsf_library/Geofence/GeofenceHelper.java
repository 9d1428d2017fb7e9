package com.galraria.fsf_library.Geofence;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.galraria.fsf_library.Beans.Gson.GetCallStudentJson;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.galraria.fsf_library.Utils.Others.NotificationHelper;
import com.android.volley.VolleyError;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;
import com.solranor.fsfbase.util.AppSession;

import app.calling.AppConstants;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.lane.controller.CallController;
import app.resources.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The school's fences and the scheduled call. Each waiting area with its fence on gets two
 * circles: CLOSE (type 0, the waiting area itself) and FAR (type 1, a wider ring around it); both
 * belong to the students of that area. They are registered with the device's geofencing service,
 * whose transitions reach StartAppAfterFarFence, and kept in the "GeofencePrefs" preferences for
 * GeofenceTransitionsIntentService. The students the lane scheduled (CallController.scheduleCall,
 * "laneInfo" preferences) are called from here when the parent reaches the close fence.
 */
public class GeofenceHelper {

    private static final String PREFS = "GeofencePrefs";
    private static final String KEY_FENCES = "GeofenceList";
    private static final String KEY_USER = "UserLoggedID";
    private static final String KEY_NOTIFIED = "GeofenceNotified";
    /** The fence switch of the settings screen; on unless the user turned it off. */
    private static final String KEY_ON = "GeofenceOn";
    private static final String KEY_LAST_FENCE = "GeoFenceLastCall";
    /** Where the lane keeps its scheduled call. */
    private static final String LANE_PREFS = "laneInfo";
    private static final String KEY_SCHEDULED_CALL = "scheduledCall";
    /** How much wider than the waiting area the far fence is, in metres. */
    private static final float FAR_MARGIN = 1000f;
    /** The re-check delay while inside calling hours, as StartAppAfterFarFence.scheduleDelayedAlarm. */
    private static final long RECHECK_DELAY = 210000;

    private final Context context;

    public GeofenceHelper(Context context) {
        this.context = context;
    }

    /**
     * Registers again the fences kept at the last login (after the location permission was
     * granted, or when the school changes).
     */
    public void startMonitoring(Activity activity) {
        registerFences(loadGeofences(activity));
    }

    /**
     * Builds the fences of the user's waiting areas, keeps them with the user's id (for the
     * analytics labels) and registers them.
     */
    public void setupGeofence(UserBeans user) {
        ArrayList<GeofenceEntry> entries = new ArrayList<>();
        if (user.getWaitingArea() != null) {
            for (WaitingAreaBeans area : user.getWaitingArea()) {
                if (area.getTurnOnFence() == 0)
                    continue;
                double latitude, longitude;
                try {
                    latitude = Double.parseDouble(area.getLatitude());
                    longitude = Double.parseDouble(area.getLongitude());
                } catch (RuntimeException e) {
                    log("Waiting area " + area.getId() + " without position");
                    continue;
                }
                String students = studentsOf(user, area.getId());
                entries.add(new GeofenceEntry("CLOSE_" + area.getId(), 0, students, latitude, longitude, (float) area.getDistance()));
                entries.add(new GeofenceEntry("FAR_" + area.getId(), 1, students, latitude, longitude, (float) area.getDistance() + FAR_MARGIN));
            }
        }

        prefs().edit()
                .putString(KEY_USER, user.getUserID())
                .putString(KEY_FENCES, new Gson().toJson(entries))
                .apply();
        registerFences(entries);
    }

    /**
     * When the alarm of a scheduled call should fire: a re-check shortly while calling hours are
     * open, else the next opening of the calling hours.
     */
    public Date getScheduledDate() {
        if (isCallWindowOpen(context))
            return new Date(System.currentTimeMillis() + RECHECK_DELAY);
        return getNextCallOpening();
    }

    /**
     * Appends a line to today's geofence log ("yyyy-MM-dd_geofence.log" in the app's files), one
     * of the logs the error-log sender uploads.
     */
    public void log(String message) {
        AppLogger.logToFile(context, "geofence", message);
    }

    /**
     * Whether some waiting area of the user is inside its calling hours now.
     */
    public boolean isCallWindowOpen(Context context) {
        UserBeans user = AppSession.getInstance().getUser(context);
        if (user == null || user.getWaitingArea() == null)
            return false;
        for (WaitingAreaBeans area : user.getWaitingArea()) {
            if (CallController.isCallTime(area))
                return true;
        }
        return false;
    }

    /**
     * Whether a fence was entered and not left since (an exit clears the last fence).
     */
    public boolean isInsideFence() {
        return !prefs().getString(KEY_LAST_FENCE, "").equals("");
    }

    /**
     * Whether the user keeps the fences on (the settings screen's switch).
     */
    public boolean isFencingOn() {
        return prefs().getBoolean(KEY_ON, true);
    }

    public void setFencingOn(boolean on) {
        prefs().edit().putBoolean(KEY_ON, on).apply();
    }

    /**
     * Whether the parent was already told that a scheduled call waits for the close fence.
     */
    public boolean isNotified() {
        return prefs().getBoolean(KEY_NOTIFIED, false);
    }

    public void setNotified(boolean notified) {
        prefs().edit().putBoolean(KEY_NOTIFIED, notified).apply();
    }

    /**
     * The scheduled students among the fence's students (ids separated by commas), "" when none.
     * With notify, finding some marks the parent as told (isNotified).
     */
    public String getScheduledStudent(String studentIds, boolean notify) {
        String scheduled = scheduledAmong(studentIds);
        if (notify && !scheduled.equals(""))
            setNotified(true);
        return scheduled;
    }

    /**
     * Calls the scheduled students of the fence now (the parent reached the waiting area). Every
     * answer of the school takes them off the schedule and shows it as a notification; after a
     * connection error they stay scheduled for the next check.
     */
    public void callScheduledStudents(String studentIds) {
        final String toCall = scheduledAmong(studentIds);
        UserBeans user = AppSession.getInstance().getUser(context);
        if (toCall.equals("") || user == null) {
            log("No scheduled student to call");
            return;
        }
        JsonObject scheduled = loadScheduledCall();

        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        values.add(toCall);
        names.add("studentIDs");
        values.add(joinMatching(string(scheduled, "gates"), toCall, true));
        names.add("gates");
        values.add(scheduled.has("isDriving") && scheduled.get("isDriving").getAsBoolean() ? "1" : "0");
        names.add("isDriving");
        values.add(scheduled.has("vehicleID") ? scheduled.get("vehicleID").getAsString() : "-1");
        names.add("vehicleID");

        HttpRequest request = new HttpRequest(context);
        request.setToken(user.getToken());
        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                int code = -97;
                try {
                    GetCallStudentJson json = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(result, GetCallStudentJson.class);
                    code = json.getInfoReturn().getReturnID();
                } catch (RuntimeException e) {
                    log("Scheduled call answer not readable: " + e);
                }
                log("Scheduled students " + toCall + " called. Code = " + code);
                removeScheduled(toCall);

                int message = StringResources.tv_unknown_error_tryagain;
                if (code == 0)
                    message = StringResources.tv_sent_success;
                else if (code == -3)
                    message = StringResources.tv_student_already_lane;
                new NotificationHelper(context).show(AppConstants.APP_NAME, context.getString(message), code == 0 ? 2 : 3, 0);
            }

            @Override
            public void onError(int errorCode, VolleyError error) {
                log("Scheduled call not sent. Code = " + errorCode);
            }
        });
        log("Calling scheduled students " + toCall);
        request.post(ApiUrls.getBaseUrl(context) + "v1/lane/callStudents", values, names);
    }

    public boolean hasScheduledStudents() {
        return !string(loadScheduledCall(), "studentIDs").equals("");
    }

    /**
     * The next opening of the user's calling hours (today's if still ahead, else tomorrow's);
     * without known hours, a re-check shortly.
     */
    public Date getNextCallOpening() {
        UserBeans user = AppSession.getInstance().getUser(context);
        Calendar now = Calendar.getInstance();
        Calendar next = null;
        if (user != null && user.getWaitingArea() != null) {
            for (WaitingAreaBeans area : user.getWaitingArea()) {
                int start = CallController.minutes(area.getStartCallTime(), -1);
                if (start < 0)
                    continue;
                Calendar opening = (Calendar) now.clone();
                opening.set(Calendar.HOUR_OF_DAY, start / 60);
                opening.set(Calendar.MINUTE, start % 60);
                opening.set(Calendar.SECOND, 0);
                opening.set(Calendar.MILLISECOND, 0);
                if (!opening.after(now))
                    opening.add(Calendar.DAY_OF_MONTH, 1);
                if (next == null || opening.before(next))
                    next = opening;
            }
        }
        if (next == null)
            return new Date(now.getTimeInMillis() + RECHECK_DELAY);
        return next.getTime();
    }

    /**
     * The fences kept at the last setupGeofence.
     */
    public ArrayList<GeofenceEntry> loadGeofences(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FENCES, "");
        if (json.equals(""))
            return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<ArrayList<GeofenceEntry>>() { }.getType());
    }

    /**
     * Hands the fences to the device's geofencing service, an enter reported at once for a fence
     * the device is already in. With the switch off, or no fence, the registered ones are removed.
     */
    private void registerFences(ArrayList<GeofenceEntry> entries) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log("Fences not registered: no location permission");
            return;
        }
        try {
            GeofencingClient client = LocationServices.getGeofencingClient(context);
            if (entries.isEmpty() || !isFencingOn()) {
                client.removeGeofences(fenceIntent());
                log("Fences removed");
                return;
            }
            GeofencingRequest.Builder request = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
            for (GeofenceEntry entry : entries) {
                request.addGeofence(new Geofence.Builder()
                        .setRequestId(entry.getRequestId())
                        .setCircularRegion(entry.getLatitude(), entry.getLongitude(), entry.getRadius())
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build());
            }
            client.addGeofences(request.build(), fenceIntent())
                    .addOnFailureListener(e -> log("Fences not registered: " + e));
            log("Fences handed to the geofencing service: " + entries.size());
        } catch (RuntimeException e) {
            log("Fences not registered: " + e);
        }
    }

    /**
     * The transitions go to StartAppAfterFarFence; the geofencing service fills in the event, so
     * the intent is mutable (request code 1, apart from the alarm's).
     */
    private PendingIntent fenceIntent() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            flags |= PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, 1, new Intent(context, StartAppAfterFarFence.class), flags);
    }

    private static String studentsOf(UserBeans user, String waitingAreaId) {
        StringBuilder ids = new StringBuilder();
        if (user.getStudents() == null)
            return "";
        for (StudentBeans student : user.getStudents()) {
            if (waitingAreaId.equals(student.getStudentWaitingAreaID())) {
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(student.getStudentID());
            }
        }
        return ids.toString();
    }

    /**
     * The scheduled ids that are also in studentIds, separated by commas.
     */
    private String scheduledAmong(String studentIds) {
        if (studentIds == null)
            return "";
        List<String> wanted = Arrays.asList(studentIds.split(","));
        StringBuilder ids = new StringBuilder();
        for (String id : string(loadScheduledCall(), "studentIDs").split(",")) {
            if (!id.equals("") && wanted.contains(id)) {
                if (ids.length() > 0)
                    ids.append(",");
                ids.append(id);
            }
        }
        return ids.toString();
    }

    /**
     * The items of list ("id" or "id:gate", separated by commas) whose id is in ids (or not, with
     * keep false).
     */
    private static String joinMatching(String list, String ids, boolean keep) {
        List<String> wanted = Arrays.asList(ids.split(","));
        StringBuilder result = new StringBuilder();
        for (String item : list.split(",")) {
            if (item.equals("") || wanted.contains(item.split(":")[0]) != keep)
                continue;
            if (result.length() > 0)
                result.append(",");
            result.append(item);
        }
        return result.toString();
    }

    private void removeScheduled(String calledIds) {
        JsonObject scheduled = loadScheduledCall();
        String remaining = joinMatching(string(scheduled, "studentIDs"), calledIds, false);
        SharedPreferences.Editor editor = context.getSharedPreferences(LANE_PREFS, Context.MODE_PRIVATE).edit();
        if (remaining.equals("")) {
            editor.remove(KEY_SCHEDULED_CALL);
        } else {
            scheduled.addProperty("studentIDs", remaining);
            scheduled.addProperty("gates", joinMatching(string(scheduled, "gates"), calledIds, false));
            editor.putString(KEY_SCHEDULED_CALL, scheduled.toString());
        }
        editor.apply();
    }

    private JsonObject loadScheduledCall() {
        String json = context.getSharedPreferences(LANE_PREFS, Context.MODE_PRIVATE).getString(KEY_SCHEDULED_CALL, "");
        if (json.equals(""))
            return new JsonObject();
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
