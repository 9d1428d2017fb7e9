/*
 * Places pickup calls for a comma-separated list of student IDs on top of CallController. It also
 * acts as that controller's state listener and as a location and permission callback. The
 * constructor loads the saved last-call info. When location permission is already held, it also
 * starts location updates and initialises the call controller. startCall records the call details
 * and checks the waiting-area status from the session location. dispatchCalls then splits the
 * students into direct and scheduled calls. The direct call's outcome returns in
 * onDirectCallResult, which reports the scheduled and lane students to the StudentCallListener.
 * Location fixes are kept in the AppSession singleton, which the status check reads.
 */
package app.calling;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import app.lane.controller.CallController;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CallStudentBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CalledStudentsBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.LaneLastCallInfoBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;
import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.galraria.fsf_library.Geofence.StartAppAfterFarFence;
import com.galraria.fsf_library.Utils.Others.Analytics;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackgroundCallController implements CallController.CallStateListener, LocationListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private StudentCallListener studentCallDelegate;
    /**
     * Scheduled half of the latest split; written by dispatchCalls and read back in
     * onDirectCallResult.
     */
    private CalledStudentsBeans scheduledStudents;
    /**
     * Nearby students found by checkWaitingAreaStatus; passed to splitCalls, and cleared when the
     * user is away with geofencing on.
     */
    private ArrayList<StudentBeans> pendingStudents;
    private Activity activity;
    private CallController callManager;
    private LaneLastCallInfoBeans lastCallInfo;


    public BackgroundCallController(Activity activity) {
        this.activity = activity;

        callManager = new CallController(this.activity);
        callManager.setCallStateListener(this);

        // Taken once here; startCall mutates this object and writes it back through
        // saveCallInfo.
        lastCallInfo = callManager.loadLastCallInfo();

        // Location work and init() only run when the permission for this SDK level is already
        // granted; otherwise the controller is built but never connects.
        if ( ( Build.VERSION.SDK_INT >= 29 && androidx.core.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || ( Build.VERSION.SDK_INT < 29 && androidx.core.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ) {

            // A result of 1 means fine location was missing and a request was just shown, so the
            // fix is retried after 5 seconds to give the user time to answer. A result of 0 or 2
            // means fine location is held, so a fix is read at once.
            int locationCheck = ensureLocationPermission();

            if ( locationCheck != 1 ) {
                requestLocation();
            }
            else {
                // new Handler() binds to the calling thread's looper, so the constructor has to
                // run on a thread that has one, such as the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ( ensureLocationPermission() != 1 ) {
                            requestLocation();
                        }
                    }
                }, 5000);
            }

            callManager.init();
        }
    }

    /**
     * Returns a bit mask of what was sent: 0x1 when any student was scheduled, 0x2 when any was
     * called directly, 0x3 for both, and 0 for neither. Example: two scheduled and one direct
     * student first set 0x1, then 0x3.
     */
    private int dispatchCalls ( ArrayList<StudentBeans> selectedStudents, boolean isDriving, VehiclesBeans selectedVehicle ) {
        int modes = 0x0;
        // Element 0 holds the students to call now and element 1 those to schedule; scheduledStudents
        // keeps the scheduled half for onDirectCallResult.
        ArrayList<CalledStudentsBeans> splitObjects =
                callManager.splitCalls(selectedStudents, pendingStudents, false);
        CalledStudentsBeans directlyCall = splitObjects.get(0);
        scheduledStudents = splitObjects.get(1);

        // Schedule
        if ( scheduledStudents.getStudentBeans().size() > 0 ) {
            callManager.log(
                    "Confirm Call: Scheduling Students " +
                            scheduledStudents.getStudentIDs());

            // Schedule Call.
            callManager.scheduleCall(scheduledStudents, isDriving, selectedVehicle);

            // Schedule Alarm.
            GeofenceHelper geofenceHelper = new GeofenceHelper(activity.getApplicationContext());
            // The alarm date is read from GeofenceHelper and passed unchanged to
            // StartAppAfterFarFence.scheduleAlarm.
            Date alarm = geofenceHelper.getScheduledDate();

            StartAppAfterFarFence.scheduleAlarm(activity.getApplicationContext(), alarm);

            modes = 0x1;
        }

        // Direct Call
        if ( directlyCall.getStudentBeans().size() > 0 ) {
            callManager.log("Confirm Calling: Start Directly Calling" + directlyCall);

            callManager.callDirectly(directlyCall, isDriving, selectedVehicle);
            // startCall follows callDirectly immediately; the result arrives later through
            // onDirectCallResult.
            callManager.startCall();

            // Analytics
            Analytics.getInstance().logEvent(activity.getApplicationContext(),
                    "student_queue", "button_press", "student_queue");

            // Adds the direct bit to the scheduling bit when both kinds of call were made.
            if ( modes == 0x1 )
                modes = 0x3;
            else
                modes = 0x2;
        }

        return modes;
    }

    /**
     * Splits on commas without trimming, so "12, 15" looks for " 15". Results follow the session's
     * student order, not the input order, and an ID listed twice adds its student twice. Example:
     * "15,12" with session students 12, 15, 20 gives [12, 15].
     */
    private ArrayList<StudentBeans> findStudentsByIds( String studentIds ) {
        String[] studentIDArray = studentIds.split(",");
        ArrayList<StudentBeans> selectedStudents = new ArrayList<StudentBeans>();

        List<StudentBeans> lStudents = AppSession.getInstance().getUser().getStudents();

        for( StudentBeans student : lStudents ) {
            for( String studentID : studentIDArray ) {
                if( student.getStudentID().equals(studentID) ) {
                    selectedStudents.add(student);
                }
            }
        }

        return selectedStudents;
    }

    /**
     * Returns 0 inside the area with nearby students, 1 away with geofencing off, 2 outside
     * calling hours, 3 inside but with no nearby students, and 4 away with geofencing on. Only
     * codes 0 and 2 from getLocationStatus are handled specially; any other code counts as inside.
     */
    private int checkWaitingAreaStatus() {
        // These stay 0.0 when reading the session location throws and ensureLocationPermission
        // returns 1, so the status is then computed for 0,0.
        double latitude = 0.0;
        double longitude = 0.0;

        try {
            latitude = AppSession.getInstance().getLocation().getLatitude();
            longitude = AppSession.getInstance().getLocation().getLongitude();
        }
        catch ( Exception e ) {
            AppLogger.log(AppUtils.getLogTag(), "Exception = " + e.toString() );
            // Retries only when fine location is held; requestLocation refreshes the session
            // location from the last known fix before the second read.
            if ( ensureLocationPermission() != 1 ) {
                requestLocation();
                latitude = AppSession.getInstance().getLocation().getLatitude();
                longitude = AppSession.getInstance().getLocation().getLongitude();
            }
        }

        int status = callManager.getLocationStatus(latitude, longitude);

        // Verify Distance to School
        if ( status == 0 ) {
            callManager.log("Away from WaitingArea");

            AppSession session = AppSession.getInstance();
            List<WaitingAreaBeans> lWaitingAreas =
                    session.getUser().getWaitingArea();

            // Geofencing counts as on only when no waiting area has turnOnFence equal to 0; an
            // empty area list leaves it on.
            boolean activateGeofence = true;

            for( WaitingAreaBeans area : lWaitingAreas ) {
                if( area.getTurnOnFence() == 0 ) {
                    activateGeofence = false;
                }
            }

            if ( activateGeofence ) {
                // Cleared so the later split holds no stale nearby students; status 4 still lets
                // startCall dispatch.
                if ( pendingStudents != null )
                    pendingStudents.clear();

                callManager.log("GeoFence activated, start to show popup");

                return 4;
            }
            else {
                callManager.log("Geofence unactivated, is not near of school");
                return 1;
            }
        }
        else if ( status == 2 ){
            callManager.log("Outside School Calling Hour");

            return 2;
        }
        else {
            callManager.log("Inside Waiting Area, show students");
        }

        // Reached for every status except 0 and 2; the new list replaces the previous one and
        // feeds splitCalls.
        pendingStudents = callManager.findNearbyStudents(false,
                latitude, longitude);

        if (pendingStudents.size() == 0) {
            return 3;
        }

        return 0;
    }

    /**
     * Seeds the session with the last known fix, trying network first, then GPS, then passive. It
     * then subscribes this listener to network and GPS updates every 20 seconds with no minimum
     * distance. It does nothing without fine location. The session location is set even when no
     * provider has a fix.
     */
    private void requestLocation() {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location lLocation = null;

        if( isNetworkProviderEnabled )
            lLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if( lLocation == null && isGpsProviderEnabled )
            lLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if( lLocation == null )
            lLocation = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        AppSession.getInstance().setLocation(lLocation);

        // A cached fix is stored again through onLocationChanged, and one extra GPS update is
        // requested on the main looper.
        if ( lLocation != null ) {
            onLocationChanged( lLocation );
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this,
                    Looper.getMainLooper());
        }

        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                20*1000, 0, this);

        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                20*1000, 0, this);
    }

    /**
     * Builds one map per student for the delegate. Scheduled students come first, each with
     * call_code "-95" and is_going_school "0". Every lane student from the session follows with
     * its own call code. A scheduled student's name is looked up among the session's students and
     * stays empty when no ID matches.
     */
    @Override
    public void onDirectCallResult(int code, String message) {
        callManager.log("Directly call made. Code = " + code);

        ArrayList<Map> results = new ArrayList<Map>();

        if ( scheduledStudents.getStudentBeans().size() > 0 ) {
            for (CallStudentBeans student : scheduledStudents.getStudentBeans()) {
                String studentName = "";
                for (StudentBeans sessionStudent : AppSession.getInstance().getUser().getStudents()) {
                    if (sessionStudent.getStudentID().equals(student.getStudentID())) {
                        studentName = sessionStudent.getName();
                    }
                }

                Map values = new HashMap();
                values.put("student_id", student.getStudentID());
                values.put("student_name", studentName);
                values.put("call_code", "-95");
                values.put("is_going_school", "0");

                results.add(values);
            }
        }

        List<StudentBeans> lStudents = AppSession.getInstance().getLaneStudents();

        for (StudentBeans student : lStudents) {
            Map values = new HashMap();
            values.put("student_id", student.getStudentID());
            values.put("student_name", student.getName());
            values.put("call_code", student.getCallCode());
            values.put("is_going_school", student.getIsGoingToSchool() + "");

            results.add(values);
        }

        // Without a delegate the results are only logged, then dropped.
        if ( studentCallDelegate != null ) {
            callManager.log("Call Students. CallBackground sTudent Delegate is NOT null ");

            studentCallDelegate.onStudentsCalled(code, results);
        }
        else {
            callManager.log("Call Students. CallBackground sTudent Delegate is null ");
        }

        callManager.log(message);
    }

    /**
     * Returns -1 when no ID matches a session student, -2 when away with geofencing off, -3
     * outside calling hours, and -4 with no nearby students. It returns 0 when calls were only
     * scheduled, 1 when any direct call was made, and -99 otherwise. The driving flag, vehicle and
     * gate choices are saved before the location check, so they persist even when the call is
     * refused.
     */
    public int startCall( String studentIds, boolean isDriving, int vehicleId ) {
        ArrayList<StudentBeans> selectedStudents = findStudentsByIds( studentIds );

        if ( selectedStudents.size() == 0 )
            return -1;

        lastCallInfo.setDriving(isDriving);

        // Only the ID is set on the vehicle handed to the call controller.
        VehiclesBeans vehicle = new VehiclesBeans();
        vehicle.setId(vehicleId);

        lastCallInfo.setVehicleID(vehicleId);

        for( StudentBeans student : selectedStudents ) {
            lastCallInfo.addNewGateInfo(student.getStudentID(),
                    student.getStudentWaitingAreaID(),
                    student.getGateSelectedID(),
                    student.getGateSelectedName());
        }

        callManager.saveCallInfo(lastCallInfo);

        int status = checkWaitingAreaStatus();

        // Status 4 (away with geofencing on) goes on to dispatch, just like status 0.
        if ( status != 0 && status != 4 )  {
            if ( status == 1 )
                return -2;
            else if ( status == 2 ) {
                return -3;
            }
            else if ( status == 3 ) {
                return -4;
            }

            return -99;
        }

        int modes = dispatchCalls( selectedStudents, isDriving, vehicle );

        // A mask of 0 means neither list had students, which falls through to -99.
        if ( modes == 1 )
            return 0;
        else if ( modes == 2 ||
                modes == 3 )
            return 1;

        return -99;
    }

    @Override
    public void onConnectionError(int code, String message) {
        callManager.log("Error calling students. Code = " + code);

        studentCallDelegate.onCallError(code, message);
    }

    /**
     * Returns 1 when fine location is missing and 2 when only background location is missing
     * (Android 10 and later). Both cases show a request with code 1 for both permissions.
     * Otherwise it returns 0. Below Android 10 only fine location is checked.
     */
    public int ensureLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if ( androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0 ) {
                String[] permissions = new String[] {
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };

                ActivityCompat.requestPermissions(activity,
                        permissions, 1);

                return 1;
            }
            else {
                if ( androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != 0 ) {
                    String[] permissions = new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    };

                    activity.requestPermissions(permissions, 1);
                    return 2;
                }

                return 0;
            }
        }
        else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                String[] permissions = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                };

                activity.requestPermissions(permissions, 1);
                return 1;
            }
        }

        return 0;
    }

    // Delegate methods

    public void setStudentCallDelegate(StudentCallListener studentCallDelegate) {
        this.studentCallDelegate = studentCallDelegate;
    }

    // Unused methods from interfaces

    @Override
    public void startConnection() {
    }

    @Override
    public void onPhotoUploadResult(int code) {

    }

    @Override
    public void onEmergencyCallResult(int code, String message) {

    }

    @Override
    public void dismissDialogs() {

    }

    // LocationListener

    @Override
    public void onLocationChanged(Location location) {
        // Every fix, from either provider, overwrites the shared session location that
        // checkWaitingAreaStatus reads.
        AppSession.getInstance().setLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches ensureLocationPermission. Only the first result, fine location, is
        // checked, so a denied background permission still starts location updates.
        switch (requestCode){
            case 1:{
                if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    requestLocation();
                }
            }
        }
    }
}
