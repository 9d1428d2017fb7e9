/*
 * Entry point for a host activity: it logs the guardian into a school, creates a
 * BackgroundCallController after login, and swaps screen fragments into a container. Login runs
 * through SchoolLogin, which calls back here. onSchoolFound resumes login with the stored
 * credentials. onLoginSuccess builds the call controller only when a StudentCallListener was set
 * earlier. callStudents and checkLocationPermission forward to that controller and return error
 * codes while it is missing. showScreen maps screen numbers to fragments and shows each one
 * through a 300 ms delayed transaction.
 */
package app.calling;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.errorlog.ErrorLogSender;
import app.lane.adapter.LaneFragment;
import app.school.login.SchoolLogin;
import app.selection.StudentSelectionFragment;
import app.student.detail.StudentDetailFragment;
import app.student.guardians.ui.GuardianFragment;
import app.student.selection.SelectionFragment;
import app.studentlist.StudentListFragment;
import app.terms.view.TermsFragment;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.galraria.fsf_library.Screens.Tutorial.Controller.TutorialController;
import com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller.UserInfoFragment;
import pickup.shared.core.ui.students.selection.StudentSelector;

import java.util.ArrayList;

public class CallFlowController implements SchoolLogin.SchoolLoginListener {
    private BackgroundCallController backgroundController;
    private final SchoolLogin schoolLogin;
    private final Activity activity;
    private LaneFragment laneFragment;
    private CallDelegate callDelegate;
    private GeofenceListener loginStatusListener;
    private StudentCallListener callListener;
    /**
     * Set by setCallListener; it gates creation of the background controller and both forwarded
     * calls.
     */
    private boolean listenerSet;
    private String userName, schoolId, token;
    private Fragment pendingFragment;
    private androidx.fragment.app.FragmentActivity fragmentActivity;
    private int containerId;
    /**
     * Last screen number passed to showScreen; -1 means none, so any screen is shown next.
     */
    private int currentScreen = -1;
    /**
     * Static, so it is shared by all instances; set when school data is checked before a user is
     * in the session.
     */
    private static boolean pendingStart = false;

    public CallFlowController(Activity activity) {
        listenerSet = false;
        this.activity = activity;
        this.schoolLogin = new SchoolLogin(this.activity);
        this.schoolLogin.setListener(this);
    }

    // Return the amount of students that are Kinship < 2
    private int countGuardians() {
        int foundGuardians = 0;
        for (StudentBeans student : AppSession.getInstance().getUser().getStudents()) {
            // Kinship is stored as text, so a non-numeric value makes parseInt throw
            // NumberFormatException. Example: kinships "0", "1", "3" give 2.
            if (Integer.parseInt(student.getKinship()) < 2) {
                foundGuardians++;
            }
        }
        return foundGuardians;
    }

    public static boolean isPending() {
        return pendingStart;
    }

    /**
     * The transaction runs 300 ms later; a second call inside that window replaces
     * pendingFragment, so only the latest fragment is shown, once.
     */
    private void showFragment(final Fragment fragment) {
        pendingFragment = fragment;

        Handler handler = new Handler();
        // The runnable reads pendingFragment rather than the method argument, which is what lets a
        // newer call win.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pendingFragment == null) {
                    return;
                }
                FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(containerId, pendingFragment);
                fragmentTransaction.commit();

                pendingFragment = null;
            }
        }, 300);
    }

    /**
     * Returns -6 before a listener is set, -96 while login has not created the background
     * controller, and otherwise startCall's code.
     */
    public int callStudents(String students, Boolean isDriving, int vehicleId) {
        int response = -96;

        if( !listenerSet ) {
            return -6;
        }

        if ( backgroundController != null ) {
            response = backgroundController.startCall(students, isDriving, vehicleId);
        }

        return response;
    }

    /**
     * Returns -3 before a listener is set, -96 without a background controller, and otherwise the
     * permission code 0, 1 or 2.
     */
    public int checkLocationPermission() {
        int response = -96;

        if( !listenerSet ) {
            return -3;
        }

        if ( backgroundController != null ) {
            response = backgroundController.ensureLocationPermission();
        }

        return response;
    }

    public static void resetPending() {
        pendingStart = false;
    }

    /**
     * Starts GeofenceHelper monitoring for this activity, independent of login and of the
     * background controller.
     */
    public void activateGeofence() {
        GeofenceHelper geofenceHelper = new GeofenceHelper(this.activity.getApplicationContext());
        geofenceHelper.startMonitoring(this.activity);
    }

    /**
     * Lets showScreen render the last screen number again.
     */
    public void resetFragmentIndex() {
        this.currentScreen = -1;
    }

    // School Login listener

    @Override
    public void onLoginError(int stage, int code, String message) {
        if ( loginStatusListener != null ) {
            loginStatusListener.onLoginError(stage, code, message);
        }
    }

    @Override
    public void onSchoolFound() {
        // Runs after findSchool resolves the school, reusing the credentials saved by login.
        this.schoolLogin.login(this.userName, this.schoolId, this.token);
    }

    @Override
    public void onLoginSuccess() {
        if( listenerSet ) {
            // Each successful login replaces any earlier controller. Without a listener set
            // beforehand none is built, and callStudents keeps returning -6.
            this.backgroundController = new BackgroundCallController(this.activity);
            AppLogger.log(AppUtils.getLogTag(), " Is here");

            if( this.backgroundController != null ) {
                AppLogger.log(AppUtils.getLogTag(), " Is not null");
            }

            if ( this.callListener != null ) {
                AppLogger.log(AppUtils.getLogTag(), " Setting Delegate");
                this.backgroundController.setStudentCallDelegate(this.callListener);
            }
        }

        // The refresh notice is sent whether or not a controller was built.
        if ( loginStatusListener != null ) {
            loginStatusListener.onRefresh();
        }
    }

    public ArrayList<StudentBeans> getStudentsNear(double latitude, double longitude) {
        // Only the lane on screen answers: a lane replaced by another screen is left alone.
        if( laneFragment != null && laneFragment.isAdded() ) {
            return laneFragment.getNearbyStudents(latitude, longitude);
        }

        // Returns null, not an empty list, when no lane is showing.
        return null;
    }

    // Login and start Background Controller

    public void login( String system, String userName, String schoolId, String token ) {
        // Credentials are kept for onSchoolFound, which finishes login after a school lookup.
        this.userName = userName;
        this.schoolId = schoolId;
        this.token = token;

        AppSession.getInstance().setPartnerId(schoolId);
        AppSession.getInstance().setToken(token);

        // An unrecognised system code triggers a school lookup first; a recognised one logs in at
        // once.
        if ( !this.schoolLogin.checkSchoolCode( system ) ) {
            this.schoolLogin.findSchool(this.activity, system);
        }
        else {
            this.schoolLogin.login(this.userName, this.schoolId, this.token);
        }
    }

    public void checkSchoolData() {
        // Without a session user the start is marked pending for isPending; otherwise stored error
        // logs are sent.
        if( AppSession.getInstance().getUser() == null ) {
            pendingStart = true;
        }
        else {
            ErrorLogSender logSender = new ErrorLogSender(activity);
            logSender.sendLogs();
        }
    }

    // Call Delegates

    public void setCallListener( StudentCallListener listener ) {
        callListener = listener;
        listenerSet = true;

        // When login has already built the controller, the listener is attached now; otherwise
        // onLoginSuccess attaches it.
        if ( backgroundController != null ) {
            backgroundController.setStudentCallDelegate(callListener);
        }
    }

    public void setCallbackDelegate( GeofenceListener listener ) {
        loginStatusListener = listener;
    }

    public void setCallDelegate( CallDelegate callDelegate ) {
        this.callDelegate = callDelegate;
    }

    public void setLocationCallback( LocationUpdateListener locationListener) {
        AppSession.getInstance().setLocationListener(locationListener);
    }

    public void updateStudents( ArrayList<StudentBeans> students) {
        // Ignored unless the lane fragment is currently added.
        if( laneFragment != null && laneFragment.isAdded() ) {
            laneFragment.preselectStudents(students, callDelegate);
        }
    }

    public void showScreen( androidx.fragment.app.FragmentActivity context, int screen, int containerId ) {
        this.fragmentActivity = context;
        this.containerId = containerId;

        // If already rendered, just move on
        if( currentScreen == screen ) {
            return;
        }

        // Recorded before the branch, so an unknown number shows nothing but still blocks repeats
        // of itself.
        currentScreen = screen;

        // Screen numbers: 1 lane, 2 guardian, 3 student detail, 4 student list, 5 student
        // selection, 6 user info, 8 optional user info, 10 terms.
        if( screen == 3 ) {
            // If has more than one student, show selection
            if ( AppSession.getInstance().getUser().getStudents().size() > 1 ) {
                SelectionFragment selectionFragment = SelectionFragment.newInstance();
                selectionFragment.configure(1);

                showFragment(selectionFragment);
            }
            // Go forward
            else {
                StudentDetailFragment detailFragment = StudentDetailFragment.newInstance();
                detailFragment.setPosition(0);

                showFragment(detailFragment);
            }
        }
        else if ( screen == 2 ) {
            // If has more than one guardian, show selection
            if ( countGuardians() > 1 ) {
                SelectionFragment selectionFragment = SelectionFragment.newInstance();
                selectionFragment.configure(0);

                showFragment(selectionFragment);
            }
            // Go forward
            else {
                GuardianFragment guardianFragment = GuardianFragment.newInstance();
                int position = 0;
                int index = 0;

                // Uses the position of the last student with Kinship < 2
                for (StudentBeans student : AppSession.getInstance().getUser().getStudents()) {
                    if (Integer.parseInt(student.getKinship()) < 2) {
                        position = index;
                    }

                    index++;
                }

                // Example: kinships "0", "3", "1" give position 2; with no match the position
                // stays 0.
                guardianFragment.setStudentPosition(position);

                showFragment(guardianFragment);
            }
        }
        else if ( screen == 4 ) {
            StudentListFragment listFragment = StudentListFragment.newInstance();

            showFragment(listFragment);
        }
        else if ( screen == 5 ) {
            StudentSelectionFragment settingsFragment = StudentSelectionFragment.newInstance();

            showFragment(settingsFragment);
        }
        // User info screen
        else if ( screen == 6 ) {
            UserInfoFragment info = UserInfoFragment.newInstance();

            showFragment(info);
        }
        else if ( screen == 8 ) {
            UserInfoFragment info = UserInfoFragment.newInstance();
            info.setOptional();

            showFragment(info);
        }
        // Terms screen
        else if ( screen == 10 ) {
            TermsFragment terms = TermsFragment.newInstance();

            showFragment(terms);
        }
        // Student Lane
        else if ( screen == 1 ) {
            // Only this screen sets laneFragment, which getStudentsNear and updateStudents rely
            // on.
            laneFragment = LaneFragment.newInstance();

            showFragment(laneFragment);
        }
    }

    /**
     * Leaves currentScreen unchanged, so a later showScreen call with the previous number is still
     * skipped.
     */
    public void showSettingsScreen( androidx.fragment.app.FragmentActivity context, int containerId,
                                  boolean showFingerprintOption, boolean fingerprintActive,
                                  String serverVersion,
                                  StudentSelector.StudentSelectionListener callback ) {
        this.fragmentActivity = context;
        this.containerId = containerId;

        StudentSelectionFragment settingsFragment = StudentSelectionFragment.newInstance();
        settingsFragment.configure(showFingerprintOption, fingerprintActive, serverVersion, callback);

        showFragment(settingsFragment);
    }

    public void startTutorial(Activity context, boolean isCallTutorial, boolean isChooseSchool,
                              int customType, boolean isQuickPickupApp,
                              int requestCode) {
        // Options travel as intent extras; the result returns to the context's onActivityResult
        // with requestCode.
        Intent intent = new Intent(context, TutorialController.class);
        intent.putExtra("isCallTutorial", isCallTutorial);
        intent.putExtra("isChooseSchool", isChooseSchool);
        intent.putExtra("customType", customType);
        intent.putExtra("isQuickPickupApp", isQuickPickupApp);

        context.startActivityForResult(intent, requestCode);
    }
}
