/*
 * Builds an intent that lets the user pick a photo from the gallery or take one with the camera,
 * and hands the chosen bitmap to GuardianPhotoUploader. The caller starts the intent returned by
 * getPhotoIntent and can read the camera's target file URI from the static getCameraPhotoUri. The
 * bitmap given to setPhoto is what either upload method sends. Upload callbacks from the uploader
 * are forwarded to the PhotoListener given to setListener, and every server response also
 * broadcasts UPDATE_GUARDIANS. When camera or storage permission is missing, getPhotoIntent asks
 * for it and returns null instead of an intent.
 */
package app.guardian.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.guardian.upload.GuardianPhotoUploader;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.core.common.AppLogger;
import app.core.common.AppUtils;

import java.io.File;

public class PhotoChooser {

    private final Activity activity;
    private static Uri pendingUri;
    /**
     * Static, so the value is shared by every PhotoChooser and readable through getCameraPhotoUri
     * without an instance; it holds the file URI that the last getPhotoIntent call told the camera
     * to write to.
     */
    private static Uri cameraPhotoUri;

    /**
     * Set only through setPhoto; both upload methods show a toast instead of uploading while it is
     * null.
     */
    private Bitmap photo;
    private PhotoListener listener;

    private final GuardianPhotoUploader uploader;

    /**
     * The forwarding listener is installed here and every callback dereferences listener, so
     * setListener must be called before an upload is started.
     */
    public PhotoChooser(Activity activity) {
        this.activity = activity;
        uploader = new GuardianPhotoUploader(activity);
        uploader.setListener(new GuardianPhotoUploader.UploadListener() {
            @Override
            public void onResponse(int code) {
                listener.onResponse(code);

                // Sent on every response, whatever returnID the server gave; the uploader itself
                // also broadcasts the same action when returnID is 1.
                final Intent intent = new Intent("UPDATE_GUARDIANS");
                activity.sendBroadcast(intent);
            }

            @Override
            public void onFailure() {
                listener.onFailure();
            }

            @Override
            public void onStart() {
                listener.onStart();
            }
        });
    }

    public static Uri getCameraPhotoUri() {
        return cameraPhotoUri;
    }

    public static void setPendingUri(Uri uri){
        pendingUri = uri;
    }

    public void uploadGuardianPhoto() {
        if (photo == null) {
            Toast.makeText(activity, activity.getString(StringResources.error_noPhotoChosed), Toast.LENGTH_LONG).show();
        } else {
            uploader.uploadPhoto(photo);
        }
    }

    public void uploadStudentPhoto(String studentID) {
        if (photo == null) {
            Toast.makeText(activity, activity.getString(StringResources.error_noPhotoChosed), Toast.LENGTH_LONG).show();
        } else {
            uploader.uploadStudentPhoto(photo, studentID);
        }
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    /**
     * Returns a chooser intent only when camera, read and write storage permissions are all
     * granted and some activity can handle ACTION_IMAGE_CAPTURE; every other path returns null, so
     * the caller must call again once permissions are granted.
     */
    public Intent getPhotoIntent() {

        int permissionCameraCheck = androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        int permissionReadCheck = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteCheck = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCameraCheck == PackageManager.PERMISSION_GRANTED
                && permissionReadCheck == PackageManager.PERMISSION_GRANTED
                && permissionWriteCheck == PackageManager.PERMISSION_GRANTED) {


            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {

                File photoFile = null;

                try {
                    // A fixed name in the public Pictures folder is reused, and an existing file
                    // is deleted first so the camera writes a new image rather than leaving the
                    // last capture in place; a failed delete is only logged.
                    photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "JPEG_ACME.jpg");
                    if (photoFile.exists()) {
                        if (!photoFile.delete())
                            AppLogger.log(AppUtils.getLogTag(), "Error deleting photo");
                    }
                } catch (Exception e) {
                    AppLogger.log(AppUtils.getLogTag(), "Error image = " + e.toString());
                }

                // photoFile is non-null here unless constructing it threw, in which case the
                // camera gets no output URI and cameraPhotoUri keeps its previous value.
                if (photoFile != null) {
                    cameraPhotoUri = Uri.fromFile(photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
                }

                cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                galleryIntent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                if (photoFile != null) {
                    galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
                }

                // The gallery picker is the chooser's main target and the camera intent is added
                // through EXTRA_INITIAL_INTENTS, so both appear as options in one list.
                Intent chooserIntent = Intent.createChooser(galleryIntent, activity.getString(StringResources.txt_Gallery_Open));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
                return chooserIntent;
            }


        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            // Reached when any permission is missing and the system says a rationale should be
            // shown: a dialog explains the need, and the three permissions are requested with
            // request code 1 only if the user taps yes.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
            builder.setMessage(activity.getString(StringResources.AskCameraPermissionText));
            builder.setPositiveButton(activity.getString(StringResources.bt_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{android.Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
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
            // No rationale is due, so the three permissions are requested directly with request
            // code 1; the result arrives in the activity's onRequestPermissionsResult, not here.
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

        return null;
    }

    /**
     * Receives the upload progress forwarded from GuardianPhotoUploader; onResponse gets the
     * server's returnID.
     */
    public interface PhotoListener {
        void onStart();

        void onResponse(int returnID);

        void onFailure();
    }
}
