/*
 * Reads the student index once, leaves the layout to TemporaryAuthorizationScreen and leaves the
 * request to AuthorizationRequester. The screen's OK button comes back through onClick, and the
 * answer comes back through onSuccess or onFailure. Each send turns the loading state on and each
 * answer turns it off. Success closes the activity, while failure offers a retry that repeats the
 * whole send.
 */
package com.galraria.fsf_library.Screens.Authorizations.TemporaryAuthorization.Controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.authorization.request.AuthorizationRequester;
import app.authorization.temporary.TemporaryAuthorizationScreen;
import app.resources.StringResources;
import app.resources.ViewIds;
import com.solranor.fsfbase.util.AppSession;

import java.util.concurrent.Callable;

/**
 * Activity for a one-off exit note for a student (temporary authorization). The screen is
 * prefilled with the school's exit text; OK sends the edited text, titled with the guardian's name,
 * for the student at the "studentPosition" extra of the session user's list.
 */
public class TemporaryAuthorizationController extends AppCompatActivity implements View.OnClickListener, AuthorizationRequester.RequestListener {
    private TemporaryAuthorizationScreen screen;
    private AuthorizationRequester requester;
    private int studentPosition;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0, the user's first student, when the extra is missing.
        studentPosition = getIntent().getIntExtra("studentPosition", 0);

        screen = new TemporaryAuthorizationScreen();
        screen.setup(this, this, this, studentPosition);

        requester = new AuthorizationRequester(this);
        requester.setListener(this);
    }

    @Override public void onClick(View view) {
        if (view.getId() == ViewIds.bt_ok) {
            sendAuthorization();
        }
    }

    @Override public void onSuccess() {
        screen.setLoading(false);
        screen.showToast(getString(StringResources.tv_sent_success));
        finish();
    }

    @Override public void onFailure() {
        screen.setLoading(false);
        // The retry calls sendAuthorization again, so it reads the input field anew and sends any
        // edits made since the failure.
        screen.showRetrySnackbar(getString(StringResources.temporary_errorText), new Callable<Void>() {
            @Override public Void call() {
                sendAuthorization();
                return null;
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        screen.refreshBanner();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        /* Respond to the action bar's Up/Home button */
        if (item.getItemId() == android.R.id.home) {
            // Up just finishes, going back to whichever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendAuthorization() {
        screen.setLoading(true);
        // The student id and the user name are read from the session at send time, not kept from
        // onCreate.
        requester.sendTemporaryAuthorization(
                AppSession.getInstance().getUser(getApplicationContext()).getStudents().get(studentPosition).getStudentID(),
                AppSession.getInstance().getUser(getApplicationContext()).getUserName(),
                screen.getInputText()
        );
    }
}
