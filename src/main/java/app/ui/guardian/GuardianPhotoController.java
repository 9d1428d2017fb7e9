/*
 * Adds a guardian to one of the signed-in user's students and runs the photo flow for that
 * guardian. addGuardian sends form fields and an optional JPEG photo, Base64-encoded, in one POST
 * and turns the server's return code into a call on the registered GuardianCallback.
 * createPhotoIntent offers a gallery picker with a camera option that writes to a fixed file.
 * onActivityResult then passes the picked or captured image to CropImage, tagged with the request
 * code. The static cameraImageUri links these two methods, and setCallback must be called before a
 * request for any result to reach the caller.
 */
package app.ui.guardian;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import app.resources.StringResources;
import app.school.login.SchoolLogin;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.remote.BannerRemote;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Screens.Authorizations.CropImage.View.CropImage;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GuardianPhotoController {

    private final Activity activity;
    /**
     * Static, so the URI set by any instance's createPhotoIntent is the one every instance reads
     * in onActivityResult and getCameraImageUri.
     */
    private static Uri cameraImageUri;
    /**
     * When this is null, every outcome of addGuardian is dropped without notice.
     */
    private GuardianCallback callback;

    public interface GuardianCallback {
        void onSuccess();
        void onError(int code, String message);
    }

    public GuardianPhotoController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Encodes at JPEG quality 70; Base64.DEFAULT wraps the output with line breaks.
     */
    private String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    public static Uri getCameraImageUri() {
        return cameraImageUri;
    }

    /**
     * selectedStudentIndex indexes the session user's student list; an index out of range throws
     * before any request is built.
     */
    public void addGuardian(int selectedStudentIndex, String name, String document,
                            String email, Bitmap guardianPhoto) {

        String url = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/guardian/addGuardian";

        // The two lists are parallel, and entry i of each forms one form field, so every value
        // must be added together with its name.
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        values.add(AppSession.getInstance().getUser(activity.getApplicationContext()).getStudents().get(selectedStudentIndex).getStudentID());
        names.add("studentID");

        values.add(name);
        names.add("name");

        values.add(document);
        names.add("document");

        values.add(email);
        names.add("email");

        // The phone field is always sent, as an empty string.
        values.add("");
        names.add("phone");

        values.add(email);
        names.add("email");

        // Without a bitmap the photo field is left out of the request entirely.
        if (guardianPhoto != null) {
            values.add(toBase64(guardianPhoto));
            names.add("photo");
        }

        HttpRequest request = new HttpRequest(activity);
        request.setToken(AppSession.getInstance().getUser(activity.getApplicationContext()).getToken());
        request.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }

            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);
                try {
                    Gson gson = new Gson();
                    GetDefaultJSON json = gson.fromJson(response, GetDefaultJSON.class);
                    AppLogger.log(AppUtils.getLogTag(), json.getInfoReturn().getReturnID() + " " + json.getInfoReturn().getReturnDescr());

                    // Return code 1 is success. Codes -99 and -1 give a generic error, and -7, -8,
                    // -2 and -3 each give their own message. Codes -5 and -4 share one message,
                    // and every error reaches the caller as code -99. Any other code, such as 0,
                    // triggers no callback at all.
                    if (json.getInfoReturn().getReturnID() == -99 || json.getInfoReturn().getReturnID() == -1) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_unknown_error_tryagain));
                        }
                    } else if (json.getInfoReturn().getReturnID() == -7) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_cant_grant_authorization));
                        }
                    } else if (json.getInfoReturn().getReturnID() == -8) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_guardians_no_exceed));
                        }
                    } else if (json.getInfoReturn().getReturnID() == 1) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (json.getInfoReturn().getReturnID() == -2) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_user_not_found));
                        }
                    } else if (json.getInfoReturn().getReturnID() == -5) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_guardian_without_student));
                        }
                    } else if (json.getInfoReturn().getReturnID() == -4) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_guardian_without_student));
                        }
                    } else if (json.getInfoReturn().getReturnID() == -3) {
                        if (callback != null) {
                            callback.onError(
                                    -99,
                                    activity.getString(StringResources.tv_guardian_already_student));
                        }
                    }

                } catch (Exception ex) {
                    // A response that fails to parse, or that lacks infoReturn, lands here and is
                    // reported as -98, the only place that code is used.
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onError(-98,
                                activity.getString(StringResources.tv_unknown_error_tryagain));
                    }
                }
            }

            @Override
            public void onError(int response, VolleyError error) {
                // A transport response of -3 starts a session restore, yet the caller still
                // receives the connection error below.
                if (response == -3){
                    SchoolLogin schoolLogin = new SchoolLogin(activity);
                    schoolLogin.restoreSession();
                }
                if (callback != null) {
                    callback.onError(-99,
                            activity.getString(StringResources.tv_erro_conectar_tentar_novamente));
                }
            }
        });
        request.post(url, values, names);
    }

    /**
     * Only RESULT_OK is handled. A result that has extras is treated as a camera thumbnail or a
     * gallery URI. A result with no data or no extras is treated as a camera capture written to
     * cameraImageUri.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            if (resultCode == Activity.RESULT_OK) {
                Uri imageFromPath = data.getData();
                // A camera started without EXTRA_OUTPUT returns no URI and only a small bitmap
                // under the "data" extra.
                if (imageFromPath == null) {
                    Bitmap bmp = (Bitmap) extras.get("data");
                    try {
                        BannerRemote remote = new BannerRemote();
                        // The bitmap is written to a file so that ExifInterface can read its
                        // orientation from a path.
                        File file = remote.saveBitmapToFile(bmp, "JPEG_verifyOrientation.jpg", 70);

                        // The rotation is computed but not applied to the bitmap
                        Matrix matrix = new Matrix();
                        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                        int orientation = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(270);
                                break;
                            default:
                                matrix.postRotate(0);
                                break;
                        }
                    } catch (IOException e) {
                        // A failure to save or read the file is only printed, and the crop screen
                        // below is still started with the same bitmap.
                        e.printStackTrace();
                    }

                    // The request code travels as idToImage so the crop screen can tell which
                    // image slot this result belongs to.
                    Intent intent = new Intent(activity, CropImage.class);
                    intent.putExtra("bitmap", bmp);
                    intent.putExtra("idToImage", requestCode);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, CropImage.class);
                    // A gallery pick passes the content URI under the same "bitmap" key, with the
                    // gallery flag telling the crop screen it is a URI.
                    intent.putExtra("bitmap", imageFromPath);
                    intent.putExtra("gallery", true);
                    intent.putExtra("idToImage", requestCode);
                    activity.startActivity(intent);
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                // data may be null here, and a camera capture that wrote to EXTRA_OUTPUT then
                // falls back to the stored cameraImageUri.
                Uri imageFromPath = data == null ? null : data.getData();
                if (imageFromPath == null) {
                    Intent intent = new Intent(activity, CropImage.class);
                    intent.putExtra("bitmap", cameraImageUri);
                    intent.putExtra("idToImage", requestCode);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, CropImage.class);
                    intent.putExtra("bitmap", imageFromPath);
                    intent.putExtra("gallery", true);
                    intent.putExtra("idToImage", requestCode);
                    activity.startActivity(intent);
                }
            }
        }
    }

    public void setCallback(GuardianCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns null when no app can take a picture, and the gallery picker is not offered either in
     * that case, so callers must check for null.
     */
    public Intent createPhotoIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // Uses one fixed file in the public Pictures folder and deletes any earlier copy
                // so the camera writes a fresh image.
                photoFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), "JPEG_FSF.jpg");
                if (photoFile.exists()) {
                    if (!photoFile.delete()) {
                        AppLogger.log(AppUtils.getLogTag(), "Error deleting photo");
                    }
                }
            } catch (Exception ex) {
                AppLogger.log(AppUtils.getLogTag(), "Error image = " + ex.toString());
            }
            // If building the file threw, no EXTRA_OUTPUT is set, and the camera then returns only
            // the thumbnail that onActivityResult reads from extras.
            if (photoFile != null) {
                cameraImageUri = Uri.fromFile(photoFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (photoFile != null) {
                pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            }

            // The chooser opens on the gallery picker, and EXTRA_INITIAL_INTENTS adds the camera
            // as an extra option beside it.
            Intent chooserIntent = Intent.createChooser(pickIntent,
                    activity.getString(StringResources.txt_Gallery_Open));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

            return chooserIntent;
        }
        return null;
    }
}
