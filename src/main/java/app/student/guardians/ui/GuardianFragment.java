package app.student.guardians.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.StringResources;
import app.resources.ViewIds;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import app.student.guardians.network.GuardianService;
import app.authorization.list.AuthorizationListView;

import com.galraria.fsf_library.Beans.Beans.GuardianBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.galraria.fsf_library.Screens.Authorizations.AddGuardian.Controller.AddGuardianController;
import com.galraria.fsf_library.Screens.Authorizations.TemporaryAuthorization.Controller.TemporaryAuthorizationController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Lists the guardians linked to one student, adds new authorizations and removes existing ones.
 * Only one removal may run at a time.
 */
public class GuardianFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, GuardianService.GuardianListener, GuardianAdapter.GuardianRemoveListener {

    public static GuardianFragment newInstance() {

        /* Create a new Instance of the fragment */
        return new GuardianFragment();
    }

    /**
     * Must be called before the view is created. This index selects the student in the session
     * user's list, both here and in the service.
     */
    public void setStudentPosition(int studentPosition) {

        /* Set the position of the student at the list in order to load the correct guardians */
        this.studentPosition = studentPosition;
    }

    /**
     * selectedPosition -1 is the "nothing pending" value, so while one removal is asked or runs, a
     * click on any other row is refused.
     */
    @Override
    public boolean onRemoveClick(final View v, int position) {
        /* Verify if the selected position is default (To not get mismatch when selecting the delete icons
           and make the request to the servers */

        if (selectedPosition == -1) {
            /* Set the position of the delete icon selected. Later we will use this to know which
               guardian will be removed and delete from the local list ArrayList and remove the card
               from the UI */
            selectedPosition = position;

            /* Pass the clicked row to the screen */
            screen.setContentView(v);

            /* Create a confirm dialog asking if the user want to remove the Student authorization */
            screen.showConfirmDialog(activity.getString(StringResources.tv_warning), activity.getString(StringResources.tv_remove_authorization), new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The student is read again at confirm time, so the session must still hold
                    // the same student list.
                    StudentBeans oStudent = AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents().get(studentPosition);

                    /* Call the service to delete the Guardian authorization */
                    String studentID = oStudent.getStudentID();
                    /* Get the guardian ID from the list */
                    removedGuardianID = guardians.get(selectedPosition).getId();

                    service.unlinkGuardian(studentID, removedGuardianID);
                    return null;
                }
            }, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    /* Set the default value to selected position and call UI */
                    selectedPosition = -1;
                    screen.showTrashButton();
                    return null;
                }
            });
            return true;
        } else {
            /* The user already selected one guardian to remove the authorization. So wait until it ends
               and show an error message */
            screen.showSnackbar(activity.getString(StringResources.tv_error_oneGuardianEach));
            return false;
        }
    }

    @Override
    public void onRefresh() {
        /* When doing the swipe refresh, update the Guardian List */
        reloadGuardians();
    }

    @Override
    public void onGuardianRemoved() {
        /* Remove the guardian from the Local List and update the adapter. A reload may have
           replaced the list meanwhile, so the guardian is found by its ID */
        for (int i = 0; i < guardians.size(); i++) {
            if (guardians.get(i).getId().equals(removedGuardianID)) {
                guardians.remove(i);
                break;
            }
        }
        screen.setGuardians(guardians, kinship);
        /* Set a snackbar to inform the user that the Guardian authorization was deleted sucessfully */
        screen.showSnackbar(activity.getString(StringResources.tv_guardian_removed));

        /* Set the selected position to default state */
        selectedPosition = -1;
    }

    @Override
    public void onLoadError(String error) {
        /* Hide the ProgressBar */
        screen.setLoading(false);
        // The retry reloads the whole list and shows the loading state again.
        screen.showRetrySnackbar(error, new Callable<Void>() {
            @Override
            public Void call() {
                reloadGuardians();
                return null;
            }
        });
    }

    @Override
    public void onGuardiansLoaded(ArrayList<GuardianBeans> guardians) {
        // Replaces the list the adapter reads, so the screen must rebind with the new list.
        this.guardians = guardians;

        /* Set the information in the adapter and update the onscreen UI */
        screen.setGuardians(guardians, kinship);
        screen.setLoading(false);
    }

    @Override
    public void onRemoveError(String error) {
        /* Show the Trash Button again and inform the user about the error */
        screen.showTrashButton();
        screen.showSnackbar(error);

        /* Set the selected position to default state */
        selectedPosition = -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.bt_addMenuGuardian) {
            /* Verify if the School configurations allow the user to create Temporary Authorizations */
            if (user.getSettings().getAllowTempAuth() == 1) {
                screen.toggleMenu();
            } else {
                /* Temporary Authorization is disabled. Create a new User Guardian Instance */
                Intent i = new Intent(activity, AddGuardianController.class);
                i.putExtra("studentPosition", studentPosition);
                // typeAuto 1 is the value sent for a permanent authorization, the same as from the
                // menu button.
                i.putExtra("typeAuto",1);
                activity.startActivity(i);
            }

        } else if (v.getId() == ViewIds.bt_addGuardian) {
            /* User want to create a new permanent authorization */
            Intent i = new Intent(activity, AddGuardianController.class);
            i.putExtra("studentPosition", studentPosition);
            i.putExtra("typeAuto",1);
            activity.startActivity(i);
            screen.toggleMenu();
        } else if (v.getId() == ViewIds.bt_addTemporaryGuardian) {
            /* User want to create a new Temporary Authorization */
            Intent i = new Intent(activity, TemporaryAuthorizationController.class);
            i.putExtra("studentPosition", studentPosition);
            activity.startActivity(i);
            screen.toggleMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        /* Initialize your components here */
        activity = this.getActivity();
        // The screen and service are built again for each view. The service reports back to this
        // fragment.
        screen = new AuthorizationListView((FragmentActivity) activity);
        service = new GuardianService(activity);
        service.setListener(this);

        /* Create the view to show with all your components */
        View v = screen.createView(inflater, container, this, this, this);

        /* Configure all your components here */
        user = AppSession.getInstance().getUser(activity.getApplicationContext());
        // With no session user, the view is returned empty and nothing loads.
        if (user == null) {
            return v;
        }

        /* Read the kinship code of the student */
        StudentBeans oStudent = AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents().get(studentPosition);
        // Kinship must be a numeric string: null or other text throws NumberFormatException here.
        kinship = Integer.parseInt(oStudent.getKinship());
        AppLogger.log(AppUtils.getLogTag(), " ParentShip Status = " + kinship);

        /* Set the value of Selected Position to default, so we can't have errors when the user
           attempt do delete more than one Guardian at once */
        selectedPosition = -1;

        /* Load the Guardian data to show the Guardian list of the Student */
        reloadGuardians();
        return v;
    }

    /**
     * Use this method to reload the guardians list and show the screen loading
     */
    private void reloadGuardians() {

        /* Set the value of Selected Position to default, so we can't have errors when the user
           attempt do delete more than one Guardian at once */
        selectedPosition = -1;

        /* Show the refresh screen */
        screen.setLoading(true);

        /* Load the guardians of the Student using the Service to connect to the servers. */
        service.loadGuardians(studentPosition);
    }

    /**
     * Any broadcast with action UPDATE_GUARDIANS reloads the list.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /* In case of receiving a broadcast to update the Guardian information */
            reloadGuardians();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /* Unregister the update receiver, when onResume registered it */
        if (receiverRegistered) {
            activity.unregisterReceiver(updateReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            activity.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Refresh the banner */
        if (screen != null) {
            screen.refreshBanner();
        }
        /* Register the receiver to listen to updates of the Guardian list, once for each view */
        if (!receiverRegistered) {
            // From Android 13 a receiver of the app's own broadcasts must say it is not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(updateReceiver, new IntentFilter("UPDATE_GUARDIANS"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(updateReceiver, new IntentFilter("UPDATE_GUARDIANS"));
            }
            receiverRegistered = true;
        }
    }

    private Activity activity;
    private UserBeans user;
    private AuthorizationListView screen;
    private GuardianService service;
    private ArrayList<GuardianBeans> guardians;
    private int selectedPosition;
    private String removedGuardianID;
    private boolean receiverRegistered;
    private int studentPosition;
    private int kinship;
}
