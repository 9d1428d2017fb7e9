/*
 * An Android screen that lets the user capture or choose a photo for a guardian or, when the
 * launching intent asks for it, a student, and then uploads it. A tap on the photo or camera
 * button opens the presenter's chooser. onActivityResult forwards the result to the CropImage
 * screen as a Bitmap or a Uri. A local broadcast named "complete-crop" brings back the cropped
 * URI, which is resized asynchronously and shown. The presenter's listener callbacks disable and
 * re-enable the controls around each upload. The imageState bundle shares the current URI with
 * onSaveInstanceState, so the image can be rebuilt after the activity is recreated.
 */
package com.galraria.fsf_library.Screens.Authorizations.AddPhotoGuardian.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.calling.AppConstants;
import app.guardian.camera.PhotoChooser;
import app.guardian.camera.PhotoChooser.PhotoListener;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.remote.BannerRemote;
import app.fsf.library.utils.tasks.BitmapResizeTask;

import com.galraria.fsf_library.Screens.Authorizations.CropImage.View.CropImage;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As the BitmapListener, this activity receives the resized image in onBitmapReady.
 */
public class AddPhotoGuardian extends AppCompatActivity implements BitmapResizeTask.BitmapListener {
    private ProgressBar progressBar;
    private FloatingActionButton okButton;
    private ImageButton cameraButton;
    /**
     * Builds the photo intent, supplies the camera output URI, keeps the chosen bitmap and runs
     * both upload calls. Its listener reports upload progress back to this screen.
     */
    private PhotoChooser presenter;
    private ImageView photoView;
    /**
     * Null means no receiver is registered. onResume registers one only while this is null, and
     * onDestroy clears it again.
     */
    private BroadcastReceiver cropReceiver;
    /**
     * Holds only the "uriImage" key, the last image URI sent for display, which
     * onSaveInstanceState copies into the saved state.
     */
    private Bundle imageState = new Bundle();
    private String studentId;
    /**
     * Taken from the "isStudentPhoto" extra, false by default. It selects the info texts, the
     * upload call and the success message.
     */
    private boolean studentPhoto;
    /**
     * Set to this in onCreate and used as the Context for every CropImage intent.
     */
    private Activity activity;



    /**
     * Every image that reaches the screen passes through here, whether cropped or restored. It
     * records the URI so onSaveInstanceState can persist it, then resizes the image
     * asynchronously. The result arrives in onBitmapReady.
     */
    private void processImageUri(Uri uri) {

        // The field is created at declaration and again in onCreate. This guard recreates it
        // should it ever be null, so the put below cannot fail.
        if (imageState == null)
            imageState = new Bundle();

        AppLogger.log(AppUtils.getLogTag(), "Put image inn uriImage");
        imageState.putParcelable("uriImage", uri);
        PhotoChooser.setPendingUri(uri);

        AppLogger.log(AppUtils.getLogTag(), "test 2");
        // The activity is passed to the task both as its constructor argument and among the
        // execute parameters, together with 300 and 400.
        new BitmapResizeTask(AddPhotoGuardian.this).execute(uri, AddPhotoGuardian.this, 300, 400);

    }

    /**
     * Called from the Timer thread in onActivityResult with the presenter's camera URI. A null URI
     * ends with an error Snackbar. Any other URI opens CropImage with the URI under "bitmap" and
     * the request code under "idToImage".
     */
    private void openCropActivity(int requestCode, Uri photoUri) {
        AppLogger.log(AppUtils.getLogTag(), "Open Crop 1");
        if (photoUri == null) {
            AppLogger.log(AppUtils.getLogTag(), "Error URIImage Null");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(findViewById(ViewIds.drawer_layout),
                            getString(StringResources.tv_unknown_error_tryagain), Snackbar.LENGTH_LONG).show();
                }
            });
            return;
        }

        AppLogger.log(AppUtils.getLogTag(), "Open Crop 2");

        Intent it = new Intent(activity, CropImage.class);
        it.putExtra("bitmap", photoUri);
        it.putExtra("idToImage", requestCode);

        AppLogger.log(AppUtils.getLogTag(), "Open Crop 3");

        // Started without a request code: the crop result returns through the "complete-crop"
        // broadcast, not through onActivityResult.
        startActivity(it);

        AppLogger.log(AppUtils.getLogTag(), "Open Crop 4");
    }


    @Override
    public void onBitmapReady(Bitmap resized) {
        AppLogger.log(AppUtils.getLogTag(), "test 3");
        // With a null bitmap or view, nothing changes on screen and the presenter keeps its
        // previous photo.
        if (photoView != null && resized != null) {
            AppLogger.log(AppUtils.getLogTag(), "test 3.1");
            photoView.setImageBitmap(resized);
            photoView.setVisibility(View.VISIBLE);
            // The photo takes the camera button's place. The photo view has the same click
            // handler, so tapping it picks a new image.
            cameraButton.setVisibility(View.INVISIBLE);
            presenter.setPhoto(resized);
        }
        AppLogger.log(AppUtils.getLogTag(), "test 4");
    }

    /**
     * Picks one of several paths from data, its extras and resultCode. With extras and RESULT_OK,
     * a gallery URI or the "data" Bitmap goes to CropImage. Without extras, a gallery URI or the
     * presenter's camera URI goes there. Null data with a negative resultCode crops after a delay.
     * Any other combination, such as RESULT_CANCELED (0) with null data, does nothing. requestCode
     * is not checked, only forwarded.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (data != null) {

            if (data.getExtras() != null) {

                Bundle bundle = data.getExtras();

                if (resultCode == Activity.RESULT_OK) {
                    //Intent da galeria
                    Uri imageUri = data.getData();

                    //Se uri não for nula, o usuário escolheu uma foto da galeria
                    if (imageUri == null) {

                        //Sem uri, foi feita a captura da foto

                        Bitmap bmp_verify;

                        // The cast assumes the "data" extra holds a Bitmap. Any other type throws
                        // ClassCastException here.
                        bmp_verify = (Bitmap) bundle.get("data");


                        try {

                            BannerRemote br = new BannerRemote();

                            // Writes the bitmap to a JPEG file at quality 70 so that ExifInterface
                            // can read its tags from a path.
                            File auxiliarImg = br.saveBitmapToFile(bmp_verify,
                                    "JPEG_verifyOrientation.jpg",
                                    70);


                            Matrix m = new Matrix();

                            ExifInterface exif = new ExifInterface(auxiliarImg.getAbsolutePath());
                            // Defaults to 1, normal orientation, when the file has no orientation
                            // tag. Values other than 90, 180 or 270 fall to the default case.
                            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    m.postRotate(90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    m.postRotate(180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    m.postRotate(270);
                                    break;
                                default:
                                    m.postRotate(0);
                                    break;
                            }


                        } catch (IOException e) {
                            // A failure while saving or reading EXIF is only printed. The crop
                            // screen still opens below with the original bitmap.
                            e.printStackTrace();
                        }

                        Intent it = new Intent(activity, CropImage.class);
                        // This path puts a Bitmap under "bitmap", while the others put a Uri under
                        // the same key.
                        it.putExtra("bitmap", bmp_verify);
                        it.putExtra("idToImage", requestCode);
                        startActivity(it);

                    } else {
                        Intent it = new Intent(activity, CropImage.class);
                        it.putExtra("bitmap", imageUri);
                        // "gallery" is set to true only on the paths where data carried a URI.
                        it.putExtra("gallery", true);
                        it.putExtra("idToImage", requestCode);
                        startActivity(it);
                    }

                }

            } else {
                if (resultCode == Activity.RESULT_OK) {
                    //Intent da galeria
                    Uri imageUri = data.getData();

                    //Se uri não for nula, o usuário escolheu uma foto da galeria
                    if (imageUri == null) {
                        //Sem uri, foi feita a captura da foto
                        Intent it = new Intent(activity, CropImage.class);
                        // No URI and no extras: the image is taken to be at the camera output URI
                        // the presenter supplied.
                        it.putExtra("bitmap", presenter.getCameraPhotoUri());
                        it.putExtra("idToImage", requestCode);
                        startActivity(it);

                    } else {
                        Intent it = new Intent(activity, CropImage.class);
                        it.putExtra("bitmap", imageUri);
                        it.putExtra("gallery", true);
                        it.putExtra("idToImage", requestCode);
                        startActivity(it);
                    }

                }


            }
        } else if (resultCode < 0)
        {

            // Null data reaches this branch only when resultCode is below zero, which includes
            // RESULT_OK (-1). That happens when the camera wrote to the presenter's output URI
            // instead of returning an intent. The 500 ms delay runs on a Timer thread, so
            // openCropActivity posts its Snackbar through runOnUiThread. Cancelling the Timer
            // once its task ran ends that thread.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    openCropActivity(requestCode, presenter.getCameraPhotoUri());
                    timer.cancel();
                }
            }, 500);


        }


    }

    @Override
    public void onBackPressed() {
        // Closes with no exit animation, since both transition resources are 0.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(AppUtils.getLogTag(), "OnCreate");
        activity = this;
        // A fresh bundle each time. A saved URI is restored into it later by
        // onRestoreInstanceState, which Android calls after onCreate.
        imageState = new Bundle();
        setContentView(LayoutIds.add_photo_guardian);



        Intent i = getIntent();
        // May be null when the extra is absent. It is used only for student uploads.
        studentId = i.getStringExtra("studentID");
        studentPhoto = i.getBooleanExtra("isStudentPhoto", false);

        //Definir as cores da barra de status
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(AppUtils.getColor(activity, ColorRes.ColorFSFBackgroundAppBar));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        presenter = new PhotoChooser(this);

        TextView info1 = findViewById(ViewIds.info1);
        TextView info2 = findViewById(ViewIds.info2);

        String info1_str = getString(StringResources.txt_TelaAddPicture);
        if (studentPhoto)
            info1_str = getString(StringResources.txt_TelaAddStudentPhoto);

        // The literal "Acme School" in the string resource is replaced with the app name before
        // the text is parsed as HTML.
        info1.setText(
                Html.fromHtml(info1_str.replace("Acme School", (AppConstants.APP_NAME)))
        );


        // Student mode shows no second note.
        if (studentPhoto)
            info2.setText("");
        else
            info2.setText(
                    Html.fromHtml(getString(StringResources.txt_addPicture_obs)
                    )
            );

        photoView = findViewById(ViewIds.photoGuardian);

        photoView.setVisibility(View.INVISIBLE);
        // Request code 1 is the only one used. When the presenter returns no intent, the tap does
        // nothing.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoIntent = presenter.getPhotoIntent();
                if (photoIntent != null)
                    startActivityForResult(photoIntent, 1);
            }
        });

        cameraButton = findViewById(ViewIds.bt_camera);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoIntent = presenter.getPhotoIntent();
                if (photoIntent != null)
                    startActivityForResult(photoIntent, 1);
            }
        });

        okButton = findViewById(ViewIds.bt_ok);

        // The upload that runs depends only on studentPhoto. The retry action in onFailure makes
        // the same choice.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentPhoto)
                    presenter.uploadStudentPhoto(studentId);
                else
                    presenter.uploadGuardianPhoto();
            }
        });

        Animation ani = AnimationUtils.loadAnimation(getApplicationContext(),
                AnimRes.floating_button_open);
        okButton.startAnimation(ani);

        progressBar = findViewById(ViewIds.progressBar);
        // SRC_IN tints the indeterminate drawable with the theme color while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(this,
                ColorRes.progressBarTintColor), android.graphics.PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        // onStart locks the photo view, camera button and OK button while the upload runs.
        // onFailure and the unknown-code branch of onResponse unlock them.
        presenter.setListener(new PhotoListener() {
            @Override
            public void onFailure() {
                //Informar sobre a falha de conexão
                //Tela continua aberta
                photoView.setEnabled(true);
                cameraButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                // After a connection failure the OK button returns, and an indefinite Snackbar
                // offers the same upload again.
                okButton.show();


                Snackbar snackbar = Snackbar
                        .make(findViewById(ViewIds.drawer_layout),
                                getString(StringResources.tv_erro_conectar),
                                Snackbar.LENGTH_INDEFINITE)
                        .setAction(
                                getString(StringResources.tv_erro_conectar_tentar_novamente),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        if (studentPhoto)
                                            presenter.uploadStudentPhoto(studentId);
                                        else
                                            presenter.uploadGuardianPhoto();
                                    }
                                });

                snackbar.setActionTextColor(AppUtils.getColor(AddPhotoGuardian.this,
                        ColorRes.ColorTextSnackBarButton));

                snackbar.show();


            }

            @Override
            public void onResponse(int responseCode) {
                // Code 1 means sent and -2 means waiting for authorization. Both show a message
                // and close the screen after 3000 ms, so the Snackbar stays visible first. Any
                // other code keeps the screen open.
                if (responseCode == 1) {
                    String msg = getString(StringResources.
                            tv_photoGuardian_send_success);

                    if (studentPhoto)
                        msg = getString(StringResources.
                                tv_photoStudent_send_success);


                    Snackbar.make(findViewById(ViewIds.drawer_layout),
                            msg,
                            Snackbar.LENGTH_LONG).show();

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //Fechar janela
                            finish();
                            // Cancelling after finish ends the Timer's own thread, so a finished
                            // Timer leaves no thread behind.
                            timer.cancel();
                        }
                    }, 3000);


                } else if (responseCode == -2) {
                    Snackbar.make(findViewById(ViewIds.drawer_layout),
                            getString(StringResources.
                                    tv_photoGuardian_waiting_authorization),
                            Snackbar.LENGTH_LONG).show();

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //Fechar janela
                            finish();
                            timer.cancel();
                        }
                    }, 3000);

                } else {
                    //Informar que algo deu errado
                    //Tela continua aberta
                    Snackbar.make(findViewById(ViewIds.drawer_layout),
                            getString(StringResources.
                                    tv_unknown_error_tryagain),
                            Snackbar.LENGTH_LONG).show();
                    photoView.setEnabled(true);
                    cameraButton.setEnabled(true);
                    progressBar.setVisibility(View.GONE);
                    // Unlike onFailure, this branch leaves the OK button hidden.
                    okButton.hide();
                }
            }

            @Override
            public void onStart() {

                photoView.setEnabled(false);
                cameraButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                okButton.hide();

                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });

    }

    /**
     * The receiver is removed only here, not in onPause. It therefore stays registered while
     * CropImage is in front and can still receive the "complete-crop" broadcast.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Desregistre o BroadcastReceiver quando a activity for destruída
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cropReceiver);
        cropReceiver = null;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The app bar's home button closes the screen the same way as back, but with the
            // default transition.
            case android.R.id.home: {
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only a URI is saved, never the bitmap. Recreating the screen decodes and resizes the
        // image again from that URI.
        Uri saved_uriImage = savedInstanceState.getParcelable("uriImage");

        if (saved_uriImage != null) {
            imageState.putParcelable("uriImage", saved_uriImage);
            processImageUri(saved_uriImage);
        }

        AppLogger.log(AppUtils.getLogTag(), "Getting Info = " + saved_uriImage);
    }


    @Override
    public void onResume() {
        super.onResume();

        AppLogger.log(AppUtils.getLogTag(), "OnResume");

        // onResume runs on every return to the screen. The null check keeps one receiver from
        // being registered twice.
        if (cropReceiver == null) {
            // Registre o BroadcastReceiver para receber a imagem recortada
            cropReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {

                        AppLogger.log(AppUtils.getLogTag(), "On Receive BroadCast");
                        if (intent.getExtras() != null) {


                            Bundle bundle = intent.getExtras();
                            // A missing "uriImage" extra yields null, which is passed on
                            // unchanged. Exceptions thrown synchronously here are only logged by
                            // the catch below.
                            Uri croppedUri = bundle.getParcelable("uriImage");
                            processImageUri(croppedUri);

                        }
                    } catch (Exception e) {
                        AppLogger.log(AppUtils.getLogTag(), e.getMessage());
                    }
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(cropReceiver,
                    new IntentFilter("complete-crop"));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The URI is the last one that processImageUri stored or that onRestoreInstanceState
        // restored. Nothing is written when it is null.
        Uri entered_uriImage = imageState.getParcelable("uriImage");

        if (entered_uriImage != null) {
            savedInstanceState.putParcelable("uriImage", entered_uriImage);

        }

        AppLogger.log(AppUtils.getLogTag(), "Saving Info = " + entered_uriImage);

    }


}
