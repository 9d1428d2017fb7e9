/*
 * Runs the student list screen by linking row taps from StudentAdapter, requests made through
 * StudentNotificationApi, and the StudentNotificationsScreen view. onCreateView must run first,
 * since it builds the API client, the screen, the shared list and the adapter, then starts the
 * first load. Each row action marks its bean as loading, refreshes, and sends a request tagged
 * with the row position; the API's callback gets that position back and sets the bean's final
 * state. Go-out-alone changes come from the switch, with a toggled value, or from authorizeUntil,
 * with permission 1 and a date.
 */
package app.studentlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.resources.StringResources;
import app.resources.StyleIds;
import app.student.notification.api.StudentNotificationApi;
import app.student.notification.ui.StudentNotificationsScreen;

import com.galraria.fsf_library.Beans.Beans.StudentApp.StudentNotificationBeans;

import java.util.ArrayList;

/**
 * Holds the shared student list that the adapter reads; every callback mutates beans by position
 * and then refreshes the adapter. A row's answer that comes while a reload has emptied the list
 * leaves the rows alone: the reload brings their new state.
 */
public class StudentListFragment extends Fragment implements StudentNotificationApi.Listener, StudentAdapter.ActionListener {
    private StudentNotificationApi notificationApi;
    private StudentAdapter adapter;
    private StudentNotificationsScreen studentView;
    private Activity activity;
    private ArrayList<StudentNotificationBeans> students;

    public static StudentListFragment newInstance() {
        return new StudentListFragment();
    }

    @Override
    public void onCancelError(String message, int status_code, int msg_pos) {
        // The snackbar shows even if the row is gone, and the refresh runs in both cases.
        studentView.showSnackbar(getString(StringResources.tv_erro_conectar), Toast.LENGTH_SHORT);
        if (msg_pos < students.size())
            students.get(msg_pos).setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * The share sheet opens with the link whatever the list holds; only the row update depends on
     * the position still existing.
     */
    @Override
    public void onLinkGenerated(int pos, String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(sendIntent, "Share URL"));

        if (pos >= students.size())
            return;
        final StudentNotificationBeans stdnb = students.get(pos);
        // Status 1 with loading and editing both off makes the row draw the share icon again.
        stdnb.getDevice().setStatus(1);
        stdnb.setLoading(false);
        stdnb.setEditing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemAction(View view, int pos) {
        // No bounds check here: the position comes from a row just drawn from this list.
        final StudentNotificationBeans stdnb = students.get(pos);
        // Status 2 asks for confirmation and cancels only on yes; any other status requests a
        // share link at once.
        if (stdnb.getDevice().getStatus() == 2) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
            builder.setMessage(activity.getString(StringResources.studentApp_confirm_delete));

            builder.setPositiveButton(activity.getString(StringResources.bt_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The position goes with the request and comes back in onCancelled or
                    // onCancelError.
                    notificationApi.cancelStudentNotifications(stdnb.getId(), pos);
                    stdnb.setLoading(true);
                    adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton(activity.getString(StringResources.bt_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        } else {

            notificationApi.generateLinkStudentNotification(stdnb.getId(), pos);
            stdnb.setLoading(true);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChangeDateClick(View view, int msg_pos) {
        studentView.showDatePicker(msg_pos);
    }

    @Override
    public void onLinkError(String message, int status_code, int msg_pos) {
        studentView.showSnackbar(getString(StringResources.tv_erro_conectar), Toast.LENGTH_SHORT);
        if (msg_pos < students.size())
            students.get(msg_pos).setLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStudentsLoaded(final int goOutAloneMode, final ArrayList<StudentNotificationBeans> students) {
        studentView.setLoading(false);

        // The new students are copied into the existing list instead of replacing it, so the
        // adapter keeps indexing the same list the callbacks use.
        this.students.clear();
        this.students.addAll(students);
        // The mode is set before the refresh so every row draws with it.
        adapter.setGoOutAloneMode(goOutAloneMode);
        adapter.setStudents(this.students);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(int pos) {
        if (pos >= students.size())
            return;
        final StudentNotificationBeans stdnb = students.get(pos);
        // Status 0 and empty device info reset the row's device; since the status is no longer 2,
        // the row next draws the share icon.
        stdnb.getDevice().setStatus(0);
        stdnb.getDevice().setDevice_info("");
        stdnb.setLoading(false);
        stdnb.setEditing(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGoOutAloneSet(int requestCode, int goOutAlone, String untilDate) {
        // requestCode is the row position given to setGoOutAlone; the values from the reply
        // replace the bean's.
        if (requestCode >= students.size())
            return;
        StudentNotificationBeans stdnb = students.get(requestCode);
        stdnb.setStudentAllowedToGoOutAlone(goOutAlone);
        stdnb.setGoOutAloneExpirationDate(untilDate);
        stdnb.setLoadingAllowStudentAlone(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAuthorizeToggle(View view, int msg_pos) {
        StudentNotificationBeans stdnb = students.get(msg_pos);
        stdnb.setLoadingAllowStudentAlone(true);
        adapter.notifyDataSetChanged();
        // The request asks for the opposite of the bean's current value: 0 becomes 1 and any other
        // value becomes 0, with an empty until date.
        int isAuthorize = stdnb.getStudentAllowedToGoOutAlone() == 0 ? 1 : 0;
        notificationApi.setGoOutAlone(stdnb.getId(), isAuthorize, "", msg_pos);
    }

    // Load the fragment Layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = getActivity();
        this.notificationApi = new StudentNotificationApi(activity);
        this.notificationApi.setListener(this);

        this.studentView = new StudentNotificationsScreen(this.activity, this);
        final View view = studentView.createView(inflater, container);

        // This is the one list the adapter and every callback share, and it is created only here.
        this.students = new ArrayList<>();
        this.adapter = new StudentAdapter(activity, students);

        this.adapter.setListener(this);
        this.studentView.setAdapter(adapter);

        // The first load starts here; onStudentsLoaded or onStudentsError then clears the loading
        // state.
        this.notificationApi.loadStudents();
        this.studentView.setLoading(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.studentView.refreshBanner();
    }

    @Override
    public void onGoOutAloneError(String message, int status_code, int msg_pos) {
        if (msg_pos < students.size())
            students.get(msg_pos).setLoadingAllowStudentAlone(false);
        adapter.notifyDataSetChanged();

        // The error dialog adds the status code to the end of the message and offers only a
        // dismiss button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
        builder.setMessage(
                activity.getString(StringResources.student_app_authorize_connection_error) + status_code
        );
        builder.setNegativeButton(activity.getString(StringResources.bt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStudentsError(String message, int status_code) {
        studentView.setLoading(false);
        studentView.showSnackbar(getString(StringResources.tv_erro_conectar), Toast.LENGTH_SHORT);
    }

    /**
     * The list is emptied at once, so the screen shows no rows until onStudentsLoaded refills the
     * same list.
     */
    public void reloadStudents() {
        this.studentView.setLoading(true);

        this.students.clear();
        this.notificationApi.loadStudents();

        this.adapter.setStudents(this.students);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Unlike the toggle, this always asks for permission 1 with the chosen date. The position is
     * not bounds-checked, so it must be in range.
     */
    public void authorizeUntil(String goOutAloneExpirationDate, int msg_pos) {
        StudentNotificationBeans stdnb = students.get(msg_pos);
        stdnb.setLoadingAllowStudentAlone(true);
        adapter.notifyDataSetChanged();

        notificationApi.setGoOutAlone(stdnb.getId(), 1, goOutAloneExpirationDate, msg_pos);
    }
}
