/*
 * Runs the login screen, sending credential and access-code requests to a StartupManager presenter
 * and reacting to its answers through the StartupListener callbacks. The login type read from
 * AppSession and the integer loginStep together decide two things: which fields and buttons
 * refreshLoginForm shows, and which request submitLogin sends. A button click or a keyboard send
 * action passes through validateInput to the presenter, and showLoading hides the form until a
 * callback brings it back with refreshLoginForm. onCreate must run first, because it builds the
 * presenter, binds every view field the other methods touch, and lays out the screen from the
 * startup state the presenter returns. onResume applies any pending action the presenter reports,
 * and onFinished opens MenuActivity.
 */
package com.solranor.fsfbase.View;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.galraria.buscarme.R;
import com.google.android.material.snackbar.Snackbar;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.presenter.StartupManager;
import com.solranor.fsfbase.beans.GetForgetPasswordJson;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;
import com.solranor.fsfbase.util.KeyboardVisibilityHelper;
import com.solranor.fsfbase.util.ResumeTask;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for its own buttons and as the presenter's listener, so every user
 * action and every server answer arrives in this one instance.
 */
public class Login extends Activity implements OnClickListener, StartupManager.StartupListener {
    /**
     * These view references are bound in onCreate. showLoading, refreshLoginForm and the callbacks
     * use them without null checks, so they assume onCreate has already run.
     */
    private EditText etEmail;
    private EditText etPassword;
    private EditText etPhone;
    private TextView lblPassword;
    private TextView lblEmail;
    private TextView lblPhone;

    private Button btLogin;
    private Button btForgotPassword;
    private Button btEnterWithOther;

    /**
     * Bound to the svDados view, which is also the anchor for every Snackbar in this class.
     */
    public LinearLayout formLayout;
    /**
     * Holds the change-student button. showLoading hides it and refreshLoginForm shows it again.
     */
    public LinearLayout changeStudentLayout;
    private ProgressBar progressBar;

    private ResumeTask resumeTask;
    private VideoView vBackground;
    private boolean useVideo;
    /**
     * The presenter, created in onCreate. Every request to the server goes through it, and each
     * answer comes back through one of the listener methods below.
     */
    private StartupManager startupManager;

    /**
     * Request codes that onActivityResult uses to tell the school chooser apart from the tutorial,
     * so the two values must differ.
     */
    private int REQUEST_CHOOSE_SCHOOL = 886326;
    private int REQUEST_TUTORIAL = 886327;
    /**
     * Remembers the last keyboard state seen, so the margin changes in the visibility listener run
     * only when the state actually flips between shown and hidden.
     */
    private boolean isKeyboardShowing = false;
    /**
     * Logo container. onCreate hides it for one logo color, and the keyboard listener changes its
     * margins.
     */
    private LinearLayout ll_popupLogo;
    /**
     * Steps change only in onAccessCodeResult and the bt_EnterWithOther click. From step 0, server
     * code 0 leads to 2 and code 1 leads to 1. From step 3 or 4, code 0 leads to 4 and code 1
     * leads to 5. Switching sends 0 to 3, 1 or 2 to 0, 3 to 0, and 4 or 5 to 3. Every other UI
     * branch keys off these six values, so a new step needs handling in each place.
     */
    private int loginStep = 0; // 0=Email Step, 1=Password (email) step, 2=Email SMS code, 3=Phone Step, 4=Phone SMS Code, 5=Phone Number + Password Step

    /**
     * Hides the status bar and lets content lay out beneath it. It runs once in onCreate and again
     * on every keyboard visibility change.
     */
    private void hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content doesn't resize when the system bars hide and show.
        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN keeps the content size fixed while the
        // bars come and go. IMMERSIVE without STICKY leaves bars that the user reveals in place
        // until the flags are set again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Chooses between the two presenter requests. For login type 3 at step 0 or 3, it asks only
     * for an access code. In every other case it sends an identifier together with the password
     * field, which holds either a password or a received code, depending on the step.
     */
    private void submitLogin() {
        if (validateInput()) {
            if ((AppSession.getInstance().getLoginType() == 3) && ((loginStep == 0) || (loginStep == 3))) {
                requestAccessCode();
            } else {
                // True only when the field holds a code the server sent: type 3 at step 2 or step
                // 4. Steps 1 and 5, and every other login type, send false with a real password.
                boolean haveAccessCode = ((AppSession.getInstance().getLoginType() == 3) && ((loginStep == 2) || (loginStep == 4)));
                String email = etEmail.getText().toString();
                // At phone steps the identifier is the formatted phone number instead of the
                // email. For example, a field reading (11) 91234-5678 is sent as 5511912345678.
                if ((loginStep == 4) || (loginStep == 5)) {
                    email = formatPhoneNumber(etPhone.getText().toString());
                }

                startupManager.loginWithPassword(email, etPassword.getText().toString(), haveAccessCode );
                // Runs after the request is sent. The form stays hidden until a listener callback
                // calls refreshLoginForm.
                showLoading();
            }

        }
    }

    /**
     * Loads the looping background video from the app's raw resources. The static background
     * drawable stays on screen until the player is prepared.
     */
    private void startVideoBackground() {
        vBackground = findViewById(R.id.videoViewBG);
        vBackground.setBackground(getResources().getDrawable(R.drawable.background));
        // android.resource URIs take the package name followed by the resource id, which resolves
        // to the raw video bundled with the app.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.background);
        vBackground.setVideoURI(video);
        vBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                vBackground.setVisibility(View.VISIBLE);
                vBackground.start();
                // Color 0 is transparent. It replaces the placeholder drawable, so the drawable no
                // longer sits over the playing video.
                vBackground.setBackgroundColor(0);
            }
        });

        // On a player error, this logs the two codes and repeats the whole setup one second later,
        // and it does so again for each later error. Returning true marks the error as handled, so
        // VideoView shows no error dialog of its own.
        vBackground.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.v(AppConstants.getLogTag(), "Error loading Video = " + what + " " + extra);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startVideoBackground();
                    }
                }, 1000);
                return true;
            }
        });
    }

    /**
     * Sends exactly one identifier: the email at step 0, otherwise the formatted phone number with
     * an empty email. The resend button at step 4 and the retry action in onAccessCodeError also
     * call this method, and at those steps it takes the phone path.
     */
    private void requestAccessCode() {
        if (loginStep == 0) {
            startupManager.requestAccessCode(etEmail.getText().toString(), "");
        } else {
            startupManager.requestAccessCode("", formatPhoneNumber(etPhone.getText().toString()));
        }
        showLoading();
    }

    /**
     * Shows the warning dialog only when the presenter says it is due. Tapping agree reports back
     * through markDriverWarningShown. Closing the dialog with back skips that report, because the
     * dialog stays cancelable by default.
     */
    private void showDriverWarning() {
        if (startupManager.shouldShowDriverWarning()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this, R.style.FSFAlertDialogTheme);
            builder.setTitle(getString(R.string.tv_warning));
            builder.setMessage(getString(R.string.tv_driver_warning));
            builder.setPositiveButton(getString(R.string.bt_agree), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    startupManager.markDriverWarningShown();
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Starts the tutorial only when the session has no token, the tutorial1 preference is still 0,
     * and the API level is 21 or higher. The preference is set to 1 right after the start call,
     * whatever the tutorial's outcome. The method returns true when it started the tutorial, so
     * the caller can skip opening the school chooser. In that case the chooser opens later from
     * onActivityResult.
     */
    private boolean showTutorialIfNeeded() {
        DataSync data = new DataSync();
        if (AppSession.getInstance().getToken().equals("") && data.getPreference(this, "loadInfo", "tutorial1", "0").equals("0") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            app.calling.CallFlowController callsFlow = new app.calling.CallFlowController(this);
            // REQUEST_TUTORIAL routes the tutorial's result back to onActivityResult.
            callsFlow.startTutorial(this, false, true, 6, false, REQUEST_TUTORIAL);
            data.savePreference(this, "loadInfo", "tutorial1", "1");
            return true;
        }
        return false;
    }


    /**
     * Checks only the fields the current step shows, stops at the first empty one, and reports it
     * in a Snackbar. Emptiness means length zero, so input made only of spaces passes. Login types
     * other than 3 always need both the email and the password.
     */
    private boolean validateInput() {
        if (AppSession.getInstance().getLoginType() != 3) {
            if (etEmail.getText().length() <= 0) {
                // Every Snackbar in this class finds the Material snackbar_text view and forces
                // its text to white.
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_fill_email_user), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.show();
                return false;
            }
            if (etPassword.getText().length() <= 0) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_fill_password), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.show();
                return false;
            }
        } else {
            if (loginStep == 0) {
                if (etEmail.getText().length() <= 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_fill_email_user), Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return false;
                }
            } else if (loginStep == 3) {
                if (etPhone.getText().length() <= 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.login_fillPhone), Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return false;
                }
            }
            // These are exactly the type 3 steps at which refreshLoginForm shows the password
            // field, so the field is never required while it is hidden.
            if ((loginStep == 1) || (loginStep == 2) || (loginStep == 4) || (loginStep == 5)) {
                if (etPassword.getText().length() <= 0) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.login_fillCode), Snackbar.LENGTH_LONG);
                    ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                    snackbar.show();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets the session's from-notification flag when the extra tpNotificacao equals 1. A missing
     * extra reads as 0 and changes nothing, and this method never clears the flag.
     */
    private void checkNotificationExtra( Intent intent ) {
        if (intent.getExtras() != null) {
            int tpNotificacao = intent.getExtras().getInt("tpNotificacao", 0);
            if (tpNotificacao == 1) {
                AppSession.getInstance().setFromNotification(true);
            }
        }
    }

    /**
     * Removes spaces, parentheses and dashes, then adds the prefix 55. Dots and plus signs, which
     * the phone field's key listener accepts, are not removed. An empty input becomes just 55.
     */
    private String formatPhoneNumber(String number) {
        number = number.replace(" ", "");
        number = number.replace("(", "");
        number = number.replace(")", "");
        number = number.replace("-", "");
        number = "55" + number;
        return number;
    }

    /**
     * The null check lets this run even before onCreate has bound the field.
     */
    public void clearPasswordField() {
        if (etPassword != null) {
            etPassword.setText("");
        }
    }

    // UI Update
    public void showLoading() {
        // Hides the form and its buttons and disables all three inputs while a request is in
        // flight, showing the progress bar instead. Buttons become INVISIBLE rather than GONE, so
        // they keep their space in the layout. refreshLoginForm reverses this, but it enables only
        // the inputs the current step needs.
        formLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        btLogin.setVisibility(View.INVISIBLE);
        changeStudentLayout.setVisibility(View.INVISIBLE);
        btForgotPassword.setVisibility(View.INVISIBLE);
        etPassword.setEnabled(false);
        etEmail.setEnabled(false);
        etPhone.setEnabled(false);
    }

    /**
     * Rebuilds the form from the login type and loginStep, and ends with the progress bar hidden,
     * which undoes showLoading. A branch updates only the properties it names. Anything it leaves
     * untouched keeps its value from the previous step; for example, step 1 keeps the email label
     * text set at step 0.
     */
    public void refreshLoginForm() {
        // Only formLayout is null-checked here. Every other view must already be bound.
        if (formLayout!=null){
            formLayout.setVisibility(View.VISIBLE);
        }
        changeStudentLayout.setVisibility(View.VISIBLE);
        if (AppSession.getInstance().getLoginType() == 3) {
            // Step 0 is email only, and the button reads next. Submitting here requests an access
            // code instead of logging in.
            if (loginStep == 0) {
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_next));

                lblEmail.setVisibility(View.VISIBLE);
                lblEmail.setText(getString(R.string.tv_email_user));

                etEmail.setHint(getString(R.string.Email_Login_Placeholder));
                etEmail.setEnabled(true);
                etEmail.setVisibility(View.VISIBLE);
                // With the send action set, the email field's editor listener submits for type 3.
                etEmail.setImeOptions(EditorInfo.IME_ACTION_SEND);

                lblPhone.setVisibility(View.GONE);
                etPhone.setVisibility(View.GONE);

                lblPassword.setVisibility(View.GONE);
                etPassword.setEnabled(true);
                etPassword.setVisibility(View.GONE);

                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_enterWithPhone));

                btForgotPassword.setVisibility(View.GONE);

            } else if (loginStep == 1) {
                // Step 1 shows the email locked and asks for the account password. The other
                // button leads back to step 0.
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_ok));

                lblEmail.setVisibility(View.VISIBLE);
                etEmail.setEnabled(false);
                etEmail.setVisibility(View.VISIBLE);

                lblPhone.setVisibility(View.GONE);
                etPhone.setVisibility(View.GONE);

                lblPassword.setVisibility(View.VISIBLE);
                lblPassword.setText(getString(R.string.tv_password));
                etPassword.setEnabled(true);

                etPassword.setHint(getString(R.string.Password_Login_Placeholder));
                etPassword.setVisibility(View.VISIBLE);

                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_changeEmail));
                btForgotPassword.setVisibility(View.GONE);

            } else if (loginStep == 2) {
                // Step 2 has the same layout as step 1, but the label asks for the code sent by
                // email. The entry is submitted with haveAccessCode true.
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_ok));

                lblEmail.setVisibility(View.VISIBLE);
                etEmail.setEnabled(false);
                etEmail.setVisibility(View.VISIBLE);
                lblPhone.setVisibility(View.GONE);
                etPhone.setVisibility(View.GONE);
                lblPassword.setVisibility(View.VISIBLE);
                lblPassword.setText(getString(R.string.login_typeEmailCode));
                etPassword.setEnabled(true);
                etPassword.setHint(getString(R.string.Password_Login_Placeholder));
                etPassword.setVisibility(View.VISIBLE);
                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_changeEmail));
                btForgotPassword.setVisibility(View.GONE);

            } else if (loginStep == 3) {
                // Step 3 is phone only. lblPassword gets its text while hidden, and any later step
                // that shows the label overwrites that text.
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_next));
                lblEmail.setVisibility(View.GONE);
                etEmail.setVisibility(View.GONE);
                lblPhone.setVisibility(View.VISIBLE);
                lblPhone.setText(getString(R.string.login_enterWithPhone));
                etPhone.setHint(getString(R.string.Phone_Login_Placeholder));
                etPhone.setEnabled(true);
                etPhone.setVisibility(View.VISIBLE);
                etPhone.setImeOptions(EditorInfo.IME_ACTION_SEND);

                lblPassword.setVisibility(View.GONE);
                lblPassword.setText(getString(R.string.login_enterWithPhone));
                etPassword.setEnabled(true);

                etPassword.setVisibility(View.GONE);
                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_enterWithEmail));
                btForgotPassword.setVisibility(View.GONE);

            } else if (loginStep == 4) {
                // Step 4 shows the phone locked and takes the SMS code. The other button leads
                // back to step 3.
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_next));
                btEnterWithOther.setVisibility(View.VISIBLE);

                lblEmail.setVisibility(View.GONE);
                etEmail.setVisibility(View.GONE);
                lblPhone.setText(getString(R.string.login_enterWithPhone));
                lblPhone.setVisibility(View.VISIBLE);
                etPhone.setEnabled(false);
                etPhone.setVisibility(View.VISIBLE);
                lblPassword.setVisibility(View.VISIBLE);
                lblPassword.setText(getString(R.string.login_typeSMSCode));
                etPassword.setEnabled(true);
                etPassword.setHint(getString(R.string.Password_Login_Placeholder));
                etPassword.setVisibility(View.VISIBLE);
                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_changeSMS));
                // The resend button stays hidden here. The 30-second timer in onAccessCodeResult
                // reveals it.
                btForgotPassword.setVisibility(View.GONE);
                // The text is set now so it is already in place when the timer reveals the button.
                btForgotPassword.setText((getString(R.string.login_sendNewSMSCode)));

            } else if (loginStep == 5) {
                // Step 5 shows the phone locked and asks for the account password, which is sent
                // with haveAccessCode false.
                btLogin.setVisibility(View.VISIBLE);
                btLogin.setText(getString(R.string.bt_ok));
                lblEmail.setVisibility(View.GONE);
                etEmail.setVisibility(View.GONE);
                etEmail.setEnabled(false);
                lblPhone.setText(getString(R.string.login_enterWithPhone));
                lblPhone.setVisibility(View.VISIBLE);
                etPhone.setHint(getString(R.string.Phone_Login_Placeholder));
                etPhone.setEnabled(false);
                etPhone.setVisibility(View.VISIBLE);
                etPhone.setImeOptions(EditorInfo.IME_ACTION_SEND);

                lblPassword.setVisibility(View.VISIBLE);
                lblPassword.setText(getString(R.string.tv_password));
                etPassword.setEnabled(true);
                etPassword.setHint(getString(R.string.Password_Login_Placeholder));
                etPassword.setVisibility(View.VISIBLE);
                btEnterWithOther.setVisibility(View.VISIBLE);
                btEnterWithOther.setText(getString(R.string.login_changeSMS));
                btForgotPassword.setVisibility(View.GONE);
            }
            // Runs after every type 3 branch, so the loading state always ends here.
            progressBar.setVisibility(View.GONE);

        } else {

            // Every login type other than 3 uses the plain email and password form. Its
            // forgot-password button sends a reset request, and the phone field and the switch
            // button stay hidden.
            progressBar.setVisibility(View.GONE);
            btLogin.setVisibility(View.VISIBLE);
            btLogin.setText(getString(R.string.bt_ok));
            btForgotPassword.setVisibility(View.VISIBLE);
            btForgotPassword.setText(getString(R.string.tv_forget_password));
            btEnterWithOther.setVisibility(View.GONE);

            lblEmail.setVisibility(View.VISIBLE);
            lblEmail.setText(getString(R.string.tv_email_user));
            etEmail.setHint(getString(R.string.Email_Login_Placeholder));
            etEmail.setVisibility(View.VISIBLE);
            etEmail.setEnabled(true);
            lblPassword.setVisibility(View.VISIBLE);
            lblPassword.setText(getString(R.string.tv_password));
            etPassword.setHint(getString(R.string.Password_Login_Placeholder));
            etPassword.setVisibility(View.VISIBLE);
            etPassword.setEnabled(true);
            lblPhone.setVisibility(View.GONE);
            etPhone.setVisibility(View.GONE);

        }
    }

    // end UI Update


    // Interface StartupListener
    @Override
    public void onAccessCodeResult(int code, String message) {
        // Moves loginStep according to the server code. Code 0 leads to the code-entry step and
        // code 1 to the password step. Any other code shows a not-found message and leaves the
        // step unchanged. Only steps 0, 3 and 4 react; at any other step this just clears the
        // password field and refreshes the form.
        if (loginStep == 0) {
            if (code == 0) {
                loginStep = 2;
            } else if (code == 1) {
                loginStep = 1;
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.login_phoneNotFound), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
                snackbar.show();
            }
        } else if ((loginStep == 3) || (loginStep == 4)) {
            if (code == 0) {
                // Each code-0 answer at step 3 or 4 schedules its own 30-second timer, and that
                // includes each resend made from step 4.
                loginStep = 4;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer task runs on its own thread, so the view change is posted to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the timer fires. If the user has left step 4 within
                                // the 30 seconds, the resend button stays hidden.
                                if (loginStep == 4) {
                                    btForgotPassword.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // One reveal per timer: its thread ends here.
                        timer.cancel();
                    }
                }, 30000);
            } else if (code == 1) {
                loginStep = 5;
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.login_phoneNotFound), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
                snackbar.show();
            }
        }
        // Cleared on every result, so a password or code typed at the previous step never carries
        // over into the next one.
        etPassword.setText("");
        refreshLoginForm();
    }

    /**
     * Handles a password reset answer. -1 shows the user-not-found message. 1 opens a dialog built
     * from the server's forgot-password info. 0 shows the new-password message. Any other status
     * shows a connection error. It always ends with refreshLoginForm, which brings back the form
     * that showLoading hid.
     */
    @Override
    public void onPasswordResetResult(int status, String message) {
        if (status == -1) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_user_not_found), Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
        } else if (status == 1) {
            AlertDialog.Builder alertBuilder;
            AlertDialog alert;
            // The dialog content comes from the forget-password info held in AppSession, not from
            // the message argument.
            final GetForgetPasswordJson forgetPasswordJson = AppSession.getInstance().getForgetPasswordInfo();
            String forgotPasswordMessage;
            // Precedence: a server text in the device language wins. Without one, the URL variant
            // is used when a URL is set, and otherwise the default text. For example, on an
            // English device with a URL set and no En text, the message is txt_TextForgetPassURL.
            forgotPasswordMessage = getString(R.string.txt_TextForgetPass);
            if ((forgetPasswordJson.getInfo().getUrlForgetPass() != null) && (!forgetPasswordJson.getInfo().getUrlForgetPass().equals(""))) {
                forgotPasswordMessage = getString(R.string.txt_TextForgetPassURL);
            }
            // Only Portuguese uses getTextForgetPassword. Every other language uses the En field.
            if (Locale.getDefault().getLanguage().equals("pt")) {
                if (forgetPasswordJson.getInfo().getTextForgetPassword() != null) {
                    forgotPasswordMessage = forgetPasswordJson.getInfo().getTextForgetPassword();
                }
            } else {
                if (forgetPasswordJson.getInfo().getTextForgetPasswordEn() != null) {
                    forgotPasswordMessage = forgetPasswordJson.getInfo().getTextForgetPasswordEn();
                }
            }

            alertBuilder = new AlertDialog.Builder(Login.this, R.style.FSFAlertDialogTheme);
            // The dialog is created before its title, message and buttons are set, so these go
            // through AlertDialog setters rather than the builder.
            alert = alertBuilder.create();
            alert.setTitle("");
            alert.setMessage(forgotPasswordMessage);

            alert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.buttonPopup_CloseChangePass), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // The open-link button appears only for a non-empty URL, and it opens that URL with
            // ACTION_VIEW.
            if ((forgetPasswordJson.getInfo().getUrlForgetPass() != null) && ((!forgetPasswordJson.getInfo().getUrlForgetPass().equals("")))) {
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.buttonPopup_OKChangePass), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(forgetPasswordJson.getInfo().getUrlForgetPass()));
                        startActivity(intent);
                    }
                });
            }
            alert.show();
        } else if (status == 0) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_new_password), Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            // LENGTH_INDEFINITE keeps this message on screen until it is dismissed or replaced.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_erro_conectar), Snackbar.LENGTH_INDEFINITE)
                    .setAction(getString(R.string.tv_erro_conectar_tentar_novamente), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
            snackbar.show();
        }
        refreshLoginForm();
    }

    /**
     * Restores the form first, then offers a retry through requestAccessCode. The retry reads the
     * current step and fields at the moment of the tap and shows loading again.
     */
    @Override
    public void onAccessCodeError(int status, String message) {
        refreshLoginForm();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_erro_conectar), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.tv_erro_conectar_tentar_novamente), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestAccessCode();
                    }
                });
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
        snackbar.show();
        Log.v(AppConstants.getLogTag(), "Network Error " + status);
    }

    /**
     * Works like onAccessCodeError, but the retry calls startupManager.retryLastRequest instead of
     * rebuilding a request from the fields, and the retry does not call showLoading.
     */
    @Override
    public void onLoginUnreachable(int status, String message) {
        refreshLoginForm();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_erro_conectar), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.tv_erro_conectar_tentar_novamente), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startupManager.retryLastRequest();
                    }
                });
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
        snackbar.show();
        Log.v(AppConstants.getLogTag(), "Network Error " + status);
    }

    /**
     * Handles a login answer. -2 means no student is bound to the account, the code from
     * getTokenErrorCode means a token error, -95 shows the fingerprint connection message, 0 means
     * success, and anything else means not logged in. Each failure makes the form visible and
     * refreshes it. Success leaves the form hidden.
     */
    @Override
    public void onLoginResult(int status, String message) {
        try {
            if (status == -2) {
                // No student bound to this account
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_user_without_student), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.show();

                formLayout.setVisibility(View.VISIBLE);
                refreshLoginForm();
            } else if (status == AppConstants.getTokenErrorCode()) {
                // Token error
                formLayout.setVisibility(View.VISIBLE);
                showTokenError();
                refreshLoginForm();
            } else if (status == -95) {
                formLayout.setVisibility(View.VISIBLE);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.fingerprint_conection_error), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.show();
                refreshLoginForm();
            } else if (status == 0) {
                // Check if fingerprint should be enabled and prompt the user
                if (!startupManager.enableFingerprint()) {
                    // Runs only when enableFingerprint returns false: it wipes the password,
                    // clears the school-changed flag and continues login. When enableFingerprint
                    // returns true, nothing else happens here.
                    etPassword.setText("");
                    startupManager.clearSchoolChanged();
                    startupManager.login();
                }
            } else {
                formLayout.setVisibility(View.VISIBLE);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_user_not_logged), Snackbar.LENGTH_LONG);
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                snackbar.show();
                refreshLoginForm();
            }
        } catch (Exception err) {
            // Any exception from the branches above shows a generic retry message and makes the
            // form visible again.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_unknown_error_tryagain), Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
            Log.v(AppConstants.getLogTag(), err.toString());
            formLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only restores the form for the current step.
     */
    @Override
    public void onFingerprintPrompt() {
        refreshLoginForm();
    }

    /**
     * Ignores type and status. Every update shows the same generic error, and the message goes
     * only to the log.
     */
    @Override
    public void onStatusUpdate(int type, int status, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_unknown_error_tryagain), Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
        Log.v(AppConstants.getLogTag(), message);
        formLayout.setVisibility(View.VISIBLE);
        refreshLoginForm();
    }

    /**
     * Starts MenuActivity without finishing this activity, then resets the form so it is ready if
     * the user comes back.
     */
    @Override
    public void onFinished() {
        Intent i = new Intent(this, MenuActivity.class);
        startActivity(i);
        refreshLoginForm();
    }
    // end interface

    // Activity Result (from other Activities)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // When the school chooser returns RESULT_OK, the flow restarts at step 0. When the
        // tutorial returns RESULT_OK, the school chooser opens, and its result lands back here.
        // Any other result code changes nothing.
        if (requestCode == REQUEST_CHOOSE_SCHOOL) {
            if (resultCode == RESULT_OK) {
                loginStep = 0;
                refreshLoginForm();
            }

        } else if (requestCode == REQUEST_TUTORIAL) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(this, ChooseSchool.class);
                startActivityForResult(i, REQUEST_CHOOSE_SCHOOL);
            }
        }
    }

    // Click Events (onClick)
    @Override
    public void onClick(View view) {
        // hide the soft keyboard
        View activityRootView = getCurrentFocus();
        // Hides the soft keyboard before handling any tap.
        if (activityRootView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activityRootView.getWindowToken(), 0);
        }

        switch (view.getId()) {
            case R.id.bt_login: {
                submitLogin();
                break;
            }
            // Clears the school name and logs out before opening the chooser. A RESULT_OK from the
            // chooser then resets loginStep in onActivityResult.
            case R.id.bt_changeStudent: {
                AppSession.getInstance().setSchoolName("");
                startupManager.logout();

                Intent i = new Intent(Login.this, ChooseSchool.class);
                startActivityForResult(i, REQUEST_CHOOSE_SCHOOL);
                break;
            }

            case R.id.bt_esqueceu_senha: {
                // For type 3 this button resends the access code, and it is visible only at step 4
                // once the timer has fired. For other types it requests a password reset for the
                // email typed in.
                if (AppSession.getInstance().getLoginType() == 3) {
                    requestAccessCode();
                } else {
                    // With no email typed, this shows a Snackbar whose action sends the reset only
                    // if an email has been entered by the time of the tap. The break skips
                    // showLoading, so the form stays usable.
                    if (etEmail.getText().toString().equals("")) {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_fill_email_user), Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.tv_erro_conectar_tentar_novamente), new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!etEmail.getText().toString().equals("")) {
                                            startupManager.requestPasswordReset(etEmail.getText().toString());
                                            showLoading();
                                        }
                                    }
                                });
                        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
                        snackbar.setActionTextColor(AppConstants.getColor(this, R.color.ColorTextSnackBarButton));
                        snackbar.show();
                        break;
                    }
                    startupManager.requestPasswordReset(etEmail.getText().toString());
                }
                // Shared by the access-code and reset paths. Their callbacks restore the form.
                showLoading();
                break;
            }
            case R.id.bt_EnterWithOther: {
                // Switches between email and phone entry. Moving between step 0 and step 3 clears
                // both fields. Going back from steps 1, 2, 4 or 5 keeps the email or phone already
                // entered.
                if (loginStep == 0) {
                    loginStep = 3;
                    etEmail.setText("");
                    etPhone.setText("");
                } else if ((loginStep == 1) || (loginStep == 2)) {
                    loginStep = 0;
                } else if (loginStep == 3) {
                    loginStep = 0;
                    etEmail.setText("");
                    etPhone.setText("");
                } else if (loginStep == 4) {
                    loginStep = 3;
                } else if (loginStep == 5) {
                    loginStep = 3;
                }
                refreshLoginForm();
                break;
            }

            default: {
                break;
            }

        }
    }

    // Create & Life Cycle
    @Override
    protected void onCreate(Bundle savedInstance) {
        // The layout must be set first, because every findViewById below depends on it.
        super.onCreate(savedInstance);
        setContentView(R.layout.login);

        // Create Presenter
        startupManager = new StartupManager(this);
        // The listener is attached before resolveStartup, so any callback the presenter sends
        // reaches this activity.
        startupManager.setStartupListener(this);
        // The startup state is kept until all views are bound, because the branches at the end
        // call showLoading and refreshLoginForm, which need those views.
        int startupState = startupManager.resolveStartup();

        // Background
        ImageView backgroundImage = findViewById(R.id.imageViewBG);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Masking with 0xffffff drops the alpha channel, and toHexString adds no leading zeros.
        // For example, 0xFF111111 gives 111111, while 0xFF0A0B0C gives a0b0c.
        String hexColor = Integer.toHexString(AppConstants.getColor(this, R.color.ColorBackgroundLoginScreen) & 0xffffff);
        // Both branches set alpha to 1 and turn video off. Only the 111111 color swaps in the
        // login background image, and the field backgrounds below change for every other color.
        if (hexColor.equals("111111")) {
            backgroundImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.image_background_login));
            backgroundImage.setAlpha(1.0f);
            useVideo = false;
        } else {
            backgroundImage.setAlpha(1.0f);
            useVideo = false;
        }

        // Reads the flag from the launching intent. onNewIntent does the same for later intents.
        checkNotificationExtra( getIntent() );

        hideSystemUI();

        formLayout = findViewById(R.id.svDados);

        DataSync data = new DataSync();
        // A stored login email, if there is one, fills in the field.
        String loginEmail = data.getValue("emailLogin", this);
        etEmail = findViewById(R.id.et_email);
        // For type 3 the send action submits. For other types it only closes the keyboard, so
        // login is triggered from the password field or the button.
        etEmail.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (AppSession.getInstance().getLoginType() == 3) {
                        submitLogin();
                    }
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
        if (!loginEmail.equals("")) {
            etEmail.setText(loginEmail);
        }

        lblPassword = findViewById(R.id.lblPassword);
        lblEmail = findViewById(R.id.lblEmail);
        lblPhone = findViewById(R.id.lblPhone);

        etPassword = findViewById(R.id.et_senha);
        // The password field's send action submits for every login type.
        etPassword.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitLogin();
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        etPhone = findViewById(R.id.et_phone);
        // Works the same way as the email field: it submits only for type 3.
        etPhone.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (AppSession.getInstance().getLoginType() == 3) {
                        submitLogin();
                    }
                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Attach the phone input mask
        app.phonemask.PhoneMaskWatcher watcher = app.phonemask.PhoneMaskWatcher.Companion.installOn(etPhone, "([00]) [00000]-[0000]", new app.phonemask.PhoneMaskWatcher.ValueListener() {
            @Override
            public void onValueChanged(boolean complete, String value, String hint) {
                Log.d("TAG", value);
                Log.d("TAG", String.valueOf(complete));
            }
        });
        // The mask in the installOn call above formats input like (11) 91234-5678. The numeric
        // input type plus a key listener for digits and the mask's punctuation let those
        // characters through, and formatPhoneNumber strips them later.
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789 -.()+"));
        // Steps 3 and 5 of refreshLoginForm replace this placeholder hint with
        // Phone_Login_Placeholder.
        etPhone.setHint(watcher.getPlaceholder());


        // The white-screen field backgrounds are used whenever the login background color is not
        // 111111.
        if (!hexColor.equals("111111")) {
            etEmail.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_whitescreen));
            etPhone.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_whitescreen));
            etPassword.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_whitescreen));
        }

        ll_popupLogo = findViewById(R.id.ll_popupLogo);
        // Compares the full ARGB hex in lower case, so the logo is hidden only when the alpha
        // matches as well.
        if (Integer.toHexString(AppConstants.getColor(this, R.color.ColorBackgroundLogo)).toLowerCase().equals("77ffffff")) {
            ll_popupLogo.setVisibility(View.GONE);
        }


        btLogin = findViewById(R.id.bt_login);
        btLogin.setOnClickListener(this);

        changeStudentLayout = findViewById(R.id.popupBtChange);
        Button btChangeStudent = findViewById(R.id.bt_changeStudent);
        btChangeStudent.setOnClickListener(this);

        btForgotPassword = findViewById(R.id.bt_esqueceu_senha);
        btForgotPassword.setOnClickListener(this);

        // Pre-load Progress Bar
        progressBar = findViewById(R.id.progressBar);
        // Tints the spinner with the app's progress color. SRC_IN keeps the spinner's shape and
        // replaces only its color.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(AppConstants.getColor(this, R.color.progressBarTintColor),
                        PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        btEnterWithOther = findViewById(R.id.bt_EnterWithOther);
        btEnterWithOther.setOnClickListener(this);


        // On API 28 and above, the window may extend into a display cutout on its short edges,
        // which matches the full-screen flags from hideSystemUI.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Load specific layout according to current state
        if (startupState == 1) {
            // State 1 keeps the form hidden behind the progress bar. State 3 shows the tutorial,
            // or the school chooser if the tutorial was not started. States 2, 3 and 4 show the
            // driver warning and the form, and 4 may also start the tutorial. Any other value
            // leaves the layout as bound.
            formLayout.setVisibility(View.INVISIBLE);
            showLoading();
        } else if (startupState == 2) {
            showDriverWarning();
            refreshLoginForm();
        } else if (startupState == 3) {
            if (!showTutorialIfNeeded()) {
                Intent i = new Intent(this, ChooseSchool.class);
                startActivityForResult(i, REQUEST_CHOOSE_SCHOOL);
            }
            showDriverWarning();
            refreshLoginForm();
        } else if (startupState == 4) {
            showTutorialIfNeeded();
            showDriverWarning();
            refreshLoginForm();
        }

        // Reapplies the full-screen flags on every change. The isKeyboardShowing check makes each
        // margin change run once per transition.
        KeyboardVisibilityHelper.addVisibilityListener(this, new KeyboardVisibilityHelper.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                hideSystemUI();
                if (isVisible && !isKeyboardShowing) {
                    isKeyboardShowing = true;
                    // Layout Logo
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_popupLogo.getLayoutParams();
                    // While the keyboard is up, this removes the logo's top and bottom margins and
                    // the edit block's bottom margin, leaving more room for the fields.
                    params.setMargins(params.leftMargin, 0, params.rightMargin, 0);
                    ll_popupLogo.setLayoutParams(params);

                    // Layout ll_popupEdit
                    LinearLayout ll_popupEdit = findViewById(R.id.ll_popupEdit);
                    LinearLayout.LayoutParams params_ll_popupEdit = (LinearLayout.LayoutParams) ll_popupEdit.getLayoutParams();
                    params_ll_popupEdit.setMargins(params_ll_popupEdit.leftMargin, params_ll_popupEdit.topMargin, params_ll_popupEdit.rightMargin, 0);
                    ll_popupEdit.setLayoutParams(params_ll_popupEdit);

                } else if (!isVisible && isKeyboardShowing) {
                    isKeyboardShowing = false;
                    // Layout Logo
                    // 40 dp in pixels. For example, a density of 2.0 gives 80 px. It restores the
                    // bottom margin removed while the keyboard was shown.
                    int newPadding = (int) (40 * Resources.getSystem().getDisplayMetrics().density);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_popupLogo.getLayoutParams();
                    params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
                    ll_popupLogo.setLayoutParams(params);

                    // Layout ll_popupEdit
                    LinearLayout ll_popupEdit = findViewById(R.id.ll_popupEdit);
                    LinearLayout.LayoutParams params_ll_popupEdit = (LinearLayout.LayoutParams) ll_popupEdit.getLayoutParams();
                    params_ll_popupEdit.setMargins(params_ll_popupEdit.leftMargin, params_ll_popupEdit.topMargin, params_ll_popupEdit.rightMargin, newPadding);
                    ll_popupEdit.setLayoutParams(params_ll_popupEdit);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Records the notification flag, then finishes this instance and starts a new one with the new
     * intent, so onCreate runs again from scratch instead of updating the current screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        checkNotificationExtra( intent );

        finish();
        startActivity(intent);
    }

    /**
     * Stops the video when it is in use and asks the presenter to cancel fingerprint handling
     * while the screen is paused. The null check covers a startupManager that was never created.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (useVideo) {
            vBackground.stopPlayback();
        }
        if (startupManager != null) {
            startupManager.cancelFingerprint();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Applies the presenter's pending action. 1 shows the token error and a cleared form, 2 closes
     * the screen, 3 clears the password and shows loading, and 4 clears the password, shows the
     * form and shows the driver warning. Any other value skips this step. It then resumes
     * resumeTask if one is set and restarts the video when video is enabled.
     */
    @Override
    public void onResume() {
        super.onResume();

        int pendingAction = startupManager.checkPendingAction();
        if (pendingAction == 1) {
            showTokenError();
            clearPasswordField();
            refreshLoginForm();
        } else if (pendingAction == 2) {
            finish();
        } else if (pendingAction == 3) {
            clearPasswordField();
            formLayout.setVisibility(View.INVISIBLE);
            showLoading();
        } else if (pendingAction == 4) {
            clearPasswordField();
            refreshLoginForm();
            showDriverWarning();
        }

        if (resumeTask != null) {
            resumeTask.resume();
        }

        if (useVideo) {
            startVideoBackground();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the token error text in a long Snackbar anchored on svDados, like every other Snackbar
     * here. onLoginResult and onResume both call it.
     */
    public void showTokenError() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.svDados), getString(R.string.tv_msg_token_error), Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.show();
    }

}
