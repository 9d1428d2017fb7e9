/*
 * Decides how the app starts and carries out login. resolveStartup reads the saved token, the
 * server URL and any deep-link data, creates the fingerprint helper on API levels above 22, and
 * returns a code for the screen to act on; the fingerprint methods rely on it having run first.
 * SessionManager results arrive through the overridden callbacks and are forwarded to the
 * StartupListener. Preferences, the AppSession singleton and the static exitRequested flag hold
 * the state shared with other screens.
 */
package com.solranor.fsfbase.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.calling.CallFlowController;
import app.calling.GeofenceListener;

import com.solranor.applink.AppLinkApplication;
import com.galraria.fsf_library.Utils.Others.Analytics;
import com.solranor.fsfbase.Firebase.FirebaseNotificationReceiver;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.model.SessionManager;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;
import com.solranor.fsfbase.util.FingerprintHelper;
import app.core.common.ApiUrls;

import java.util.List;

public class StartupManager implements SessionManager.WebServiceCallback, GeofenceListener {
    /**
     * Static, so every instance shares it. SchoolSelector raises it on the back key and
     * checkPendingAction clears it.
     */
    public static boolean exitRequested;
    /**
     * Starts as the saved token, is replaced by the token in a deep link, and after a fingerprint
     * unlock by the decrypted token.
     */
    private String token;
    Activity activity;
    /**
     * Created only when the API level is above 22, so it stays null on older devices.
     */
    private FingerprintHelper fingerprint;
    DataSync preferences;
    private StartupListener startupListener;
    private SessionManager session;
    /**
     * Set when a deep link names a school code different from the saved one. checkPendingAction
     * acts on it and clearSchoolChanged resets it.
     */
    private boolean schoolChanged = false;

    public interface StartupListener {
        void onFingerprintPrompt();

        void onFinished();

        void onLoginResult(int code, String message);

        void onPasswordResetResult(int code, String message);

        void onAccessCodeResult(int code, String message);

        void onLoginUnreachable(int code, String message);

        void onAccessCodeError(int code, String message);

        void onStatusUpdate(int code, int status, String message);
    }

    public StartupManager(Activity activity) {
        this.activity = activity;
        this.session = new SessionManager(activity);
        this.session.setCallback(this);
        this.preferences = new DataSync();
        FirebaseNotificationReceiver.initialize(this.activity);
    }

    /**
     * Rebuilds the school URL on the current server host from the last segment of the saved URL.
     * Java's split drops trailing empty strings, so a value ending in ".../abc/" yields "abc", and
     * the result is the host plus "abc/". The result is saved with the URL-updated flag set to
     * "1".
     */
    private String buildServerUrl(String url) {
        String[] split = url.split("/");
        String lastSegment = split[split.length - 1];
        if (lastSegment.equals("")) {
            lastSegment = split[split.length - 2];
        }
        String serverUrl = app.core.common.ApiUrls.getServerHost() + lastSegment + "/";
        Log.v(AppConstants.getLogTag(), "Final URL " + serverUrl);
        DataSync dataSync = new DataSync();
        dataSync.saveValue(serverUrl, AppConstants.getServerUrlKey(), this.activity);
        dataSync.saveValue("1", AppConstants.getUrlUpdatedKey(), this.activity);
        return serverUrl;
    }

    /**
     * Blanks only the saved user data and token; the server URL and school code are kept.
     */
    private void clearSession() {
        this.preferences.saveValue("", AppConstants.getUserDataKey(), this.activity);
        this.preferences.saveValue("", AppConstants.getTokenKey(), this.activity);
    }

    /**
     * Uses a plain token login on API 22 and below, or when no fingerprint is enrolled or no
     * encrypted token is stored. Otherwise it asks for a fingerprint: success decrypts the token
     * and logs in with it, and failure asks the listener to show the fingerprint prompt.
     */
    private void tryLogin() {
        if (Build.VERSION.SDK_INT <= 22) {
            this.session.loginWithToken(this.token, isFingerprintAvailable());
        } else if (this.fingerprint.getFingerprintCount() <= 0 || !this.fingerprint.hasEncryptedToken()) {
            this.session.loginWithToken(this.token, isFingerprintAvailable());
        } else {
            this.fingerprint.setCallback(new FingerprintHelper.AuthCallback() {
                @Override
                public void onAuthenticated() {
                    StartupManager.this.token = StartupManager.this.fingerprint.decryptToken(false);
                    StartupManager.this.session.loginWithFingerprintToken(StartupManager.this.token);
                }

                @Override
                public void onFailed() {
                    StartupManager.this.startupListener.onFingerprintPrompt();
                }
            });
            this.fingerprint.startDecryption(this.activity, "FSFKeyFP");
        }
    }

    @Override
    public void onAccessCodeResult(int code, String message) {
        this.startupListener.onAccessCodeResult(code, message);
    }

    @Override
    public void onPasswordResetResult(int code, String message) {
        this.startupListener.onPasswordResetResult(code, message);
    }

    @Override
    public void onAccessCodeError(int code, String message) {
        this.startupListener.onAccessCodeError(code, message);
    }

    @Override
    public void onLoginUnreachable(int code, String message) {
        this.startupListener.onLoginUnreachable(code, message);
    }

    /**
     * Every non-zero code, including -2, the token error code and -95, clears the saved user data
     * and token. Only code 0 runs checkEmptyText and stores the new token and the user's email
     * under "emailLogin". The listener hears the result in every case, after the preferences are
     * updated.
     */
    @Override
    public void onLoginResult(int code, String message) {
        if (code == -2) {
            clearSession();
        } else if (code == AppConstants.getTokenErrorCode()) {
            clearSession();
        } else if (code == -95) {
            clearSession();
        } else if (code != 0) {
            clearSession();
        } else {
            AppSession.getInstance().getUser().getTexts().checkEmptyText(this.activity);
            this.preferences.saveValue(AppSession.getInstance().getUser().getToken(), AppConstants.getTokenKey(), this.activity);
            this.preferences.saveValue(AppSession.getInstance().getUser().getUserEmail(), "emailLogin", this.activity);
        }
        this.startupListener.onLoginResult(code, message);
    }

    @Override
    public void onLoginError(int code, int status, String message) {
        this.startupListener.onStatusUpdate(code, status, message);
    }

    @Override
    public void onRefresh() {
        this.startupListener.onFinished();
    }

    /**
     * Returns true only when a new fingerprint enrolment has started; login() then runs later from
     * the callback whether authentication succeeds or fails. With no fingerprint enrolled, or one
     * already configured, it returns false, first re-saving the fingerprint token when
     * fingerprints are enrolled and an encrypted token exists.
     */
    public boolean enableFingerprint() {
        if (Build.VERSION.SDK_INT <= 22) {
            return false;
        }
        if (this.fingerprint.getFingerprintCount() <= 0 || this.fingerprint.isConfigured()) {
            if (this.fingerprint.getFingerprintCount() > 0 && this.fingerprint.hasEncryptedToken()) {
                this.fingerprint.saveToken(AppSession.getInstance().getUser().getTokenFP(), false);
            }
            return false;
        }
        this.fingerprint.setCallback(new FingerprintHelper.AuthCallback() {
            @Override
            public void onAuthenticated() {
                Analytics.getInstance().logEvent(StartupManager.this.activity.getApplicationContext(), "login_add_fingerprint", "uiAction", AppSession.getInstance().getUser().getUserID());
                StartupManager.this.fingerprint.saveToken(AppSession.getInstance().getUser().getTokenFP(), false);
                StartupManager.this.login();
            }

            @Override
            public void onFailed() {
                StartupManager.this.login();
            }
        });
        if (this.fingerprint.startEncryption(this.activity, "FSFKeyFP") > 0) {
            return true;
        }
        return false;
    }

    /**
     * Blanking the server URL and school code makes the next resolveStartup find no server URL and
     * return 3.
     */
    public void logout() {
        new CallFlowController(this.activity).activateGeofence();
        this.preferences.saveValue("", AppConstants.getServerUrlKey(), this.activity);
        this.preferences.saveValue("", AppConstants.getSchoolCodeKey(), this.activity);
    }

    /**
     * Logs in through the call-flow controller, with this object as its delegate. It passes the
     * saved school code, the user's guardian document, "0" and the device token. With no user in
     * AppSession it stops before logging in, and when getSendLogs() is 1 it also asks the
     * controller to check school data.
     */
    public void login() {
        CallFlowController callFlowController = new CallFlowController(this.activity);
        callFlowController.setCallbackDelegate(this);
        String deviceToken = AppSession.getInstance().getDeviceToken(this.activity);
        UserBeans user = AppSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        callFlowController.login(this.preferences.getValue(AppConstants.getSchoolCodeKey(), this.activity), user.getGuardianDocument(), "0", deviceToken);
        if (AppSession.getInstance().getUser().getSendLogs() == 1) {
            callFlowController.checkSchoolData();
        }
    }

    public void clearSchoolChanged() {
        this.schoolChanged = false;
    }

    public void requestPasswordReset(String email) {
        this.session.requestPasswordReset(email);
    }

    public void requestAccessCode(String email, String phone) {
        this.session.requestAccessCode(email, phone);
    }

    public boolean isFingerprintAvailable() {
        if (Build.VERSION.SDK_INT <= 22 || this.fingerprint.getFingerprintCount() <= 0) {
            return false;
        }
        return true;
    }

    public boolean shouldShowDriverWarning() {
        // True only when no deep-link school code is set and the "driverWarning" preference under
        // "loadInfo" is still "0", which is also its default.
        if (!AppSession.getInstance().getLinkSchoolCode().equals("") || !this.preferences.getPreference(this.activity, "loadInfo", "driverWarning", "0").equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when a server URL and a token are both present and a login has started. Returns 2
     * when there is a server URL but no token, and 3 when no server URL is saved, after flagging
     * the app as needing setup.
     */
    public int resolveStartup() {
        if (Build.VERSION.SDK_INT > 22) {
            this.fingerprint = new FingerprintHelper(this.activity);
        }
        this.token = this.preferences.getValue(AppConstants.getTokenKey(), this.activity);
        Uri data = this.activity.getIntent().getData();
        // The deep link's first path segment is the school code and its optional second segment is
        // the token; with only one segment the token becomes "". Saved user data and token are
        // wiped in either case, and the saved server URL is also wiped when the school code
        // differs from the saved one.
        if (data != null && data.getPathSegments().size() >= 1) {
            List<String> pathSegments = data.getPathSegments();
            String host = data.getHost();
            String schoolCode = pathSegments.get(0);
            if (pathSegments.size() > 1) {
                this.token = pathSegments.get(1);
            } else {
                this.token = "";
            }
            AppSession.getInstance().setLinkType(host);
            AppSession.getInstance().setLinkSchoolCode(schoolCode);
            AppSession.getInstance().setLinkToken(this.token);
            Log.v(AppConstants.getLogTag(), "Tipo = " + host + " codEscola = " + schoolCode);
            String savedSchoolCode = this.preferences.getValue(AppConstants.getSchoolCodeKey(), this.activity);
            DataSync dataSync = new DataSync();
            dataSync.saveValue("", AppConstants.getUserDataKey(), this.activity);
            dataSync.saveValue("", AppConstants.getTokenKey(), this.activity);
            if (!schoolCode.equals(savedSchoolCode)) {
                dataSync.saveValue("", AppConstants.getServerUrlKey(), this.activity);
                this.schoolChanged = true;
            }
            if (this.token != "" && Build.VERSION.SDK_INT > 22) {
                this.fingerprint = new FingerprintHelper(this.activity);
            }
        }
        AppLinkApplication application = AppLinkApplication.getInstance();
        if (application != null) {
            application.resetState();
            application.clearPending();
        }
        AppSession.getInstance().setSessionExpired(false);
        try {
            // A missing or empty timestamp becomes 0. A non-numeric value is only logged and
            // leaves the session timestamp unchanged.
            String timestamp = this.preferences.getValue(AppConstants.getTimestampKey(), this.activity);
            if (timestamp == null || timestamp.equals("")) {
                AppSession.getInstance().setTimestamp(0);
            } else {
                AppSession.getInstance().setTimestamp(Long.parseLong(timestamp));
            }
        } catch (Exception e) {
            Log.v(AppConstants.getLogTag(), "Number Exception = " + e.toString());
        }
        String serverUrl = this.preferences.getValue(AppConstants.getServerUrlKey(), this.activity);
        if (serverUrl == null) {
            serverUrl = "";
        }
        AppSession.getInstance().setConfiguration(this.preferences.getValue(AppConstants.getConfigurationKey(), this.activity));
        try {
            // Any parse failure, including a missing value, sets the setting value to 0.
            AppSession.getInstance().setSettingValue(Integer.parseInt(this.preferences.getValue(AppConstants.getSettingValueKey(), this.activity)));
        } catch (Exception e) {
            AppSession.getInstance().setSettingValue(0);
        }
        if (!serverUrl.equals("")) {
            Log.v(AppConstants.getLogTag(), "Current URL " + serverUrl);
            // A flag of "1" means buildServerUrl has already rebuilt this URL, so it is used as
            // saved; otherwise it is rebuilt once from its last segment.
            if (this.preferences.getValue(AppConstants.getUrlUpdatedKey(), this.activity).equals("1")) {
                ApiUrls.saveSchoolUrl(serverUrl);
            } else {
                Log.v(AppConstants.getLogTag(), "Start to update URL");
                ApiUrls.saveSchoolUrl(buildServerUrl(serverUrl));
            }
            if (this.token.equals("")) {
                return 2;
            }
            tryLogin();
            return 1;
        }
        if (application != null) {
            application.setNeedsSetup(true);
        }
        return 3;
    }

    public void loginWithPassword(String user, String passwordOrCode, boolean isAccessCode) {
        this.session.login(user, passwordOrCode, isFingerprintAvailable(), isAccessCode);
    }

    public void cancelFingerprint() {
        if (this.fingerprint != null) {
            this.fingerprint.cancel(true);
        }
    }

    /**
     * Session expiry is checked before the exit flag: an expired session is cleared and gives 1,
     * and an exit request is consumed and gives 2. Otherwise only a school changed by a deep link,
     * with a saved server URL, leads further: it gives 4 when there is no token, or starts a token
     * login and gives 3. Every other case gives 0.
     */
    public int checkPendingAction() {
        if (AppSession.getInstance().isSessionExpired()) {
            AppSession.getInstance().setSessionExpired(false);
            clearSession();
            return 1;
        } else if (exitRequested) {
            exitRequested = false;
            return 2;
        } else if (exitRequested) {
            return 0;
        } else {
            AppSession.getInstance().setSessionExpired(false);
            if (!this.schoolChanged || AppSession.getInstance().getLinkSchoolCode().equals("")) {
                return 0;
            }
            String serverUrl = this.preferences.getValue(AppConstants.getServerUrlKey(), this.activity);
            if (serverUrl.equals("")) {
                return 0;
            }
            ApiUrls.saveSchoolUrl(serverUrl);
            if (this.token.equals("")) {
                return 4;
            }
            this.session.loginWithToken(this.token, isFingerprintAvailable());
            return 3;
        }
    }

    public void retryLastRequest() {
        this.session.retryLastRequest();
    }

    public void markDriverWarningShown() {
        // Sets the value shouldShowDriverWarning checks, so the warning is offered only once.
        this.preferences.savePreference(this.activity, "loadInfo", "driverWarning", "1");
    }

    public void setStartupListener(StartupListener startupListener) {
        // The forwarding callbacks call the listener without a null check, so it must be set
        // before any login or request starts.
        this.startupListener = startupListener;
    }
}
