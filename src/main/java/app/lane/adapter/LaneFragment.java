/*
 * Runs the pickup-lane screen on top of a map fragment. A tap on the call button checks the
 * location status through CallController, may show a confirmation panel with a countdown, then
 * saves the last-call info and splits the selected students into a direct call and a scheduled
 * call. Results come back through the CallStateListener callbacks, which show notifications,
 * snackbars or an HTML list of called students through LaneCallView. The selection itself is the
 * isSelected flag on the session's student list, shared with the view and the web page.
 * onCreateView must run first because it builds laneView, callController and locationController,
 * which every other method uses; onResume registers two broadcast receivers that onDestroyView
 * unregisters.
 */
package app.lane.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.calling.AppConstants;
import app.calling.CallDelegate;
import app.parent.main.screens.lane.LaneEventListener;
import app.ui.lane.LaneMapListener;
import app.ui.lane.LaneStatusListener;
import app.lane.controller.CallController;
import app.ui.lane.LaneCallView;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.parent.main.utils.common.LocationTracker;
import app.remote.BannerRemote;

import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CallStudentBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.CalledStudentsBeans;
import com.galraria.fsf_library.Beans.Beans.LaneSaveInfo.LaneLastCallInfoBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;
import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.galraria.fsf_library.Geofence.StartAppAfterFarFence;
import com.galraria.fsf_library.Screens.Authorizations.AddPhotoGuardian.View.AddPhotoGuardian;
import com.galraria.fsf_library.Screens.Tutorial.Controller.TutorialController;
import com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller.MainUserInfoActivity;
import com.galraria.fsf_library.Utils.Others.Analytics;
import com.galraria.fsf_library.Utils.Others.NotificationHelper;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class LaneFragment extends SupportMapFragment
        implements CallController.CallStateListener, LocationListener, StudentViewHolder.StudentActionListener, LocationTracker.LocationTrackerListener,
        LaneCallView.LaneCallListener, LaneEventListener, LaneStatusListener, LaneMapListener {

    /**
     * Static, so it lives as long as the process and is shared by all fragment instances.
     * onCreateView sets it only when COVID tests are allowed, which limits the quarantine alert to
     * one showing per process.
     */
    private static boolean covidWarningShown;
    /**
     * True only while a call started by preselectStudents is in flight. It makes
     * onDirectCallResult hand the code to callResultListener instead of building a message.
     * sendCallRequest resets it to false after its own call.
     */
    private Boolean directCallPending = false;
    private Activity activity;
    /**
     * Supplied by preselectStudents and null until then. onDirectCallResult reads it only when
     * directCallPending is true.
     */
    private CallDelegate callResultListener;
    private LaneCallView laneView;

    /**
     * Loaded in onCreateView. sendCallRequest fills it with the driving mode, the vehicle ID and
     * each selected student's gate, then saves it before any call is made, so the next screen
     * start can restore those choices.
     */
    private LaneLastCallInfoBeans lastCallInfo;
    private CallController callController;
    private LocationTracker locationTracker;
    /**
     * true for driving, false for walking. It is restored from lastCallInfo in onCreateView,
     * switched by the two mode buttons, and passed to both scheduleCall and callDirectly.
     */
    private boolean isDriving = true;
    private ArrayList<WaitingAreaBeans> waitingAreas;
    /**
     * Filled by checkLocationStatus when the user is inside a waiting area, cleared when the fence
     * status is returned, and passed to splitCalls as the set of students near the school.
     */
    private ArrayList<StudentBeans> nearbyStudents;
    /**
     * Set as a side effect of getSelectedStudents: true when nothing was selected and the whole
     * student list was used. It changes the wording produced by getCallMessage.
     */
    private boolean allStudentsSelected;
    /**
     * 0 after a direct call, 1 after a scheduling-only call and 2 once the emergency dialog is
     * shown. The retry action in onConnectionError reads it to choose what to resend.
     */
    private int callType;
    /**
     * Non-null only while the confirmation countdown runs. startCallTimer will not start a second
     * timer while this is set, and onListInteraction cancels it and nulls it.
     */
    private Timer callTimer;
    /**
     * Decremented on the Timer's background thread and read inside the runnables posted to the UI
     * thread.
     */
    private int secondsLeft = 0;
    private VehiclesBeans selectedVehicle;
    private boolean photoUpdated = false;
    /**
     * Holds the second list returned by splitCalls. showCalledStudentList keeps listing these
     * students after the call with the schedule notice; it is null before the first call.
     */
    private CalledStudentsBeans scheduledCall;
    /**
     * True when the last sendCallRequest both called directly and scheduled (option 3).
     * onDirectCallResult then shows the full called-student list instead of a single snackbar.
     */
    private boolean restrictedCall;
    /**
     * True while the pre-call confirmation panel is shown. handleBackPressed uses it to close the
     * panel instead of letting the back press go through.
     */
    private boolean awaitingConfirm = false;
    /**
     * While true, every onLocationChanged stops the LocationTracker. Scheduling and
     * resumeRadiusCheck turn it on; pauseRadiusCheck and onDestroyView turn it off.
     */
    private boolean radiusCheckActive = false;
    /**
     * The value the view reads through getSelectedCount. It is kept apart from selectedCount and
     * is set to the number of authorized students when onButtonClick selects them itself.
     */
    private int pendingStudentCount;
    private LaneLocationController locationController;

    /**
     * Drives the call-button text. Zero sends onButtonClick down the select-everyone path.
     */
    private int selectedCount;
    /**
     * The upload URL and key sent by the page through postMessage(url, key). They are kept across
     * the permission request and the image picker so onRequestPermissionsResult and
     * onActivityResult can use them later.
     */
    private String photoUploadUrl;
    private String photoUploadKey;

    /**
     * Only raises a flag. onResume sees it, refreshes the gate adapter once and clears it, so the
     * refresh waits until the screen is visible again.
     */
    private final BroadcastReceiver photoUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            photoUpdated = true;
        }
    };

    /**
     * Re-reads the user from the session and shows that user's parent vehicle whenever the
     * vehicle-change broadcast arrives while registered (between onResume and onDestroyView).
     */
    private final BroadcastReceiver vehicleUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserBeans user = AppSession.getInstance().getUser(activity.getApplicationContext());
            selectedVehicle = user.getVehiclesParent();
            laneView.showVehicle(selectedVehicle);
        }
    };

    public static LaneFragment newInstance() {
        return new LaneFragment();
    }

    private void sendEmergencyCall() {
        callController.sendEmergency();
    }

    /**
     * Gets index 0 of splitCalls as the direct list and index 1 as the scheduled list, and returns
     * 0 if both are empty, 1 for scheduled only, 2 for direct only and 3 for both. For example, if
     * splitCalls puts one student in each list, the scheduling block sets 1 and the direct block
     * turns it into 3. The callDirectly flag is passed through to splitCalls.
     */
    private int callSelectedStudents(boolean callDirectly) {
        int callOption = 0;

        // Definir qual tipo de ligação deve ser feita
        ArrayList<CalledStudentsBeans> calledStudentsBeanList = callController.splitCalls(getSelectedStudents(), nearbyStudents, callDirectly);

        CalledStudentsBeans directlyCalledStudents = calledStudentsBeanList.get(0);
        scheduledCall = calledStudentsBeanList.get(1);

        // Registering a null receiver for the sticky battery action returns the last battery
        // intent without registering anything. The value is only used for the log line below.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = Objects.requireNonNull(getContext()).registerReceiver(null, iFilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The product is computed in int and divided by a float scale, so a level of 45 with a
        // scale of 50 gives 4500 / 50.0 = 90.0.
        float batteryPct = level * 100 / (float) scale;
        callController.log("CALLING Check Battery Status: " + batteryPct + " - " + level + " - " + scale);

        if (scheduledCall.getStudentBeans().size() > 0) {

                /*
                 * ESCALAR ALUNOS
                 */
            callController.log("Confirm Call: Scheduling Students " + scheduledCall.getStudentIDs());
            // After scheduling, an alarm is set for the date GeofenceHelper reports, and the
            // radius check is turned on so the next location update stops the tracker.
            callController.scheduleCall(scheduledCall, isDriving, selectedVehicle);

            GeofenceHelper geofenceHelper = new GeofenceHelper(activity.getApplicationContext());
            Date scheduledDate = geofenceHelper.getScheduledDate();
            StartAppAfterFarFence.scheduleAlarm(activity.getApplicationContext(), scheduledDate);

            setRadiusCheckActive(true);
            callOption = 1;

        }

        if (directlyCalledStudents.getStudentBeans().size() > 0) {

                /*
                 * INICIAR CHAMADA
                 */
            callController.log("Confirm Calling: Start Directly Calling" + directlyCalledStudents);
            callController.callDirectly(directlyCalledStudents, isDriving, selectedVehicle);
            // The view is marked busy before the call starts. onConnectionError clears this, and
            // so does onDirectCallResult for every code except -97.
            laneView.setCallInProgress(true);
            callController.startCall();
            Analytics.getInstance().logEvent(activity.getApplicationContext(), "student_queue", "button_press", "student_queue");

            // Combines the two branches: scheduling already set 1, so adding a direct call gives
            // 3; a direct call alone gives 2.
            if (callOption == 1)
                callOption = 3;
            else
                callOption = 2;
        }

        return callOption;
    }

    private void stopLocationTracking() {
        locationTracker.stop();
    }


    /*
     * O estudante não pode estar em chamadas conflituosas.
     * Exemplo: Código de chamada diferente.
     */
    private boolean hasConflictingCallCodes() {
        // The first lane student's call code and direction become the reference. The method
        // returns true on a code of "-4", on any later student whose code differs from the
        // reference, or on any student whose isGoingToSchool differs. For example, codes "0","0"
        // with directions 1,1 give false, while "0","1" give true. An empty list gives false.
        int previousDirection = -1;
        String previousCallCode = "-999";

        for (StudentBeans studentBeans : AppSession.getInstance().getLaneStudents()) {
            if (studentBeans.getCallCode().equals("-4")) {
                return true;
            }

            if (!previousCallCode.equals(studentBeans.getCallCode())) {
                if (!previousCallCode.equals("-999"))
                    return true;
                else {
                    previousDirection = studentBeans.getIsGoingToSchool();
                    previousCallCode = studentBeans.getCallCode();
                }
            }

            if (previousDirection != studentBeans.getIsGoingToSchool())
                return true;
        }
        return false;
    }

    private CalledStudentsBeans getScheduledCall() {
        return scheduledCall;
    }

    private ArrayList<StudentBeans> getSelectedStudents() {

        // The selection is read from the isSelected flags on the session's students.
        ArrayList<StudentBeans> selectedStudentsList = new ArrayList<>();
        for (StudentBeans studentBeans : AppSession.getInstance().getUser().getStudents()) {

            if (studentBeans.isSelected()) {
                selectedStudentsList.add(studentBeans);
            }
        }
        // When nothing is selected, the result is the session's full student list and
        // allStudentsSelected is set to true; otherwise only the flagged students are returned.
        if (selectedStudentsList.size() == 0) {
            allStudentsSelected = true;
            return AppSession.getInstance().getUser().getStudents();
        } else {
            allStudentsSelected = false;
            return selectedStudentsList;
        }
    }

    /**
     * Linear search by student ID over the session user's students. It returns null when nothing
     * matches, and every caller skips null.
     */
    private StudentBeans findStudentById(String studentID) {
        for (StudentBeans studentBeans : AppSession.getInstance().getUser().getStudents()) {
            if (studentBeans.getStudentID().equals(studentID))
                return studentBeans;
        }

        return null;
    }

    private boolean getRadiusCheckActive() {
        return radiusCheckActive;
    }

    private void setRadiusCheckActive(boolean radiusCheckActive) {
        this.radiusCheckActive = radiusCheckActive;
    }

    /**
     * Builds an HTML table in two passes: first the lane students, each with the call message for
     * its code, then the students in scheduledCall, each with the schedule notice. Lane entries
     * whose ID no longer matches a user student are left out. The calledListVisible flag is
     * cleared first.
     */
    private void showCalledStudentList() {

        AppSession.getInstance().setCalledListVisible(false);

        ArrayList<StudentBeans> lastSelectedStudents = AppSession.getInstance().getLaneStudents();
        StringBuilder students = new StringBuilder();

        students.append("<table>");

        for (StudentBeans lastSelectedStudent : lastSelectedStudents) {

            StudentBeans studentBeans = findStudentById(lastSelectedStudent.getStudentID());

            if (studentBeans != null) {
                students.append("<tr><td width='30%'> ");
                if (!studentBeans.getPhoto().equals("")) {
                    // The photo path and the name go through htmlEncode before they are put into
                    // attributes and text.
                    students.append("<img src='").append(TextUtils.htmlEncode(studentBeans.getPhoto())).append("' width='80%' />");
                }
                students.append("</td>");
                students.append("<td><b>").append(TextUtils.htmlEncode(studentBeans.getName())).append("</b><br>");
                // The lane student's call code is parsed as an int, so a non-numeric code would
                // throw NumberFormatException here.
                students.append(callController.getCallMessage(Integer.parseInt(lastSelectedStudent.getCallCode()), false, lastSelectedStudent.getExitHour(), allStudentsSelected, lastSelectedStudent.getIsGoingToSchool()));
                students.append("<br></td>");
                students.append("</tr>");
                students.append("<tr><td colspan='2'><hr></td></tr>");

            }

        }

        // Before any call, scheduledCall is null and an empty list stands in for it, so only lane
        // students are listed.
        for (CallStudentBeans calledStudent : getScheduledCall() == null ? new ArrayList<CallStudentBeans>() : getScheduledCall().getStudentBeans()) {
            StudentBeans studentBeans = findStudentById(calledStudent.getStudentID());

            if (studentBeans != null) {
                students.append("<tr><td width='30%'> ");
                if (!studentBeans.getPhoto().equals("")) {
                    students.append("<img src='").append(TextUtils.htmlEncode(studentBeans.getPhoto())).append("' width='80%' />");
                }
                students.append("</td>");
                students.append("<td><b>").append(TextUtils.htmlEncode(studentBeans.getName())).append("</b><br>");
                students.append(getString(StringResources.notification_with_schedule));
                students.append("<br></td>");
                students.append("</tr>");
                students.append("<tr><td colspan='2'><hr></td></tr>");

            }
        }

        students.append("</table>");

        String callDetailHtml = "" +
                "<?xml version='1.0' encoding='utf-8'?><html><body>" +
                students.toString() +
                " " +
                "</body></html>";

        laneView.showCallDetailHtml(callDetailHtml);
    }

    /**
     * The stored flag defaults to "0", which means the tutorial has not been shown. The tutorial
     * starts with request code 1 and the flag is set to "1". onActivityResult for code 1 calls
     * this method again, which then finds "1" and does nothing.
     */
    private void showTutorialIfNeeded() {
        BannerRemote bannerRemote = new BannerRemote();
        String tutorialPreference = bannerRemote.getString(activity, "loadInfo", "tutorialLane", "0");
        if (tutorialPreference.equals("0")) {
            Intent intent = new Intent(activity, TutorialController.class);
            intent.putExtra("isCallTutorial", true);
            intent.putExtra("isChooseSchool", AppSession.getInstance().getUser().getSettings().getFsfChooseSchool() == 1);
            intent.putExtra("customType", AppSession.getInstance().getUser().getSettings().getCustomType());
            intent.putExtra("isQuickPickupApp", AppSession.getInstance().getUser().getSettings().getIsQuickPickupApp() == 1);
            this.getActivity().startActivityForResult(intent, 1);
            bannerRemote.putString(activity, "loadInfo", "tutorialLane", "1");

        }
    }

    /**
     * Order matters: the gates and mode are logged, the last-call info is saved, and only then is
     * the call made, so the saved choices match what was sent. The outcome of callSelectedStudents
     * then sets callType, restrictedCall and the ribbon. Option 0 changes none of these but still
     * closes the confirmation panel.
     */
    private void sendCallRequest() {
        for (StudentBeans studentBeans : AppSession.getInstance().getUser().getStudents()) {
            AppLogger.log(AppUtils.getLogTag(), studentBeans.getGateSelectedID() + " - " + studentBeans.getGateSelectedName());
        }

        lastCallInfo.setDriving(isDriving);

        // -1 is stored as the vehicle ID when no vehicle is selected.
        if (selectedVehicle == null)
            lastCallInfo.setVehicleID(-1);
        else {
            lastCallInfo.setVehicleID(selectedVehicle.getId());
        }

        for (StudentBeans studentBeans : getSelectedStudents()) {
            lastCallInfo.addNewGateInfo(studentBeans.getStudentID(), studentBeans.getStudentWaitingAreaID(), studentBeans.getGateSelectedID(), studentBeans.getGateSelectedName());
        }

        callController.saveCallInfo(lastCallInfo);

        // false means splitCalls is not forced to call directly; directCallPending is cleared
        // afterwards, so a later result is shown as a message again.
        int callOption = callSelectedStudents(false);
        directCallPending = false;

        if (callOption == 1) {
            callType = 1;
            laneView.showSnackbarMessage(getString(StringResources.CallSchedule), getString(StringResources.bt_ok));
            if (AppSession.getInstance().getUser().getSettings().getAllow_ribon() == 1) {
                laneView.setRibbonVisible(true);
            }
        } else if (callOption == 2) // Somente ligação direta
        {
            /*
             * O retorno da ligação é tratado no método onDirectCallResult()
             */
            callType = 0;
            restrictedCall = false;
        } else if (callOption == 3) // Direta e agendamento
        {
            /*
             * O retorno da ligação é tratado no método onDirectCallResult()
             */
            callType = 0;
            restrictedCall = true;
        }
        laneView.setPreCallInfoVisible(false);
        awaitingConfirm = false;
    }

    @Override
    public void onPhotoUploadResult(int code) {
        // Forwards the upload code to the lane page; -90 is also sent on the cancel and refusal
        // paths.
        laneView.sendVaccineReturnValue(code);

    }

    @Override
    public void pauseRadiusCheck() {
        setRadiusCheckActive(false);
        AppLogger.log(AppUtils.getLogTag(), "Stop to Check Radius Geofence");
    }

    /**
     * Code -97 shows a connection notification and stops there, so the busy state, sound and
     * ribbon stay as they were. Codes without a case, such as -2, show no notification but still
     * reach the block below. For a preselected call the code goes to the delegate and no message
     * is built; otherwise the message uses the first lane student's direction, which requires a
     * non-empty lane list.
     */
    @Override
    public void onDirectCallResult(int result_code, String content) {
        String message = "";

        callController.log("Directly call made. Code = " + result_code);
        NotificationHelper notificationHelper = new NotificationHelper(activity);

        switch (result_code) {
            case 0:
                message = getString(StringResources.tv_sent_success);
                notificationHelper.show(AppConstants.APP_NAME, message, 2, 0);
                break;

            case -5: // tempo limite de ligação alcançado.

                message = AppSession.getInstance().getUser().getTexts().getLimitTimeCallText();
                notificationHelper.show(AppConstants.APP_NAME, message, 3, 0);

                break;

            case -3: // Estudante já está na fila.
                message = getString(StringResources.tv_student_already_lane);
                notificationHelper.show(AppConstants.APP_NAME, message, 3, 0);
                break;

            case -4: // Fora do horário de chamada
                message = getString(StringResources.tv_call_student_out_of_time);
                message = message.replace("%s", AppSession.getInstance().getCallTime());
                notificationHelper.show(AppConstants.APP_NAME, message, 2, 0);
                break;
            case -97:
                message = getString(StringResources.ConnectionError);
                notificationHelper.show(AppConstants.APP_NAME, message, 3, 0);

                break;
        }
        callController.log(content);
        // Se a chamada veio de preselectStudents, o resultado vai para o callResultListener; senão, montamos a mensagem de retorno da chamada
        if (result_code != -97) {
            String messageCallStatus = "";

            if (directCallPending) {
                callResultListener.onCallStatusChanged(result_code);
            } else {
                StudentBeans studentBeans = AppSession.getInstance().getLaneStudents().get(0);
                messageCallStatus = callController.getCallMessage(result_code, true, "", allStudentsSelected, studentBeans.getIsGoingToSchool());
            }
            laneView.playCallSound(result_code);

            /*
             * Caso a ligação seja restrita ou os códigos de chamada sejam conflituosos, mostraremos todas as ligações que foram feitas ou agendadas
             */
            if (!messageCallStatus.equals("")) {
                // A single snackbar is enough only when every lane student shares one code and
                // direction and nothing was scheduled alongside; otherwise each called and
                // scheduled student is listed.
                if (!hasConflictingCallCodes() && !restrictedCall) {
                    laneView.showSnackbarMessage(messageCallStatus, getString(StringResources.bt_ok));
                } else {
                    showCalledStudentList();
                }
            }
            laneView.setCallInProgress(false);
            if (AppSession.getInstance().getUser().getSettings().getAllow_ribon() == 1) {
                laneView.setRibbonVisible(true);
            }
            AppLogger.log(AppUtils.getLogTag(), " Result " + content);
        }
    }

    public ArrayList<StudentBeans> getNearbyStudents(double latitude, double longitude) {
        // Passes true to findNearbyStudents, while checkLocationStatus passes false.
        return callController.findNearbyStudents(true, latitude, longitude);
    }

    public Bitmap loadBitmapFromUri(Uri uri) {
        // Resolves the content URI to a file path through the MediaStore DATA column, closes the
        // cursor, and decodes the file. A null result still goes on to uploadPhoto.
        String[] imageProjection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContext().getContentResolver().query(uri, imageProjection, null, null, null);
        boolean hasRow = cursor.moveToFirst();
        int imageIndex = cursor.getColumnIndex(imageProjection[0]);
        // No row or no data column: no bitmap, which the upload answers with -1.
        String realUri = hasRow && imageIndex >= 0 ? cursor.getString(imageIndex) : null;
        cursor.close();
        return realUri == null ? null : BitmapFactory.decodeFile(realUri);
    }

    /**
     * Cancels a running countdown and resets the confirm button label with -1. Many paths call it
     * (button taps, pause, back, timer end), and it does nothing when no timer is running.
     */
    @Override
    public void onListInteraction() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer.purge();
            callTimer = null;
            laneView.updateConfirmButton(-1);
        }
    }

    /**
     * Needs a stored session location; without one, only the no-location snackbar is shown.
     * callType is set to 2 as soon as the dialog is shown, before the user answers, so a
     * connection-error retry resends the emergency. An exception while showing the dialog leads to
     * the same snackbar.
     */
    public void onEmergencyButtonPressed() {
        if (AppSession.getInstance().getLocation() != null) {
            try {
                callController.log("Touch emergency button");
                laneView.showConfirmDialog(getString(StringResources.tv_hurry), activity.getString(StringResources.tv_send_notice), (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        LaneFragment.this.sendEmergencyCall();
                    } else {
                        dialog.dismiss();
                    }
                });
                callType = 2;
            } catch (Exception e) {
                callController.log("Touch emergency button: location error");
                laneView.showSnackbarMessage(getString(StringResources.tv_without_localization), getString(StringResources.bt_ok));
            }

        } else {
            callController.log("Touch emergency button: location error");
            laneView.showSnackbarMessage(getString(StringResources.tv_without_localization), getString(StringResources.bt_ok));
        }

    }

    @Override
    public void onSelectionCountChanged(int count) {
        pendingStudentCount = count;
    }

    /**
     * Acts on the codes returned by checkLocationStatus. Codes 0 and 4 either open the
     * confirmation panel with a countdown and wait for the user, or send at once when no panel is
     * needed.
     */
    public void handleCallStatus(int status) {
        switch (status) {
            case 1: // longe da escola
                laneView.showSnackbarWithAction(getString(StringResources.tv_far_school), getString(StringResources.bt_ok), new Callable<Void>() {
                    @Override
                    public Void call() {
                        return null;
                    }
                });
                break;
            case 2: // fora do horário de chamada
                laneView.showSnackbarMessage(AppSession.getInstance().getUser().getTexts().getLimitTimeCallText(), getString(StringResources.bt_ok));
                break;
            case 3: // sem estudantes na escola
                laneView.showSnackbarMessage(getString(StringResources.tv_without_student), getString(StringResources.bt_ok));
                break;
            case 0: // perto da escola
            case 4: // cerca ativa
                callController.log("Touch Make Call Button");

                UserBeans user = AppSession.getInstance().getUser();
                // Asks the view whether the selected students have gates in the user's current
                // waiting areas.
                boolean hasSelectedCurrentWaitingAreas
                        = laneView.hasAvailableGates(getSelectedStudents(), AppSession.getInstance().getUser().getWaitingArea());
                // The panel opens when gates are available or when the walking/driving choice is
                // allowed; the gate section is visible only in the first case. Without either, the
                // call goes out with no confirmation.
                if (hasSelectedCurrentWaitingAreas || user.getSettings().getAllowParentsWalkingDriving() != 0) {
                    laneView.setGateInfoVisible(hasSelectedCurrentWaitingAreas);
                    laneView.setupStudentGateList(getSelectedStudents(), AppSession.getInstance().getUser().getWaitingArea());
                    laneView.setLaneButtonsSelected(isDriving);
                    startCallTimer();
                    laneView.setPreCallInfoVisible(true);
                    awaitingConfirm = true;
                } else
                    sendCallRequest();

                break;
            case -1: // localização indisponível
                callController.log("'Start Lane Activity: error location = getLocation = null");
                laneView.showSnackbarMessage(getString(StringResources.tv_without_localization), getString(StringResources.bt_ok));
                break;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // A newly enabled provider triggers a forced location refresh through the location
        // controller.
        locationController.refreshLocation(true);
    }

    @Override
    public void resumeRadiusCheck() {
        setRadiusCheckActive(true);
        AppLogger.log(AppUtils.getLogTag(), "Comeback Check Radius Geofence");
    }

    /**
     * Marks each matching session student as selected by ID, then posts the call to the main
     * looper so it runs on the UI thread after the current work. directCallPending is set right
     * before callSelectedStudents(true), so the coming onDirectCallResult passes its code to the
     * given delegate. The return value of that call is not used here.
     */
    public void preselectStudents(ArrayList<StudentBeans> studentBeans, CallDelegate callDelegate) {
        callResultListener = callDelegate;
        for (StudentBeans student : studentBeans) {
            for (StudentBeans currentStudent : AppSession.getInstance().getUser().getStudents())
                if (student.getStudentID().equals(currentStudent.getStudentID()))
                    currentStudent.setSelected(true);
        }
        Handler handler = new Handler(activity.getMainLooper());

        handler.post(new Runnable() {
            public void run() {
                directCallPending = true;
                callSelectedStudents(true);
            }
        });
    }

    @Override
    public void onButtonClick(View v) {
        // Any button cancels a running countdown first, so a tap during the countdown never lets
        // the timer send as well.
        onListInteraction();

        // With the COVID-free setting on, every button on this screen only shows an alert.
        if (AppSession.getInstance().getUser().getSettings().getIsCovidFree() == 1) {
            laneView.showAlert("", getString(StringResources.covid19_free_covid));
            return;
        }

        if (v.getId() == ViewIds.btnEmergency) {
            if (locationController.checkEmergencyLocation()) {
                onEmergencyButtonPressed();
            }
        } else if (v.getId() == ViewIds.btnCallStudent) {

            // With nothing selected: if the user has more than one student and the restriction
            // flag is set, a selection is required. Otherwise every student whose restriction
            // level is 0 is selected; if none is, an alert is shown and nothing is sent.
            if (selectedCount == 0) {
                if (AppSession.getInstance().getUser().getStudents().size() > 1
                        && AppSession.getInstance().getUser().getSettings().getRestrict_call_all_students() == 1) {
                    laneView.showAlert("", getString(StringResources.tv_select_student));
                    return;
                } else {
                    boolean hasCovidAuthorizedStudent = false;
                    int authorizedStudents = 0;
                    for (StudentBeans studentBeans : AppSession.getInstance().getUser().getStudents()) {
                        int restrictionLevel = callController.getCovidRestrictionLevel(studentBeans, AppSession.getInstance().getUser());
                        if (restrictionLevel == 0) {
                            studentBeans.setSelected(true);
                            hasCovidAuthorizedStudent = true;
                            authorizedStudents++;
                        }

                    }

                    if (!hasCovidAuthorizedStudent) {
                        laneView.showAlert("", getString(StringResources.covid19_restrict_parent_all_students));
                        return;
                    }

                    // Atualizar lista de estudantes em caso de 1 ou mais estudantes authorizados pelo Covid
                    pendingStudentCount = authorizedStudents;
                    laneView.updateStudentList(AppSession.getInstance().getUser().getStudents());
                }
            }

            // The status check runs only when the location controller reports that location
            // handling is ready.
            if (locationController.manageLocation())
                handleCallStatus(checkLocationStatus());

        } else if (v.getId() == ViewIds.btnConfirmCallStudent) {
            // Confirming sends at once; the countdown was already cancelled at the top of this
            // method.
            sendCallRequest();
        } else if (v.getId() == ViewIds.btnIsDriving) {
            isDriving = true;
            laneView.setLaneButtonsSelected(true);
        } else if (v.getId() == ViewIds.btnIsWalking) {
            isDriving = false;
            laneView.setLaneButtonsSelected(false);
        } else if (v.getId() == ViewIds.btnCancelCallStudent) {
            laneView.setPreCallInfoVisible(false);
            awaitingConfirm = false;
        } else if (v.getId() == ViewIds.btnChangeVehicle) {
            // The vehicle picker result comes back through onActivityResult with request code 2.
            Intent intent = new Intent(activity, MainUserInfoActivity.class);

            intent.putExtra("showVehicles", true);
            intent.putExtra("selectVehicles", true);

            try {
                Objects.requireNonNull(this.getActivity()).startActivityForResult(intent, 2);
            } catch (NullPointerException e) {
                AppLogger.log(AppUtils.getLogTag(), "Exception = " + e.getLocalizedMessage());
            }
        } else if (v.getId() == ViewIds.bt_openParentPhoto) {

            Intent intent = new Intent(activity, AddPhotoGuardian.class);
            intent.putExtra("isStudentPhoto", false);

            this.getActivity().startActivity(intent);
        } else if (v.getId() == ViewIds.bt_closePopupParentPhoto) {
            laneView.hidePhotoPopup();
        } else if (v.getId() == ViewIds.buttonRibonDonate) {
            String ribonUrl = AppSession.getInstance().getUser().getSettings().getRibon_url();

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(ribonUrl)));
            laneView.setRibbonVisible(false);

        } else if (v.getId() == ViewIds.buttonRibonNoThanks) {
            laneView.setRibbonVisible(false);
        } else if (v.getId() == ViewIds.askLocationButtonYes) {
            locationController.onManageButtonYesClicked();
        } else if (v.getId() == ViewIds.askLocationButtonOpenSettings) {
            // abrir permissão de localização para correção manual
            Uri uri = new Uri.Builder()
                    .scheme("package")
                    .opaquePart(activity.getPackageName())
                    .build();

            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
            laneView.updateAskLocationPopup(false, false, 3);
        } else if (v.getId() == ViewIds.askLocationButtonOK) {
            laneView.updateAskLocationPopup(false, false, 3);
        } else if (v.getId() == ViewIds.askLocationButtonNo) {
            laneView.updateAskLocationPopup(false, false, 0);
        }
    }

    /**
     * Starts the countdown from the configured seconds unless one is already running. The first
     * tick comes after 2000 ms and the next ones every 1500 ms, so a setting of 5 reaches 0 at 8.0
     * s (ticks at 2.0, 3.5, 5.0, 6.5 and 8.0 s) and then sends. Ticks run on the Timer thread, so
     * view updates are posted to the UI thread.
     */
    public void startCallTimer() {
        if (callTimer != null)
            return;
        int timeInSeconds = AppSession.getInstance().getUser().getSettings().getSeconds_to_call_student();
        secondsLeft = timeInSeconds;
        laneView.updateConfirmButton(timeInSeconds);

        callTimer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                secondsLeft--;

                if (secondsLeft == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The timer is cancelled before sending, so it cannot tick again
                            // during or after the request.
                            onListInteraction();
                            sendCallRequest();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            laneView.updateConfirmButton(secondsLeft);
                        }
                    });
                }
            }
        };

        callTimer.schedule(task, 2000, 1500);
    }


    /**
     * Returns -1 when there is no location, 4 when outside the area with every waiting area's
     * fence on, 1 when outside the area otherwise, 2 when outside calling hours, 3 when inside but
     * no students are nearby, and 0 when students are nearby. A status from getLocationStatus
     * other than 0 or 2 counts as inside the area.
     */
    public int checkLocationStatus() {

        if (AppSession.getInstance().getLocation() == null) {
            return -1;
        }
        double latitude = AppSession.getInstance().getLocation().getLatitude();
        double longitude = AppSession.getInstance().getLocation().getLongitude();

        int status = callController.getLocationStatus(latitude, longitude);

        if (status == 0) { // fora da área de espera
            callController.log("Away from WaitingArea");

            // cerca ativa somente se todas as áreas de espera estiverem com a cerca ligada
            boolean fenceActivated = true;
            for (WaitingAreaBeans waitingArea : AppSession.getInstance().getUser().getWaitingArea()) {
                if (waitingArea.getTurnOnFence() == 0) {
                    fenceActivated = false;
                    break;
                }
            }

            if (fenceActivated) {
                if (nearbyStudents != null) {
                    nearbyStudents.clear();
                }

                callController.log("GeoFence activated, start to show popup");

                return 4;
            } else {
                callController.log("Geofence unactivated, is not near of school");
                return 1;
            }
        } else if (status == 2) { // fora do horário de chamada
            callController.log("Outside School Calling Hour");
            return 2;
        } else {
            callController.log("Inside Waiting Area, show students");
            // Refreshes nearbyStudents, which callSelectedStudents later passes to splitCalls.
            nearbyStudents = callController.findNearbyStudents(false, latitude, longitude);
            if (nearbyStudents.size() == 0) {
                return 3;
            } else {
                return 0;
            }
        }
    }

    /**
     * Every code maps to a message, and codes without a case get the generic retry text. For -5
     * the server text is used unless it is empty, in which case the built-in text is shown. The
     * busy state is cleared in every case.
     */
    @Override
    public void onEmergencyCallResult(int result_code, String content) {

        callController.log("Emergency call made. Code = " + result_code);
        callController.log(content);
        String message;

        switch (result_code) {
            case 0:
                message = getString(StringResources.tv_sent_success);
                break;

            case -2:
                message = getString(StringResources.tv_user_not_found);
                break;

            case -5:
                if (AppSession.getInstance().getUser().getTexts().getLimitTimeCallText().equals("")) {
                    message = getString(StringResources.txt_Call_OutOfTime);
                } else {
                    message = AppSession.getInstance().getUser().getTexts().getLimitTimeCallText();
                }
                break;

            case -3: // Estudante já está na fila.
                message = getString(StringResources.tv_student_already_lane);
                break;

            default:
                message = getString(StringResources.tv_unknown_error_tryagain);
                break;
        }

        if (!message.equals(""))
            laneView.showSnackbarMessage(message, getString(StringResources.bt_ok));

        laneView.setCallInProgress(false);
        AppLogger.log(AppUtils.getLogTag(), " Result " + content);
    }

    /**
     * With the confirmation panel open, this cancels the countdown, hides the panel and returns
     * false; otherwise it returns true and changes nothing.
     */
    @Override
    public boolean handleBackPressed() {
        if (awaitingConfirm) {
            onListInteraction();
            laneView.setPreCallInfoVisible(false);
            awaitingConfirm = false;
            return false;
        }

        return true;
    }

    @Override
    public ArrayList<WaitingAreaBeans> getWaitingAreas() {
        return waitingAreas;
    }

    @Override
    public void dismissDialogs() {
        laneView.reset();
    }

    /**
     * Logs the failure and offers a retry action. The retry resends the emergency when callType is
     * 2, and otherwise calls callSelectedStudents(false) again (both remaining branches do the
     * same). It rebuilds the split from the current selection rather than reusing the failed
     * request.
     */
    @Override
    public void onConnectionError(int result_code, String content) {

        callController.log("Connection error");

        Analytics.getInstance().logEvent(activity.getApplicationContext(), "Connection Error", "Connection", AppSession.getInstance().getUser().getUserID());

        laneView.showSnackbarWithAction(getString(StringResources.tv_erro_conectar), getString(StringResources.tv_erro_conectar_tentar_novamente), new Callable<Void>() {
            @Override
            public Void call() {
                if (callType == 2) // Emergência
                {
                    sendEmergencyCall();
                } else if (callType == 1) // agendamento
                {
                    callSelectedStudents(false);
                }
                // caso a chamada tenha sido solicitada com qualquer outro tipo, devemos fazê-la.
                else {
                    callSelectedStudents(false);

                }

                return null;
            }
        });

        laneView.setCallInProgress(false);
    }

    @Override
    public void startConnection() {

        // Shows the progress indicator when the controller reports that a connection is starting.
        super.onStart();

        callController.log("Start Connection");
        laneView.showProgress();
    }

    @Override
    public int getSelectedCount() {
        return pendingStudentCount;
    }

    @Override
    public void onAddPhotoClicked(String studentID) {
        AppLogger.log(AppUtils.getLogTag(), studentID + " = studentID ");
        Intent intent = new Intent(activity, AddPhotoGuardian.class);
        intent.putExtra("isStudentPhoto", true);
        intent.putExtra("studentID", studentID);

        this.getActivity().startActivity(intent);
    }

    /**
     * Request code 1 comes back from the tutorial, 2 from the vehicle picker (applied only when
     * its result code is 2 and a bundle is present), and 2888 from the image picker started by
     * postMessage(url, key). Cancelling the picker sends -90 to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) { //Voltando do tutorial

            showTutorialIfNeeded();

        } else if (requestCode == 2) {
            if (resultCode == 2) {
                Bundle bundle = data.getBundleExtra("bundleInfo");
                if (bundle != null) {
                    try {
                        // A failure to read the parcelable is only logged, and the vehicle stays
                        // as it was.
                        selectedVehicle = bundle.getParcelable("vehicleSelected");
                        laneView.showVehicle(selectedVehicle);
                    } catch (Exception exception) {
                        AppLogger.log(AppUtils.getLogTag(), exception.toString());
                    }
                }
            }
        } else if (requestCode == 2888) {
            if (resultCode == Activity.RESULT_OK) {

                Uri imageUri = data.getData();

                String uid = AppSession.getInstance().getUser().getGuardianID();

                // The upload uses the URL and key stored earlier by postMessage(url, key) and the
                // guardian ID as the user ID.
                Bitmap bitmap = loadBitmapFromUri(imageUri);

                callController.uploadPhoto(bitmap, photoUploadUrl, photoUploadKey, uid);

            } else {
                // O usuário clicou em cancelar
                laneView.sendVaccineReturnValue(-90);
            }
        }
    }

    /**
     * Build order matters: the activity, view, call controller and location controller must exist
     * before createView receives this fragment as its listeners. Then the controller is
     * initialized, location tracking resumes, the tutorial and any called-student list may show,
     * the last call's mode and gates are restored, and the quarantine warning may appear. The
     * saved state is not passed to the map fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, null);
        activity = getActivity();
        laneView = new LaneCallView((FragmentActivity) activity);
        laneView.setListener(this);

        callController = new CallController(activity);
        callController.setCallStateListener(this);
        locationController = new LaneLocationController(activity, laneView, this, callController);

        UserBeans user = AppSession.getInstance().getUser(activity.getApplicationContext());

        selectedVehicle = user.getVehiclesParent();

        View rootView = laneView.createView(inflater, user.getSettings().getAllowGamification() == 1, callController.getLanePageUrl(activity), this, this, this, this);

        // Starts at zero; onResume resets it again when the student adapter exists.
        pendingStudentCount = 0;

        callController.init();

        locationTracker = new LocationTracker();
        locationTracker.setListener(this);

        waitingAreas = new ArrayList<>();

        callController.log("ON Creating Activity");

        locationController.resumeLocationTracking();

        // check tutorial
        showTutorialIfNeeded();

        boolean hasCalledStudents = AppSession.getInstance().hasCalledStudents();

        // If the session still holds called students, their list is shown again when the screen is
        // recreated.
        if (hasCalledStudents) {
            showCalledStudentList();
        }

        lastCallInfo = callController.loadLastCallInfo();
        isDriving = lastCallInfo.isDriving();

        /*
            Recuperar porta selecionada por estudante na última chamada
         */
        for (StudentBeans studentBeans : user.getStudents()) {

            // Finds the saved entry for the student. The saved gate is applied only if the
            // student's waiting area still matches the saved one. The loop stops at the first
            // entry with the same student ID whether or not it was applied.
            for (LaneLastCallInfoBeans.GateInfo gateInfo : lastCallInfo.getGateInfo()) {
                if (studentBeans.getStudentID().equals(gateInfo.getStudentID())) {
                    if (studentBeans.getStudentWaitingAreaID().equals(gateInfo.getWaitingAreaID())) {
                        studentBeans.setGateSelectedName(gateInfo.getGateName());
                        studentBeans.setGateSelectedID(gateInfo.getGateID());
                    }
                    break;
                }
            }
        }

        // The gate list, mode buttons and vehicle are shown only after the restore, so they
        // display the restored values.
        laneView.setupStudentGateList(user.getStudents(), user.getWaitingArea());
        laneView.setLaneButtonsSelected(isDriving);
        laneView.setPreCallInfoVisible(false);
        awaitingConfirm = false;
        laneView.showVehicle(selectedVehicle);

        // The alert appears when any student has restrictClassToday set to 1. The static flag is
        // set even when no student is restricted, so the check runs once per process.
        if (!covidWarningShown) {
            if (user.getSettings().getAllow_covid19_tests() == 1) {

                boolean studentQuarantine = false;

                for (StudentBeans studentBeans : AppSession.getInstance().getUser().getStudents()) {
                    if (studentBeans.getRestrictClassToday() == 1) {
                        studentQuarantine = true;
                        break;
                    }
                }

                if (studentQuarantine) {
                    String message = getString(StringResources.covid_restriction_student_warning_test);
                    laneView.showAlert("", message);

                }

                covidWarningShown = true;
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the radius check and unregisters the two receivers registered in onResume.
        super.onDestroyView();

        AppLogger.log(AppUtils.getLogTag(), "On Finishing Lane");
        this.setRadiusCheckActive(false);

        activity.unregisterReceiver(photoUpdateReceiver);
        activity.unregisterReceiver(vehicleUpdateReceiver);
    }

    /**
     * When the radius check is active, the tracker is stopped; the new location is still stored in
     * the session, which checkLocationStatus and the emergency button read, and the camera follows
     * it.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (getRadiusCheckActive()) {
            this.stopLocationTracking();
        }

        AppSession.getInstance().setLocation(location);
        laneView.moveCameraToLocation(location);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the countdown so it cannot send while the screen is paused.
        onListInteraction();
        callController.log("ON Pause Activity");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /*
         * Callback received when a permissions request has been completed.
         */
        if (requestCode == 55566) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                postMessage(photoUploadUrl, photoUploadKey);
            else
                laneView.sendVaccineReturnValue(-90);
        } else
            locationController.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        laneView.hidePhotoPopupIfUploaded();

        callController.log("ON Resume Activity");

        if (laneView.getStudentAdapter() != null) {
            for (StudentBeans studentBeans : AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents()) {
                studentBeans.setSelected(false);
            }
            selectedCount = 0;
            pendingStudentCount = 0;
            laneView.updateStudentList(AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents());
        }

        onSelectedCountChanged(selectedCount);
        this.activity.invalidateOptionsMenu();

        if (photoUpdated) {
            photoUpdated = false;
            laneView.refreshGateAdapter(AppSession.getInstance().getUser().getStudents());
        }

        activity.registerReceiver(photoUpdateReceiver, new IntentFilter("UPDATE_STUDENT_PHOTO"));
        activity.registerReceiver(vehicleUpdateReceiver, new IntentFilter("UPDATE_SELECTED_VEHICLE"));
    }

    /**
     * Called from the page's JavaScript. It saves the text through the controller, recounts the
     * selected students into both counters, and redraws the list. The string "injectedObject" is
     * what the page gets back.
     */
    @JavascriptInterface
    public String postMessage(String text) {
        AppLogger.log(AppUtils.getLogTag(), "Covid Info = " + text);
        callController.saveCovidInfo(text);
        selectedCount = 0;
        pendingStudentCount = 0;
        ArrayList<StudentBeans> studentBeans = AppSession.getInstance().getUser().getStudents();

        for (StudentBeans s : studentBeans) {
            if (s.isSelected()) {
                selectedCount++;
                pendingStudentCount++;
            }
        }

        laneView.updateStudentList(studentBeans);
        return "injectedObject";
    }

    @Override
    public void onWebViewReady(WebView webView) {
        callController.reloadLanePage(webView);
    }

    /**
     * Level 0 shows nothing. Above 0, a base message is picked, then replaced by the level-2 or
     * level-3 text; some variants depend on substrings of the API base URL. When COVID tests are
     * allowed, the test warning replaces every other choice. The level is returned unchanged.
     */
    @Override
    public int checkCovidRestriction(StudentBeans studentBeans) {
        int restrictionLevel = callController.getCovidRestrictionLevel(studentBeans, AppSession.getInstance().getUser());

        if (restrictionLevel > 0) {
            String message = getString(StringResources.covid19_restrict_student_parent);

            if (ApiUrls.getBaseUrl(activity.getBaseContext()).contains("avenues") && !ApiUrls.getBaseUrl(activity.getBaseContext()).contains("avenuessp")) {

                message = getString(StringResources.covid19_restrict_student_parent_avenuesny);
            }

            if (restrictionLevel == 2) {
                message = getString(StringResources.covid19_restrict_student_school_rotation);

                if (ApiUrls.getBaseUrl(activity.getBaseContext()).contains("avenues")) {
                    if (ApiUrls.getBaseUrl(activity.getBaseContext()).contains("avenuessp"))
                        message = getString(StringResources.covid19_restrict_student_school_rotation_avenuessp);
                    else
                        message = getString(StringResources.covid19_restrict_student_school_rotation_avenuesny);
                }
            } else if (restrictionLevel == 3) {
                message = getString(StringResources.covid19_restrict_parent_fill_report);
            }

            if (AppSession.getInstance().getUser().getSettings().getAllow_covid19_tests() == 1) {
                message = getString(StringResources.covid_restriction_student_warning_test);
            }

            laneView.showAlert("", message);
        }

        return restrictionLevel;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        selectedCount = count;
        laneView.setCallButtonText(count);
    }

    /**
     * Stores the URL and key, then checks the read-storage permission. If it is missing, either a
     * rationale dialog comes first or both storage permissions are requested at once, with code
     * 55566. If it is present, the image picker opens with request code 2888. The return value is
     * always "injectedObject".
     */
    @JavascriptInterface
    public String postMessage(String url, String key) {
        photoUploadKey = key;
        photoUploadUrl = url;
        // Check if we have read permission
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {

            // We do not have the permission..
            boolean shouldProvideRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (shouldProvideRationale) {
                String message = activity.getString(StringResources.AskCameraPermissionText);

                laneView.showConfirmDialog("", message, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Request permission. It's possible this can be auto answered if device policy
                        // sets the permission in a given state or the user denied the permission
                        // previously and checked "Never ask again".
                        LaneFragment.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 55566);
                    } else {
                        // The refusal is posted to the main looper so the page receives -90 from
                        // the UI thread.
                        Handler handler = new Handler(activity.getMainLooper());

                        handler.post(new Runnable() {
                            public void run() {
                                laneView.sendVaccineReturnValue(-90);
                            }
                        });
                        dialog.dismiss();
                    }
                });
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 55566);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);

            intent.setType("image/*");

            activity.startActivityForResult(intent, 2888);
        }
        return "injectedObject";
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
