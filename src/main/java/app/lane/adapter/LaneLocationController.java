/*
 * Drives location permission requests and location fetching for the lane screen, and keeps a
 * permissionState that records which popup flow is pending. manageLocation and
 * checkEmergencyLocation decide whether fine location, or background location on Q and later, is
 * missing, and ask the presenter to show a popup. onManageButtonYesClicked then turns that state
 * into a system permission request through askForLocationPermission. The screen forwards the
 * system's answer to onRequestPermissionsResult, which refreshes location, starts geofencing
 * through the CallController and may resume call handling. refreshLocation reads the last known
 * fix from the network, GPS and passive providers, stores it in AppSession, registers the screen
 * for updates and retries after 3 seconds while no fix exists.
 */
package app.lane.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.resources.StringResources;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.lane.controller.CallController;
import app.ui.lane.LaneCallView;

import com.galraria.fsf_library.Utils.Others.Analytics;

import java.util.Timer;
import java.util.TimerTask;

public class LaneLocationController {
    private final Activity activity;
    private final LaneCallView presenter;
    private final LaneFragment screen;
    private final CallController logger;

    /**
     * Records which popup flow is pending. manageLocation and checkEmergencyLocation set it, and
     * onManageButtonYesClicked and the periodic check read it. The starting value 0 falls to the
     * default case in onManageButtonYesClicked, which handles it like the basic case.
     */
    private int permissionState = ASK_CALL_LOCATION_PERMISSION_STATE;

    private Location lastLocation;
    /**
     * The values 1 and 2 are passed as the last argument of presenter.updateAskLocationPopup. The
     * emergency value 3 is only stored in permissionState and is never passed on.
     */
    private static final int ASK_CALL_LOCATION_PERMISSION_STATE = 0;
    private static final int ASK_BASIC_LOCATION_PERMISSION_STATE = 1;
    private static final int ASK_LOCATION_BACKGROUND_PERMISSION_STATE = 2;
    private static final int ASK_EMERGENCY_LOCATION_PERMISSION_STATE = 3;

    /**
     * Request codes given to screen.requestPermissions. onRequestPermissionsResult switches on the
     * same values, so the two must stay distinct.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_LOCATION = 1;
    private static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 2;
    /**
     * Created by startPeriodicCheck, then cancelled and set to null by its own task once a
     * non-zero location appears.
     */
    private Timer timer;

    public LaneLocationController(final Activity activity, final LaneCallView presenter,
                                  final LaneFragment screen, final CallController logger) {
        this.activity = activity;
        this.presenter = presenter;
        this.screen = screen;
        this.logger = logger;
    }

    /**
     * On Q and later, ACCESS_FINE_LOCATION is requested only for the basic kind while fine
     * location is missing. Any other kind, or the basic kind once fine location is held, requests
     * ACCESS_BACKGROUND_LOCATION if that is missing. Below Q the kind is ignored and only fine
     * location is requested. When the system says a rationale is due, a confirm dialog comes
     * first, and the request is made only on its positive button. Any other button closes the
     * popup with updateAskLocationPopup(false, false, BASIC). If the permission is already held,
     * nothing happens.
     */
    private void askForLocationPermission(int permissionKind) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (permissionKind == ASK_BASIC_LOCATION_PERMISSION_STATE &&
                ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                logger.log("ManageLocationController - askForLocationPermission - permissionKind == 1 - ACCESS_FINE_LOCATION NOT GRANTED");

                if (this.screen.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    presenter.showConfirmDialog("",
                            activity.getString(StringResources.AskLocationTextAndroidQ),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    logger.log("ManageLocationController - askForLocationPermission - FORCE  REQUESTING ACCESS_FINE_LOCATION ");
                                    screen.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
                                    break;
                                default:
                                    dialog.dismiss();
                                    logger.log("ManageLocationController - askForLocationPermission - DENY  REQUESTING ACCESS_FINE_LOCATION ");
                                    presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                                    break;
                            }
                        }
                    });
                } else {
                    logger.log("ManageLocationController - askForLocationPermission - REQUESTING ACCESS_FINE_LOCATION ");
                    screen.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
                }
            }
            else if (ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                logger.log("ManageLocationController - askForLocationPermission - ACCESS_BACKGROUND_LOCATION NOT GRANTED");

                if (this.screen.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    presenter.showConfirmDialog("",
                            activity.getString(StringResources.AskLocationTextAndroidQOnlyDuringApp),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            logger.log("ManageLocationController - askForLocationPermission - FORCE  REQUESTING ACCESS_BACKGROUND_LOCATION ");
                                            screen.requestPermissions(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
                                            break;
                                        default:
                                            logger.log("ManageLocationController - askForLocationPermission - DENY  REQUESTING ACCESS_BACKGROUND_LOCATION ");
                                            dialog.dismiss();
                                            presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                                            break;
                                    }
                                }
                            });
                } else {
                    logger.log("ManageLocationController - askForLocationPermission - REQUESTING ACCESS_BACKGROUND_LOCATION ");
                    screen.requestPermissions(new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
                }
            }
        } else {
            if (ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                logger.log("ManageLocationController - askForLocationPermission - OTHER - ACCESS_FINE_LOCATION NOT GRANTED");

                if (this.screen.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    presenter.showConfirmDialog("",
                            activity.getString(StringResources.AskLocationText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            logger.log("ManageLocationController - askForLocationPermission - FORCE  REQUESTING ACCESS_FINE_LOCATION ");
                                            screen.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
                                            break;
                                        default:
                                            logger.log("ManageLocationController - askForLocationPermission - DENY  REQUESTING ACCESS_FINE_LOCATION ");
                                            dialog.dismiss();
                                            presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                                            break;
                                    }
                                }
                            });
                } else {
                    logger.log("ManageLocationController - askForLocationPermission - REQUESTING ACCESS_FINE_LOCATION ");
                    screen.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_LOCATION);
                }
            }
        }
    }

    /**
     * On the Timer thread, polls AppSession every 3 seconds, first after 3 seconds, until it finds
     * a location whose coordinates are both non-zero. It then switches to the UI thread to
     * continue either the emergency flow or manageLocation, and stops its own timer.
     */
    private void startPeriodicCheck() {
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                Log.i("tag", "A Kiss every 5 seconds");
                double latitude = 0.00;
                double longitude = 0.00;
                // getLocation() may have nothing to return before any fix, so any exception is
                // logged and the coordinates stay 0.0, which the test below treats as no location
                // yet.
                try{
                    latitude = AppSession.getInstance().getLocation().getLatitude();
                    longitude = AppSession.getInstance().getLocation().getLongitude();
                } catch (Exception e) {
                    AppLogger.log(AppUtils.getLogTag(), "Exception = " + e.toString());
                }
                // Because 0.0 marks "not found", a fix with either coordinate exactly 0.0 also
                // counts as none and the polling continues.
                if (latitude != 0.00 && longitude != 0.00) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // In the emergency state the popup is closed and
                            // screen.onEmergencyButtonPressed runs again now that a location
                            // exists; every other state reruns manageLocation.
                            if (permissionState == ASK_EMERGENCY_LOCATION_PERMISSION_STATE) {
                                presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                                screen.onEmergencyButtonPressed();
                            } else {
                                manageLocation();
                            }
                        }
                    });
                    // Cancelling from inside the task stops further runs. The field is set to null
                    // so that a later startPeriodicCheck builds a fresh Timer, because a cancelled
                    // java.util.Timer cannot schedule again.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
        };

        timer = new Timer();

        //run a timer task at every 3 seconds in the background
        timer.scheduleAtFixedRate(doAsynchronousTask, 3 * 1000, 3 * 1000);
    }

    /**
     * Only logs and records an analytics event when AppSession holds a location. If there is no
     * location, or the analytics call throws (for example while reading the user), it schedules
     * retryLocationCheck.
     */
    private void startLaneActivity() {
        if (AppSession.getInstance().getLocation() != null) {
            try {
                logger.log("Start Lane Activity - Location OK");
                Analytics.getInstance().logEvent(this.activity.getApplicationContext(), "Start Lane Activity - Location OK", "uiAction", AppSession.getInstance().getUser().getUserID());
            } catch (Exception e) {
                e.printStackTrace();
                logger.log("Start Lane Activity: error location = " + e.toString());
                retryLocationCheck();
            }
        } else {
            logger.log("'Start Lane Activity: location error = getLocation = null");
            retryLocationCheck();
        }
    }

    /**
     * Returns the first non-null last known location, trying network if enabled, then GPS if
     * enabled, then passive. Without fine location it returns null before touching AppSession or
     * registering anything. With a fix, the screen is told at once and one GPS update is
     * requested. Without one, a true keepCheckingForLocation schedules another try in 3 seconds.
     * Either way, the screen is then registered for network and GPS updates.
     */
    private Location startTrackLocation(boolean keepCheckingForLocation) {
        Location locationLastLocation = null;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        logger.log("Start Track Location | isGPSEnabled = " + isGPSEnabled);


        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        logger.log("Start Track Location | isNetworkEnabled = " + isNetworkEnabled);


        // This check sits before every getLastKnownLocation and request call, because those need
        // the permission.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return locationLastLocation;

        if (isNetworkEnabled) {
            locationLastLocation =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (locationLastLocation == null) {
            if (isGPSEnabled) {
                logger.log("Start Track Location | First Location Null ");

                locationLastLocation =
                        locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }
        if (locationLastLocation == null) {
            logger.log("Start Track Location | Second Location Null ");
            locationLastLocation =
                    locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

        }
        if (locationLastLocation == null) {
            logger.log("Start Track Location | Third Location Null ");

        } else {
            logger.log("Start Track Location | Third Location IS OK " + locationLastLocation.getLatitude() + " | " + locationLastLocation.getLongitude());

        }
        // Stored even when null. startLaneActivity reads this value right after refreshLocation
        // calls this method.
        AppSession.getInstance().setLocation(locationLastLocation);

        if (locationLastLocation != null) {
            logger.log("Start Track Location | Change Location ");
            this.screen.onLocationChanged(locationLastLocation);

            // Register the listener with the Location Manager to receive a single GPS update
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, screen, Looper.getMainLooper());
        } else if (keepCheckingForLocation) {
            retryLocationCheck();
        }
        // minTime is 20000 ms and minDistance is 0, so updates are limited by time alone.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20000, 0, this.screen);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 20000, 0, this.screen);

        return locationLastLocation;
    }

    /**
     * Runs startTrackLocation(true) after 3000 ms. That call schedules this method again whenever
     * no fix is found, so attempts repeat every 3 seconds until one appears. new Handler() binds
     * to the calling thread's Looper, so this must run on a thread that has one, such as the UI
     * thread.
     */
    private void retryLocationCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        logger.log("Lets try again to Check Location ");
                        startTrackLocation(true);
                    }
                });

            }
        }, 3000);
    }

    /**
     * Refreshes only when fine location is already held, so it never leads to a permission prompt;
     * a missing permission is left to manageLocation.
     */
    public void resumeLocationTracking() {
        if (ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            refreshLocation(true);
        }
    }

    /**
     * Confirm-button handler for the location popup. The basic, emergency and starting states
     * request fine location (or, on Q and later with fine already held, background location) and
     * show the popup with updateAskLocationPopup(true, true, BASIC). The background state requests
     * background location and closes the popup. permissionState is not changed here.
     */
    public void onManageButtonYesClicked() {
        logger.log("ManageLocationController - manageButtonYesClicked ");
        switch (permissionState){
            case ASK_BASIC_LOCATION_PERMISSION_STATE:
            case ASK_EMERGENCY_LOCATION_PERMISSION_STATE:
                logger.log("ManageLocationController - askForLocationPermission = 1 ");
                askForLocationPermission(ASK_BASIC_LOCATION_PERMISSION_STATE);
                presenter.updateAskLocationPopup(true, true, ASK_BASIC_LOCATION_PERMISSION_STATE);
                break;
            case ASK_LOCATION_BACKGROUND_PERMISSION_STATE:
                logger.log("ManageLocationController - askForLocationPermission = 2 ");
                askForLocationPermission(ASK_LOCATION_BACKGROUND_PERMISSION_STATE);
                presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                break;
            default:
                logger.log("ManageLocationController - OtHER askForLocationPermission = 1 ");
                askForLocationPermission(ASK_BASIC_LOCATION_PERMISSION_STATE);
                presenter.updateAskLocationPopup(true, true, ASK_BASIC_LOCATION_PERMISSION_STATE);
                break;
        }
    }

    /**
     * Returns false while a popup is needed. On Q and later, BACKGROUND is demanded only when
     * checkLocationStatus() is non-zero. Otherwise the call proceeds here without it, tracking
     * still starts, and false is returned so the caller does not handle the call a second time.
     */
    public boolean manageLocation (){
        //permissionState = 0, 1,2,3
        AppLogger.log(AppUtils.getLogTag(), " ManageLocationController - Start to Manage Location");
        // Fine location is required before anything else. Without it, the state becomes basic and
        // the popup is shown with its second flag false, waiting for onManageButtonYesClicked.
        if (ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            logger.log("ManageLocationController - ACCESS_FINE_LOCATION NOT GRANTED");
            permissionState = ASK_BASIC_LOCATION_PERMISSION_STATE;
            this.presenter.updateAskLocationPopup(true, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
            return false;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            logger.log("ManageLocationController - ACCESS_BACKGROUND_LOCATION NOT GRANTED");

            if (this.screen.checkLocationStatus() != 0) {
                logger.log("ManageLocationController - THERE IS STUDENT OUTSIDE THE FENCE");
                permissionState = ASK_LOCATION_BACKGROUND_PERMISSION_STATE;
                this.presenter.updateAskLocationPopup(true, false, ASK_LOCATION_BACKGROUND_PERMISSION_STATE);
                return false;
            } else {
                logger.log("ManageLocationController - START TO CALL");
                this.presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                refreshLocation(true);
                // The status is read again after refreshLocation, which may have passed a new
                // location to screen.onLocationChanged.
                this.screen.handleCallStatus(this.screen.checkLocationStatus());
                return false;
            }
        }
        logger.log("ManageLocationController - START LOCATION");
        refreshLocation(true);
        return true;
    }

    /**
     * Needs fine location only. When it is missing, returns false and sets the emergency state.
     * After the grant, the periodic check then calls screen.onEmergencyButtonPressed instead of
     * manageLocation, and onRequestPermissionsResult skips handleCallStatus.
     */
    public boolean checkEmergencyLocation (){
        boolean retValue = true;

        if (ContextCompat.checkSelfPermission(this.activity , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            logger.log("ManageLocationController - EMERGENCY -  ACCESS_BACKGROUND_LOCATION NOT GRANTED");
            retValue = false;
            permissionState = ASK_EMERGENCY_LOCATION_PERMISSION_STATE;
            this.presenter.updateAskLocationPopup(true, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
        }

        return retValue;
    }

    /**
     * Takes the permission result the screen forwards. An empty grantResults array, as for a
     * cancelled request, counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_LOCATION: {
                logger.log("ManageLocationController - onRequestPermissionsResult - MY_PERMISSIONS_REQUEST_ACCESS_LOCATION - REQUESTING RESULT ");
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // permission was granted, yay!
                    logger.log("ManageLocationController - onRequestPermissionsResult - PERMISSION_GRANTED ");
                    // Refreshes without retrying, then starts the periodic check, which watches
                    // AppSession for the first non-zero fix and continues the pending flow from
                    // there.
                    refreshLocation(false);
                    startPeriodicCheck();
                    // Below Q fine location alone is enough, so geofencing and call handling start
                    // here. On Q and later they wait for the background grant handled in the
                    // second case.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        logger.log("ManageLocationController - onRequestPermissionsResult - START GEOFENCING ");
                        logger.startGeofencing();
                        this.presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                        if (permissionState != ASK_EMERGENCY_LOCATION_PERMISSION_STATE)
                            this.screen.handleCallStatus(this.screen.checkLocationStatus());
                    }
                } else {
                    logger.log("ManageLocationController - onRequestPermissionsResult - NOT PERMISSION_GRANTED ");
                    this.presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION: {
                logger.log("ManageLocationController - onRequestPermissionsResult - MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION - REQUESTING RESULT ");

                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // permission was granted, yay!
                    logger.log("ManageLocationController - onRequestPermissionsResult - PERMISSION_GRANTED ");
                    logger.startGeofencing();
                    this.presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                    // Once background location is granted, geofencing starts and the call is
                    // handled with the current status.
                    this.screen.handleCallStatus(this.screen.checkLocationStatus());
                } else {
                    logger.log("ManageLocationController - onRequestPermissionsResult - NOT PERMISSION_GRANTED ");
                    // On Q and later a denial shows the background popup again; below Q the popup
                    // is closed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        this.presenter.updateAskLocationPopup(true, false, ASK_LOCATION_BACKGROUND_PERMISSION_STATE);
                    } else {
                        this.presenter.updateAskLocationPopup(false, false, ASK_BASIC_LOCATION_PERMISSION_STATE);
                    }
                }
            }
        }
    }

    /**
     * startTrackLocation runs before startLaneActivity, because startLaneActivity checks the
     * AppSession location that startTrackLocation has just stored. With a fix, the camera moves to
     * it, and AppSession is written the same value a second time.
     */
    public void refreshLocation(boolean keepCheckingForLocation) {
        lastLocation = startTrackLocation(keepCheckingForLocation);
        startLaneActivity();
        if (lastLocation != null) {
            AppSession.getInstance().setLocation(lastLocation);
            presenter.moveCameraToLocation(lastLocation);
        }
    }
}
