/*
 * Builds and drives a form screen that shows the signed-in user's name, email and phone, and
 * optionally three password-change fields, while forwarding submit and data-protection requests to
 * the ChangePasswordFragment presenter. createView must run first, because it inflates the layout
 * and assigns every view field that the other public methods use. Those methods address the inputs
 * by number: 1 name, 2 phone, 3 email, 4 previous password, 5 new password, 6 confirm password.
 * The password rows are hidden when the session user's getFsfUser() is 0 or the launching intent
 * asks for a phone change. A layout listener compares the view's height with its first measured
 * height to hide the DPO button while the keyboard takes space.
 */
package app.user.personalinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.account.changepassword.ChangePasswordFragment;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.phonemask.PhoneMaskWatcher;

import androidx.core.content.ContextCompat;

import com.solranor.fsfbase.beans.UserBeans;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

/**
 * Displays personal information and displays a way to change it
 */
public class PersonalInfoScreen {
    //General
    private final Activity activity;
    /**
     * Receives every submit (OK button, Send on the confirm field, or Next on the phone field when
     * no password rows follow) and the DPO email request; the screen itself never validates or
     * sends data.
     */
    private final ChangePasswordFragment presenter;
    private View rootView;
    /**
     * Taken from the "isChangePhone" intent extra in createView; when true, the password rows are
     * hidden and Next on the phone field submits instead of moving on.
     */
    private boolean isChangingPhone;
    /**
     * Baseline height for keyboard detection, set by the first layout pass that sees it still at
     * zero and never reset afterward.
     */
    private int fullHeight;
    private ProgressBar progressBar;

    //Views
    private ImageView
            nameIcon,
            phoneIcon,
            emailIcon,
            previousPasswordIcon,
            newPasswordIcon,
            confirmPasswordIcon;
    /**
     * All six fields stay null until createView runs, so getFieldText, focusField, setFieldColors
     * and clearFields must not be called before it.
     */
    private EditText
            nameField,
            phoneField,
            emailField,
            previousPasswordField,
            newPasswordField,
            confirmPasswordField;
    private Button dpoButton;
    private FloatingActionButton okButton;

    public PersonalInfoScreen(Activity act, ChangePasswordFragment presenterRef) {
        activity = act;
        presenter = presenterRef;
    }

    //Animations
    private void hideWithFade(final ImageButton img) {
        // Visibility switches at once; the attached alpha animation, 1 to 0 over 1000 ms after a
        // 100 ms delay, only changes how that switch is drawn.
        img.setVisibility(View.INVISIBLE);
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1000);
        animation.setStartOffset(100);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(animation);
        img.setAnimation(animSet);
    }

    /**
     * Mirror of hideWithFade: the view becomes visible immediately and fades in over 1000 ms with
     * no delay.
     */
    private void showWithFade(final ImageButton img) {
        img.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1000);
        animation.setStartOffset(0);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(animation);
        img.setAnimation(animSet);
    }

    //Public  methods
    public void clearFields() {
        // Only the three password inputs are cleared; name, phone and email keep their text.
        previousPasswordField.setText("");
        newPasswordField.setText("");
        confirmPasswordField.setText("");
    }

    /**
     * Uses the screen's field numbering (1 name to 6 confirm password); any other number returns
     * an empty string rather than failing.
     */
    public String getFieldText(int field) {
        switch(field) {
            case 1:
                return nameField.getText().toString();
            case 2:
                return phoneField.getText().toString();
            case 3:
                return emailField.getText().toString();
            case 4:
                return previousPasswordField.getText().toString();
            case 5:
                return newPasswordField.getText().toString();
            case 6:
                return confirmPasswordField.getText().toString();
        }
        return "";
    }

    public void hideSoftKeyboard() {
        // Only when a view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input manager which window's keyboard to
            // close.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Paired with showOkButton; both go through the fade helpers, so the button's visibility
     * changes immediately.
     */
    public void hideOkButton() {
        hideWithFade(okButton);
    }

    /**
     * Inflates the layout without attaching it to the container, binds every view, wires the
     * keyboard actions, fills the fields from the session user and hides rows the user should not
     * see; it returns the root for the caller to attach.
     */
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(LayoutIds.screen_personal_info, container, false);

        // The status bar colour can only be set on API 21 (Lollipop) and above, so older devices
        // keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setStatusBarColor(AppUtils.getColor(activity, ColorRes.ColorFSFBackgroundAppBar));

        progressBar = rootView.findViewById(ViewIds.progressBar);
        // The spinner is tinted and starts hidden; setLoading toggles it later.
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        // The launching intent may have no extras; in that case the screen defaults to the full
        // form with password rows.
        Intent intent = activity.getIntent();
        if(intent != null && intent.getExtras() != null)
            isChangingPhone = intent.getExtras().getBoolean("isChangePhone", false);
        else
            isChangingPhone = false;

        nameIcon            = rootView.findViewById(ViewIds.imgDriverName);
        phoneIcon           = rootView.findViewById(ViewIds.imgDriverPhone);
        emailIcon           = rootView.findViewById(ViewIds.imgDriverEmail);
        previousPasswordIcon= rootView.findViewById(ViewIds.imgPreviousPassword);
        newPasswordIcon     = rootView.findViewById(ViewIds.imgNewPassword);
        confirmPasswordIcon = rootView.findViewById(ViewIds.imgNewPasswordConfirm);

        nameField           = rootView.findViewById(ViewIds.txt_driverName);
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the IME's own Next handling in place, so the listener
                // only makes the phone field focusable before focus moves.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    phoneField.setFocusable(true);
                return false;
            }
        });

        phoneField          = rootView.findViewById(ViewIds.txt_driverPhone);
        phoneField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This condition is the inverse of the one that hides the password rows: if the
                // rows are shown, Next leads to the previous-password field; otherwise Next on the
                // phone submits the form.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    //Password fields follow only when they are shown
                    if (AppSession.getInstance().getUser(activity.getApplicationContext()).getFsfUser() != 0 && !isChangingPhone)
                        previousPasswordField.setFocusable(true);
                    else
                        presenter.onSubmit();
                }
                return false;
            }
        });

        // The phone mask comes from the session user's settings; the watcher formats typed digits
        // into it, and its value callback is left empty.
        String maskPhone = AppSession.getInstance().getUser().getSettings().getMaskPhone();
        PhoneMaskWatcher phoneMask = PhoneMaskWatcher.Companion.installOn(phoneField, maskPhone, new PhoneMaskWatcher.ValueListener() {
            @Override
            public void onValueChanged(boolean maskFilled, String extractedValue, String formattedValue) {
                // Value changes need no reaction here
            }
        });
        // The length limit comes from the user's settings, and the key listener admits only
        // digits, space, dash, dot, parentheses and plus, so the mask's separators can be typed.
        phoneField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppSession.getInstance().getUser().getSettings().getMaxPhoneNo())});
        phoneField.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneField.setKeyListener(DigitsKeyListener.getInstance("0123456789 -.()+"));
        // The hint shows the mask's placeholder, so an empty field shows the expected phone
        // format.
        phoneField.setHint(phoneMask.getPlaceholder());

        emailField          = rootView.findViewById(ViewIds.txt_driverEmail);
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the email field also makes the phone field focusable, matching the name
                // field's handler.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    phoneField.setFocusable(true);
                return false;
            }
        });

        //Password fields
        previousPasswordField  = rootView.findViewById(ViewIds.et_previousPassword);
        previousPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    newPasswordField.setFocusable(true);
                return false;
            }
        });

        newPasswordField    = rootView.findViewById(ViewIds.et_newPassword);
        newPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    confirmPasswordField.setFocusable(true);
                return false;
            }
        });

        confirmPasswordField= rootView.findViewById(ViewIds.et_newPasswordConfirm);
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action on the last password field submits; other actions pass
                // through because the handler returns false.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    presenter.onSubmit();
                }
                return false;
            }
        });

        okButton            = rootView.findViewById(ViewIds.bt_ok);
        okButton.setRippleColor(AppUtils.getColor(activity, ColorRes.ColotTintFloatingButton));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubmit();
            }
        });
        // The OK button fades in each time the view is created; hideOkButton and showOkButton
        // toggle it later.
        showWithFade(okButton);

        LinearLayout phoneLayout           = rootView.findViewById(ViewIds.llPhone);
        LinearLayout previousPasswordLayout= rootView.findViewById(ViewIds.llPreviousPass);
        LinearLayout newPasswordLayout     = rootView.findViewById(ViewIds.llNewPass);
        LinearLayout confirmPasswordLayout = rootView.findViewById(ViewIds.llConfirmPass);

        // Name and email are display-only; only the phone and the password fields can be edited
        // here.
        nameField.setEnabled(false);
        emailField.setEnabled(false);

        // The same session user drives both the field contents and the row visibility rules below.
        UserBeans user = AppSession.getInstance().getUser(activity.getApplicationContext());
        emailField.setText(user.getUserEmail());
        nameField.setText(user.getUserName());
        // A getGetUserPhone setting of 0 removes the whole phone row and empties the field;
        // otherwise the stored phone is shown, falling back to empty text if reading it throws.
        if (user.getSettings().getGetUserPhone() == 0) {
            phoneField.setText("");
            phoneLayout.setVisibility(View.GONE);
        } else {
            try {
                phoneField.setText(user.getUserPhone());
            } catch (Exception e) {
                phoneField.setText("");
            }
        }

        dpoButton           = rootView.findViewById(ViewIds.btnAskDPO);
        dpoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendDpoEmail();
            }
        });

        //Hidding password fields
        if (user.getFsfUser() == 0 || isChangingPhone) {
            // The three password rows are hidden together, so the previous, new and confirm fields
            // are either all shown or all hidden.
            previousPasswordLayout.setVisibility(View.GONE);
            newPasswordLayout.setVisibility(View.GONE);
            confirmPasswordLayout.setVisibility(View.GONE);
        }

        //Listener for show and hide the DPO button while the keyboard is open
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootView.getRootView().getHeight();
                        rootView.getHeight();
                        int rootHeight = rootView.getRootView().getHeight();
                        int viewHeight = rootView.getHeight();
                        // The first layout pass fixes the baseline; e.g. if the first height is
                        // 1800 and opening the keyboard shrinks the view to 1000, 1800 > 1000
                        // hides the DPO button, and returning to 1800 shows it again.
                        if (fullHeight == 0)
                            fullHeight = rootView.getHeight();

                        Log.e("MyActivity", "keyboard opened = " + rootHeight + " - " + viewHeight);

                        //A view smaller than its first height means the keyboard is open
                        if (fullHeight > rootView.getHeight()) {
                            // Visibility changes are posted to the UI thread through the activity.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dpoButton.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dpoButton.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });

        return rootView;
    }

    /**
     * Unlike hideSoftKeyboard, this always calls the input manager and passes a null token when no
     * view has focus.
     */
    public void forceHideSoftKeyboard() {
        View view = activity.getCurrentFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view != null ? view.getWindowToken() : null, 0);
    }

    /**
     * Uses the same field numbering as getFieldText; numbers outside 1 to 6 do nothing.
     */
    public void focusField(int field) {
        if (field == 1) {
            nameField.requestFocus();
        } else if (field == 2) {
            phoneField.requestFocus();
        } else if (field == 3) {
            emailField.requestFocus();
        } else if (field == 4) {
            previousPasswordField.requestFocus();
        } else if (field == 5) {
            newPasswordField.requestFocus();
        } else if (field == 6) {
            confirmPasswordField.requestFocus();
        }
    }

    /**
     * For valid input, text and hint get the OK colours; for invalid input, both use the error
     * colour. The field's icon is always tinted with the text colour. Field numbers outside 1 to 6
     * change nothing.
     */
    public void setFieldColors(int field, boolean isValid) {
        int textColor;
        int hintColor;
        if (isValid) {
            textColor = ContextCompat.getColor(activity, ColorRes.ColorTintTextOK);
            hintColor = ContextCompat.getColor(activity, ColorRes.ColorTintTextHintOK);
        } else {
            textColor = ContextCompat.getColor(activity, ColorRes.ColorTintTextError);
            hintColor = ContextCompat.getColor(activity, ColorRes.ColorTintTextError);
        }

        if (field == 1) {
            nameField.setTextColor(textColor);
            nameField.setHintTextColor(hintColor);
            nameIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        } else if (field == 2) {
            phoneField.setTextColor(textColor);
            phoneField.setHintTextColor(hintColor);
            phoneIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        } else if (field == 3) {
            emailField.setTextColor(textColor);
            emailField.setHintTextColor(hintColor);
            emailIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        } else if (field == 4) {
            previousPasswordField.setTextColor(textColor);
            previousPasswordField.setHintTextColor(hintColor);
            previousPasswordIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        } else if (field == 5) {
            newPasswordField.setTextColor(textColor);
            newPasswordField.setHintTextColor(hintColor);
            newPasswordIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        } else if (field == 6) {
            confirmPasswordField.setTextColor(textColor);
            confirmPasswordField.setHintTextColor(hintColor);
            confirmPasswordIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Shows the progress spinner for true and hides it for false.
     */
    public void setLoading(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    public void showOkButton() {
        showWithFade(okButton);
    }

    /**
     * The snackbar is anchored to the drawer_layout view found inside this screen's root, shows
     * for the long duration, uses white message text and applies the app's colour to its action
     * button.
     */
    public void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(rootView.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_LONG);
        ((TextView) snackbar.getView().findViewById(ViewIds.snackbar_text)).setTextColor(Color.WHITE);
        snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        snackbar.show();
    }

}
