/*
 * Activity for adding a guardian to a student. AddGuardianScreen (presenter) owns the views and
 * inputs. GuardianPhotoController (interactor) builds the camera intent, handles camera results
 * and submits the guardian, then reports back through onSuccess or onError. The photo path goes
 * from the camera button or photo view, through the permission check, to the camera. A result
 * without data opens CropImage after a short delay. The crop screen answers with a "complete-crop"
 * local broadcast carrying "uriImage". That uri is stored in savedImageState and resized into a
 * bitmap that reaches onBitmapReady. savedImageState carries the uri across activity recreation.
 */
package com.galraria.fsf_library.Screens.Authorizations.AddGuardian.Controller;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.ui.guardian.GuardianPhotoController;
import app.guardian.view.AddGuardianScreen;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.fsf.library.utils.tasks.BitmapResizeTask;

import com.galraria.fsf_library.Screens.Authorizations.CropImage.View.CropImage;
import com.galraria.fsf_library.Utils.Others.InputValidator;
import com.google.android.material.snackbar.Snackbar;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

public class AddGuardianController extends AppCompatActivity implements View.OnClickListener, BitmapResizeTask.BitmapListener, TextView.OnEditorActionListener, GuardianPhotoController.GuardianCallback {
    private GuardianPhotoController interactor;
    private AddGuardianScreen presenter;

    private BroadcastReceiver cropReceiver;
    /**
     * Read from the "studentPosition" extra, defaulting to 0, and passed unchanged to addGuardian.
     */
    private int studentPosition;

    /**
     * Holds only the latest image uri under "uriImage". It is copied into outState on save and
     * refilled on restore.
     */
    private Bundle savedImageState = new Bundle();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AddGuardianScreen(this);
        interactor = new GuardianPhotoController(this);
        // The callback is set before any interactor work, so that onSuccess and onError reach this
        // activity.
        interactor.setCallback(this);
        presenter.setupViews(this, this, this);

        studentPosition = getIntent().getIntExtra("studentPosition", 0);
    }

    /**
     * A result with data goes to the interactor. A result without data opens the crop screen only
     * when resultCode is negative (RESULT_OK is -1), using the interactor's camera image uri. A
     * cancelled capture (0) does nothing.
     */
    @Override protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        /* Handles camera photo result */
        if (data != null) {
            this.interactor.onActivityResult(requestCode, resultCode, data);
        } else {
            /* No data returned; open the crop screen with the pending photo */
            if (resultCode < 0) {
                final Timer timer = new Timer();
                // The Timer runs run() on its own thread after 500 ms, which is why openCropScreen
                // posts its message through runOnUiThread. Cancelling it then ends that thread.
                timer.schedule(new TimerTask() {
                    @Override public void run() {
                        openCropScreen(requestCode, GuardianPhotoController.getCameraImageUri());
                        timer.cancel();
                    }
                }, 500);
            }
        }
    }

    @Override public void onBackPressed() {
        finish();
        // Passing 0 and 0 closes the screen with no exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * The camera button and the photo view both start request code 1. When permissions are
     * missing, the intent is null and nothing starts until the user taps again.
     */
    @Override public void onClick(View view) {
        if (view.getId() == ViewIds.bt_ok) {
            submitGuardian();
        } else if (view.getId() == ViewIds.bt_camera) {
            Intent intent = requestImageIntent(); /* Trigger camera */
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        } else if (view.getId() == ViewIds.iv_guardian_photo) {
            final Intent intent = requestImageIntent();
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Error code -98 only shows the message. Any other code offers a retry snackbar that calls
     * submitGuardian again, which repeats every input check.
     */
    @Override public void onError(int errorCode, final String message) {
        presenter.setLoading(false);
        if (errorCode == -98) {
            presenter.showMessage(message);
        } else {
            presenter.showRetrySnackbar(message, new Callable<Void>() {
                @Override public Void call() {
                    submitGuardian();
                    return null;
                }
            });
        }
    }

    /**
     * Only IME_ACTION_SEND submits. Returning false lets the system also apply its default
     * handling.
     */
    @Override public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitGuardian();
        }
        return false;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        /* Respond to the action bar's Up/Home button */
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reprocesses the restored uri, so the resized photo is rebuilt after recreation.
     */
    @Override public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Uri URIImage = savedInstanceState.getParcelable("uriImage");
        if (URIImage != null) {
            savedImageState.putParcelable("uriImage", URIImage);
            processImageUri(URIImage);
        }
        AppLogger.log(AppUtils.getLogTag(), "Getting Info = " + URIImage);
    }

    @Override protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.refreshBanner();
        }

        AppLogger.log(AppUtils.getLogTag(), "OnResume");

        // The null check stops a second receiver from being registered on each resume. The
        // receiver stays registered through pauses until onDestroy.
        if (cropReceiver == null) {
            cropReceiver = new BroadcastReceiver() {
                @Override public void onReceive(
                        Context context,
                        Intent intent
                ) {
                    AppLogger.log(AppUtils.getLogTag(), "On Receive BroadCast");

                    // Broadcasts without extras are ignored. The "uriImage" value is passed on as
                    // read.
                    if (intent.getExtras() != null) {
                        Uri URIImage = intent.getExtras().getParcelable("uriImage");
                        processImageUri(URIImage);
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(cropReceiver, new IntentFilter("complete-crop"));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clearing the field means a later onResume would register a fresh receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cropReceiver);
        cropReceiver = null;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reads savedImageState rather than the views, so only an image that has passed through
        // processImageUri or a restore is kept.
        Uri URIImage = savedImageState.getParcelable("uriImage");
        if (URIImage != null) {
            outState.putParcelable("uriImage", URIImage);
        }
        AppLogger.log(AppUtils.getLogTag(), "Saving Info = " + URIImage);
    }

    /**
     * The "UPDATE_GUARDIANS" broadcast is sent with sendBroadcast, not the local broadcaster,
     * before the screen closes.
     */
    @Override public void onSuccess() {
        presenter.setLoading(false);
        Toast.makeText(this, getString(StringResources.tv_sent_success), Toast.LENGTH_LONG).show();

        Intent intent = new Intent("UPDATE_GUARDIANS");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Receives the bitmap produced by the resize task started in processImageUri. submitGuardian
     * later reads it back through presenter.getPhoto().
     */
    @Override public void onBitmapReady(Bitmap bitmap) {
        AppLogger.log(AppUtils.getLogTag(), "test 3");
        this.presenter.setPhoto(bitmap);
        AppLogger.log(AppUtils.getLogTag(), "test 4");
    }

    /* PRIVATE HELPERS */

    /*
     * Attempts to load the camera intent if the permissions are valid; otherwise a request is made for the missing or denied permissions
     */
    private Intent requestImageIntent(){
        // All three permissions are required. If any is missing, all three are requested with
        // request code 1 and null is returned. This class does not override
        // onRequestPermissionsResult, so the camera does not open on its own after a grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            /* Permission granted; continue to take the photo */
            return interactor.createPhotoIntent();
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(
                    this,
                    new String[] {
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    1
            );
            return null;
        }
    }

    /**
     * Hides the keyboard, then checks name, document and email in that order. Each failed check
     * shows a message and returns before setLoading(true), so loading turns on only when a request
     * is actually sent.
     */
    private void submitGuardian() {
        /* Close the keyboard */
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        /* Validate input */
        String name = this.presenter.getName();
        if (name.length() < 1) {
            Snackbar.make(findViewById(ViewIds.drawer_layout), getString(StringResources.tv_fill_name), Snackbar.LENGTH_LONG).show();
            return;
        }

        String cpf;
        // When the setting is 1, dots and dashes are stripped before validation, so
        // "123.456.789-09" becomes "12345678909". Otherwise the raw text is sent, and only null,
        // empty or the literal "null" is rejected. In both cases ":document_name" in the message
        // is replaced with the session's document name.
        if (AppSession.getInstance().getUser().getSettings().getValidateCPFMask() == 1 ) {
            cpf = this.presenter.getCpf().replace(".", "").replace("-", "");
            if (!InputValidator.isValidCpf(cpf)) {
                presenter.showMessage(getString(StringResources.tv_fill_cpf).replace(":document_name",AppSession.getInstance().getDocumentName()));
                return;
            }
        } else {
            cpf = this.presenter.getCpf();
            if (cpf == null || cpf.isEmpty() || cpf.equals("null")) {
                presenter.showMessage(getString(StringResources.tv_fill_cpf).replace(":document_name",AppSession.getInstance().getDocumentName()));
                return;
            }
        }

        String email = this.presenter.getEmail();
        if (!InputValidator.isValidEmail(email)) {
            presenter.showMessage(getString(StringResources.tv_fill_email));
            return;
        }
        presenter.setLoading(true);

        /* Add the guardian */
        this.interactor.addGuardian(
                studentPosition,
                name,
                cpf,
                email,
                this.presenter.getPhoto()
        );
    }

    /*
     * Attempts to open the crop screen based on the given URIImage
     */
    private void openCropScreen(int requestCode, Uri URIImage) {
        AppLogger.log(AppUtils.getLogTag(), "Open Crop 1");

        // Called from the Timer thread, so the message is posted to the UI thread before
        // returning.
        if (URIImage == null) {
            AppLogger.log(AppUtils.getLogTag(), "Error URIImage Null");
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    presenter.showMessage(getString(StringResources.tv_unknown_error_tryagain));
                }
            });

            return;
        }

        AppLogger.log(AppUtils.getLogTag(), "Open Crop 2");

        /* CROP */
        Intent intent = new Intent(this, CropImage.class);
        // The "bitmap" extra carries the Uri itself, and "idToImage" carries the camera request
        // code.
        intent.putExtra("bitmap", URIImage);
        intent.putExtra("idToImage", requestCode);

        AppLogger.log(AppUtils.getLogTag(), "Open Crop 3");

        startActivity(intent);
        AppLogger.log(AppUtils.getLogTag(), "Open Crop 4");
    }

    /*
     * Stores the given Uri and resizes the image it points to
     */
    private void processImageUri(Uri uri) {
        // The field is set at declaration, and this guard only covers the case where it is null.
        if (savedImageState == null) {
            savedImageState = new Bundle();
        }

        AppLogger.log(AppUtils.getLogTag(),"Put image inn uriImage");
        // The uri is stored before resizing, so a save during the resize still keeps it.
        // BitmapResizeTask then scales the image with 300 and 400 and reports to onBitmapReady.
        savedImageState.putParcelable("uriImage", uri);
        AppLogger.log(AppUtils.getLogTag(),"test 2");

        /* Resize the image at the given Uri */
        new BitmapResizeTask(this).execute(
                uri,
                this,
                300,
                400
        );
    }
}
