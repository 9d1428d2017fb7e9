/*
 * Runs the change-password screen, which can also change the phone. onCreateView builds a
 * PersonalInfoScreen and a UserInfoUpdater, registers itself as the updater's listener, and reads
 * the phone-mode intent extra and the session's phone-required setting. onSubmit checks the
 * fields, sets the busy flag and passes current password, new password and phone to the updater.
 * The updater answers through onSuccess or onFailure, and both clear busy and restore the button.
 * onCreateView must run before onSubmit or either callback, because they use the view and
 * presenter it creates.
 */
package app.account.changepassword;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.resources.StringResources;

import app.user.personalinfo.PersonalInfoScreen;
import app.user.update.UserInfoUpdater;

import com.solranor.fsfbase.util.AppSession;

import com.solranor.fsfbase.beans.UserBeans;

public class ChangePasswordFragment extends Fragment implements UserInfoUpdater.UpdateListener {
    private PersonalInfoScreen view;
    private Activity activity;
    private UserInfoUpdater presenter;
    /**
     * True when the session user's getGetUserPhone setting is 1. It is read once in onCreateView
     * and makes a phone of sufficient length mandatory.
     */
    private boolean userPhoneRequired;
    /**
     * Set when a request is sent and cleared by either callback. While it is true, onSubmit
     * returns at once, so a second tap cannot send a duplicate request.
     */
    private boolean busy;
    /**
     * Phone mode, taken from the hosting activity's intent extra. In this mode the password checks
     * are skipped and a successful save finishes the activity.
     */
    private boolean isChangePhone;
    private String sentPhone;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public void onFailure() {
        // Shown for any failed request. Busy is cleared so the user can submit again.
        view.showSnackbar(getString(StringResources.tv_erro_conectar));
        view.setLoading(false);
        busy = false;
        view.showOkButton();
    }

    @Override
    public void onSuccess(int result) {
        // The button and loading state are restored before the result is checked. Every result
        // code leaves the form usable, and codes other than 1 and -1 show no message.
        view.showOkButton();
        busy = false;
        view.setLoading(false);
        // 1: saved, -1: current password was wrong
        if (result == 1) {
            // The session user is re-read, its phone is replaced and it is written back through
            // saveUser.
            UserBeans beans = AppSession.getInstance().getUser(activity.getApplicationContext());
            // The phone saved locally is the one sent with the request, not an edit made meanwhile.
            beans.setUserPhone(sentPhone);
            AppSession.getInstance().saveUser(activity.getApplicationContext(), beans);
            // On success in password mode, the fields are cleared so the typed passwords do not
            // stay on screen.
            if(isChangePhone) {
                activity.finish();
            }else {
                view.showSnackbar(getString(StringResources.msg_passwordChanged));
                view.clearFields();
            }
        } else if (result == -1) {
            view.showSnackbar(getString(StringResources.msg_currentPasswordWrong));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();

        view = new PersonalInfoScreen(activity, this);
        presenter = new UserInfoUpdater(activity);

        presenter.setListener(this);

        Intent intent = activity.getIntent();
        // This local stays false when the activity has no intent or the intent has no extras. It
        // is copied to the field below.
        boolean isChangePhone = false;

        if (intent != null && intent.getExtras() != null) {
            isChangePhone = intent.getExtras().getBoolean("isChangePhone", false);
        }

        this.isChangePhone = isChangePhone;

        // Read once here, so a settings change is picked up only when the view is created again.
        userPhoneRequired = AppSession.getInstance().getUser(activity.getApplicationContext()).getSettings().getGetUserPhone() == 1;

        return view.createView(inflater, container);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Keeps the keyboard from staying open after the screen leaves the foreground.
        view.forceHideSoftKeyboard();
    }

    /**
     * Builds a mailto URI with a localized subject and a body listing name, email, user ID and
     * guardian ID, followed by a localized request label. ACTION_SENDTO with mailto data targets
     * email apps, and the chooser lets the user pick one.
     */
    public void sendDpoEmail() {
        UserBeans userBeans = AppSession.getInstance().getUser();

        String body = getString(StringResources.tv_name) + ": " + userBeans.getUserName() +
                " \n" +
                " Email: " +
                userBeans.getUserEmail() +
                " \n" +
                "UserID: " +
                userBeans.getUserID() +
                " \n" +
                "GID: " +
                userBeans.getGuardianID() +
                " \n" +
                getString(StringResources.changepassword_ask_dpo_request) + ": ";
        String to = "privacy@company.example";

        Uri dpoemail = Uri.parse("mailto:"
                + to
                + "?subject="
                + getString(StringResources.changepassword_ask_dpo_subject)
                + "&body="
                + body);

        Intent dpo = new Intent(Intent.ACTION_SENDTO);
        dpo.setData(dpoemail);

        startActivity(Intent.createChooser(dpo, "Send Email"));
    }

    public void onSubmit() {

        // Ignores taps while a request is in flight.
        if (busy) {
            return;
        }

        view.hideSoftKeyboard();

        // fields: 2 phone, 4 current password, 5 new password, 6 confirmation
        String valMsg = getString(StringResources.schoolbus_registerDriver_infoNotFill);
        boolean valid = true;

        // The trimmed phone must be at least getMaxPhoneNo characters long. For example, with a
        // setting of 10, a 9-character entry fails: the field is marked invalid and focused.
        if(userPhoneRequired && view.getFieldText(2).trim().length() < AppSession.getInstance().getUser().getSettings().getMaxPhoneNo()) {
            valMsg = valMsg.replace("%s", getString(StringResources.schoolbus_registerDriver_phoneHint));
            valid = false;
            view.showSnackbar(valMsg);
            view.focusField(2);
            view.setFieldColors(2, false);
        } else {
            view.setFieldColors(2, true);
        }

        // Password checks run if any password field has text, or whenever a phone is not required,
        // but only while the password rows are shown (not for a non-FSF user or in phone mode).
        // With a phone required and all three password fields empty, only the phone is sent.
        if ((!view.getFieldText(4).equals("") || !view.getFieldText(5).equals("")  || !view.getFieldText(6).equals("") || !userPhoneRequired)
                && AppSession.getInstance().getUser().getFsfUser() != 0 && !isChangePhone) {
            // Each check marks its own field. Only the first failure shows a snackbar and takes
            // focus, because valid is false after it. The order is phone, then new, current and
            // confirmation.
            if (view.getFieldText(5).trim().length() < 6) {
                if (valid) {
                    view.showSnackbar(getString(StringResources.msg_password6characters));
                    valid = false;
                    view.focusField(5);
                }
                view.setFieldColors(5, false);
            } else {
                view.setFieldColors(5, true);
            }

            if (view.getFieldText(4).trim().length() < 6) {
                if (valid) {
                    view.showSnackbar(getString(StringResources.msg_password6characters));
                    valid = false;
                    view.focusField(4);
                }

                view.setFieldColors(4, false);
            } else {
                view.setFieldColors(4, true);
            }

            // The confirmation is compared untrimmed, while the length checks above use trimmed
            // text.
            if (!view.getFieldText(5).equals(view.getFieldText(6))) {
                if (valid) {
                    view.showSnackbar(getString(StringResources.msg_passwordConfirmNotEqual));
                    valid = false;
                    view.focusField(6);
                }

                view.setFieldColors(6, false);
            } else {
                view.setFieldColors(6, true);
            }
        }

        // Nothing is sent while any check failed, and busy stays false.
        if (!valid) {
            return;
        }

        // The button is hidden and busy is set before the call, so the form is locked until a
        // callback arrives.
        view.hideOkButton();
        view.setLoading(true);
        busy = true;
        sentPhone = view.getFieldText(2);
        // In phone mode, or with a phone required and blank password fields, empty password
        // strings are passed as they are.
        presenter.changeUserInfo(view.getFieldText(4), view.getFieldText(5), sentPhone);
    }
}
