/*
 * Handles geofence transitions that arrive as JobIntentService work, either from the location
 * service or from an alarm broadcast. onHandleWork logs the battery level and parses the
 * GeofencingEvent. On an enter transition it matches each triggering geofence against the stored
 * GeofenceEntry list by request id and passes each match to handleEnteredGeofence. That method
 * records the last entered fence in the "GeofencePrefs" preferences, then, depending on the
 * helper's call window, shows a notification, schedules students for close fences and sets an
 * alarm through StartAppAfterFarFence, whose broadcast enqueues this service again. An exit
 * transition resets the stored last fence to an empty id and type 99.
 */
package com.galraria.fsf_library.Geofence;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import androidx.core.app.JobIntentService;

import app.resources.StringResources;
import app.calling.AppConstants;
import app.core.common.AppLogger;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Utils.Others.Analytics;
import com.galraria.fsf_library.Utils.Others.NotificationHelper;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeofenceTransitionsIntentService extends JobIntentService {
    /**
     * Assigned at the start of every onHandleWork call, so handleEnteredGeofence may only run
     * after onHandleWork has set it.
     */
    private Context appContext;

    /**
     * Called from StartAppAfterFarFence.onReceive. JobIntentService expects every enqueue for one
     * service class to use the same job id, so 573 must not vary between callers.
     */
    public static void enqueueGeofenceWork(Context context, Intent intent) {
        enqueueWork(
                context,
                GeofenceTransitionsIntentService.class,
                573,
                intent
        );
    }

    /**
     * Reads the previous fence only for logging, then always stores the current fence id and type.
     * When the call window is open, it may notify, it schedules students when the fence type is 0
     * (close), and it re-arms the 3.5-minute alarm. When the window is closed, it sets the alarm
     * for the helper's waiting-area time instead. A null entry only produces a log line.
     */
    private void handleEnteredGeofence(GeofenceEntry geofenceObject, SharedPreferences prefs_geofence, GeofenceHelper geofenceHelper) {
        String lastID = prefs_geofence.getString("GeoFenceLastCall", "");
        // The default of 99 matches the value written on an exit transition, so 99 means no fence
        // has been entered since the last exit.
        int lastType = prefs_geofence.getInt("GeoFenceLastCallType", 99);

        geofenceHelper.log("[ENTER - GEOFENCE] LastCall ["+lastID+"] Type ["+lastType+"]");
        if (geofenceObject != null) {
            geofenceHelper.log("[ENTER - GEOFENCE] Current Geofence ["+geofenceObject.getRequestId()+"] Type ["+geofenceObject.getType()+"]");
        } else {
            geofenceHelper.log("[ENTER - GEOFENCE] Current Geofence [null] Type [null]");
        }

        AppLogger.log(AppUtils.getLogTag(), "[ENTER - GEOFENCE] LastCall ["+lastID+"] Type ["+lastType+"]");
        if (geofenceObject != null ) {
            AppLogger.log(AppUtils.getLogTag(), "[ENTER - GEOFENCE] Current ["+geofenceObject.getRequestId()+"] Type ["+geofenceObject.getType()+"]");

            // Written before the call-window check, so the last fence is recorded even outside
            // call hours.
            SharedPreferences.Editor prefsEditor = prefs_geofence.edit();
            prefsEditor.putString("GeoFenceLastCall", geofenceObject.getRequestId());
            prefsEditor.putInt("GeoFenceLastCallType", geofenceObject.getType()); /* 0 CLOSE , 1 FAR */
            prefsEditor.apply();

            if (geofenceHelper.isCallWindowOpen(appContext)) {

                // If the helper reports that a notification was already sent, this whole
                // notification block is skipped, but the close-fence scheduling below still runs.
                if (geofenceHelper.isInsideFence() &&
                        geofenceHelper.isFencingOn() &&
                        !geofenceHelper.isNotified()) {

                    if (geofenceObject.getType() == 0) {
                        geofenceHelper.log("Inside CLOSE Geofence");
                        AppLogger.log(AppUtils.getLogTag(), "Inside CLOSE Geofence");
                        Analytics.getInstance().logEvent(appContext, "Enter Closer Fence", "Geofence", prefs_geofence.getString("UserLoggedID", "-1"));
                    } else {
                        geofenceHelper.log("Inside FAR geofence");
                        AppLogger.log(AppUtils.getLogTag(), "Inside FAR geofence");

                        // An empty result means no scheduled student was found. The returned id is
                        // only tested here and is not used further.
                        String studentId = geofenceHelper.getScheduledStudent(geofenceObject.getStudentId(), true);
                        if (studentId.equals("")) {
                            geofenceHelper.log("No Schedule Student  - Send NotificationFSF");
                            AppLogger.log(AppUtils.getLogTag(), "No Schedule Student - Send NotificationFSF");

                            geofenceHelper.setNotified(false);
                            NotificationHelper notificationHelper = new NotificationHelper(appContext);
                            notificationHelper.show(AppConstants.APP_NAME, appContext.getResources().getString(StringResources.notification_without_schedule), 1, 0);

                            Analytics.getInstance().
                                    logEvent(
                                            appContext,
                                            "No Schedule Student - Send NotificationFSF",
                                            "Geofence",
                                            prefs_geofence.getString("UserLoggedID", "-1")
                                    );
                        } else {
                            geofenceHelper.log("Schedule Student found - Send NotificationFSF");
                            AppLogger.log(AppUtils.getLogTag(), "Schedule Student found - Send NotificationFSF");

                            NotificationHelper notificationHelper = new NotificationHelper(appContext);
                            notificationHelper.show(AppConstants.APP_NAME, appContext.getResources().getString(StringResources.notification_with_schedule), 0, 0);

                            Analytics.getInstance().
                                    logEvent(
                                            appContext,
                                            "Enter Far Fence - With Schedule",
                                            "Geofence",
                                            prefs_geofence.getString("UserLoggedID", "-1")
                                    );

                            //  Schedule the alarm that re-enqueues this service
                            StartAppAfterFarFence.scheduleDelayedAlarm(appContext);
                        }
                    }

                }

                // The type is logged again because this code runs whether or not the notification
                // block above ran.
                AppLogger.log(AppUtils.getLogTag(), "Geofence Type Int " + geofenceObject.getType());
                geofenceHelper.log("Geofence Type Int " + geofenceObject.getType());
                // Close-fence scheduling depends only on the open call window, not on the inside,
                // schedule or notified checks above.
                if (geofenceObject.getType() == 0) {
                    geofenceHelper.log("Close GeoFence - calling schedule students");
                    AppLogger.log(AppUtils.getLogTag(), "Close GeoFence - calling schedule students");
                    geofenceHelper.callScheduledStudents(geofenceObject.getStudentId());
                    geofenceHelper.setNotified(false);
                }

                //  Schedule the alarm that re-enqueues this service
                StartAppAfterFarFence.scheduleDelayedAlarm(appContext);

            } else {
                /* NÃO ESTA NO HORARIO DISPONIVEL PRA CHAMADA FSF*/
                Analytics.getInstance().logEvent(appContext, "Outside geofence call hour interval", "Geofence", prefs_geofence.getString("UserLoggedID", "-1"));
                AppLogger.log(AppUtils.getLogTag(), "Is out of schedule");
                geofenceHelper.log("Is out of schedule");

                // This only adds a log line and does not change the flow.
                if (!geofenceHelper.hasScheduledStudents()){
                    AppLogger.log(AppUtils.getLogTag(), " No student scheduled");
                    geofenceHelper.log("No student scheduled ");
                }

                AppLogger.log(AppUtils.getLogTag(), "Setting Alarm to open App when it waiting area time");
                geofenceHelper.log("Setting Alarm to open App when it waiting area time");

                // Sets the next wake-up for the waiting-area time, so the service runs again at
                // that time instead of after the fixed delay.
                Date newDateToOpenApp = geofenceHelper.getNextCallOpening();
                 StartAppAfterFarFence.scheduleAlarm(appContext, newDateToOpenApp);
            }
        }

    }

    /**
     * Runs on the JobIntentService background thread. The catch-all logs any failure, so the work
     * ends without throwing.
     */
    @Override protected void onHandleWork(Intent intent) {
        // Declared outside the try so the catch block can still write to the helper's log if the
        // helper was built before the failure.
        GeofenceHelper geofenceHelper = null;
        try {
            AppLogger.log(AppUtils.getLogTag(), "CALLING SERVICES");

            appContext = getApplicationContext();
            geofenceHelper = new GeofenceHelper(appContext);
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the current sticky
            // battery intent without registering anything.
            Intent batteryStatus = appContext.registerReceiver(null, iFilter);

            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // For example, level 45 and scale 100 give 45.0. The percentage is used only in the
            // log line below.
            float batteryPct =  (float) (level * 100) / scale;

            geofenceHelper.log("Check Battery Status: " + batteryPct + " - "+ level + " - " + scale);

            /* Get the Geofence Intent */
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            // On an error, the method returns before any preference is read or changed.
            if (geofencingEvent.hasError()) {
                AppLogger.log(AppUtils.getLogTag(), "Geofence Error = " + geofencingEvent.getErrorCode());
                return;
            }

            /* Load some required app resources */
            SharedPreferences prefs_geofence = appContext.getSharedPreferences("GeofencePrefs", Context.MODE_PRIVATE);
            /* Load the active Geofence list */
            ArrayList<GeofenceEntry> geofenceList = geofenceHelper.loadGeofences(appContext);
            /* Find out what kind of Geofence transition occurred */
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                // For each triggering fence, only the first stored entry with the same request id
                // is handled, because the break stops the inner loop. Triggering fences with no
                // stored entry are ignored.
                for (Geofence triggered : triggeringGeofences) {
                    for (GeofenceEntry entry : geofenceList) {
                        if (entry.getRequestId().equals(triggered.getRequestId())) {
                            handleEnteredGeofence(entry, prefs_geofence, geofenceHelper);
                            break;
                        }
                    }
                }
            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                geofenceHelper.log("[EXIT - GEOFENCE] CLEAN EVERYTHING");
                AppLogger.log(AppUtils.getLogTag(), "[EXIT - GEOFENCE] CLEAN EVERYTHING");

                // Resets to the same empty id and 99 type that handleEnteredGeofence uses as its
                // defaults.
                SharedPreferences.Editor prefsEditor = prefs_geofence.edit();
                prefsEditor.putString("GeoFenceLastCall", "");
                prefsEditor.putInt("GeoFenceLastCallType", 99);
                prefsEditor.apply();
            }
        } catch (Exception e) {
            /* Catch-all for any exception */
            e.printStackTrace();
            AppLogger.log(AppUtils.getLogTag(), "onReceive Exception = " + e.toString());
            if (geofenceHelper != null) geofenceHelper.log("onReceive Exception = " + e.toString());
        }
    }
}
