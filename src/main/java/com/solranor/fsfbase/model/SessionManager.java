package com.solranor.fsfbase.model;

import android.app.Activity;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetLoginJson;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.GetForgetPasswordJson;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;

import java.util.ArrayList;

/**
 * The user's session with the school server: the logins (password or access code, saved token,
 * fingerprint token), the access-code request and the forgotten-password request. Answers come
 * through WebServiceCallback; a login that succeeds first fills AppSession with the user.
 * Restores the chosen school's login type and name into AppSession when made.
 */
public class SessionManager {
    /**
     * Code passed for a request that did not reach the server.
     */
    private static final int CONNECTION_ERROR = -99;

    private final Activity activity;
    private WebServiceCallback callback;
    private Runnable lastRequest;

    public interface WebServiceCallback {
        /** Access-code request: 0 code sent, 1 password required, other not found. */
        void onAccessCodeResult(int code, String message);

        /** Forgotten password: -1 not found, 1 show the school's text, 0 new password sent, other connection error. */
        void onPasswordResetResult(int code, String message);

        /** The access-code request did not reach the server. */
        void onAccessCodeError(int code, String message);

        /** A login did not reach the server; retryLastRequest() sends it again. */
        void onLoginUnreachable(int code, String message);

        /** 0 logged in, -2 no student, the token-error code, -95 fingerprint login unreachable, other refused. */
        void onLoginResult(int code, String message);
    }

    public SessionManager(Activity activity) {
        this.activity = activity;
        DataSync dataSync = new DataSync();
        try {
            AppSession.getInstance().setLoginType(Integer.parseInt(dataSync.getValue(AppConstants.getLoginTypeKey(), activity)));
        } catch (NumberFormatException e) {
            AppSession.getInstance().setLoginType(0);
        }
        AppSession.getInstance().setSchoolName(dataSync.getValue(AppConstants.getSchoolNameKey(), activity));
    }

    public void setCallback(WebServiceCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs in with an e-mail or phone and a password, or the access code sent to the user.
     */
    public void login(String user, String passwordOrCode, boolean fingerprintAvailable, boolean isAccessCode) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(user);
        keys.add("user");
        values.add(passwordOrCode);
        keys.add("password");
        values.add(isAccessCode ? "1" : "0");
        keys.add("accessCode");
        sendLogin("v1/user/login", values, keys, fingerprintAvailable, false, "");
    }

    /**
     * Logs in again with the token saved at the last login.
     */
    public void loginWithToken(String token, boolean fingerprintAvailable) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(token);
        keys.add("token");
        sendLogin("v1/user/loginToken", values, keys, fingerprintAvailable, false, token);
    }

    /**
     * Logs in with the fingerprint token read after the fingerprint check.
     */
    public void loginWithFingerprintToken(String tokenFP) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(tokenFP);
        keys.add("tokenFP");
        sendLogin("v1/user/loginFingerprint", values, keys, true, true, "");
    }

    private void sendLogin(final String path, final ArrayList<String> values, final ArrayList<String> keys,
                           final boolean fingerprintAvailable, final boolean withFingerprint, final String token) {
        lastRequest = new Runnable() {
            @Override
            public void run() {
                sendLogin(path, values, keys, fingerprintAvailable, withFingerprint, token);
            }
        };
        ArrayList<String> sentValues = new ArrayList<>(values);
        ArrayList<String> sentKeys = new ArrayList<>(keys);
        sentValues.add(fingerprintAvailable ? "1" : "0");
        sentKeys.add("fingerprint");
        sentValues.add(AppSession.getInstance().getDeviceToken(activity));
        sentKeys.add("gcm");

        HttpRequest httpRequest = new HttpRequest(activity);
        if (!token.equals("")) {
            httpRequest.setToken(token);
        }
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppConstants.getLogTag(), "Login " + path);
            }

            @Override
            public void onSuccess(String response) {
                GetLoginJson loginJson = new Gson().fromJson(response, GetLoginJson.class);
                int code = loginJson.getInfoReturn().getReturnID();
                if (code == 0 && loginJson.getUserBeans() != null) {
                    AppSession.getInstance().saveUser(activity, loginJson.getUserBeans());
                    AppSession.getInstance().setSessionActive(true);
                } else if (code == 0) {
                    code = CONNECTION_ERROR;
                }
                callback.onLoginResult(code, loginJson.getInfoReturn().getReturnDescr());
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                String message = error != null ? String.valueOf(error.getMessage()) : "";
                if (responseCode == AppConstants.getTokenErrorCode()) {
                    callback.onLoginResult(responseCode, message);
                } else if (withFingerprint) {
                    callback.onLoginResult(-95, message);
                } else {
                    callback.onLoginUnreachable(responseCode, message);
                }
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(activity) + path, sentValues, sentKeys);
    }

    /**
     * Asks the server to send an access code to the e-mail or the phone (one of them is "").
     */
    public void requestAccessCode(final String email, final String phone) {
        lastRequest = new Runnable() {
            @Override
            public void run() {
                requestAccessCode(email, phone);
            }
        };
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(email);
        keys.add("email");
        values.add(phone);
        keys.add("phone");

        HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppConstants.getLogTag(), "Access code request");
            }

            @Override
            public void onSuccess(String response) {
                GetLoginJson answer = new Gson().fromJson(response, GetLoginJson.class);
                callback.onAccessCodeResult(answer.getInfoReturn().getReturnID(), answer.getInfoReturn().getReturnDescr());
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                callback.onAccessCodeError(responseCode, error != null ? String.valueOf(error.getMessage()) : "");
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(activity) + "v1/user/requestAccessCode", values, keys);
    }

    /**
     * The forgotten-password request for the e-mail; the school's answer is kept in AppSession
     * (getForgetPasswordInfo).
     */
    public void requestPasswordReset(final String email) {
        lastRequest = new Runnable() {
            @Override
            public void run() {
                requestPasswordReset(email);
            }
        };
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(email);
        keys.add("email");

        HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppConstants.getLogTag(), "Forgot password");
            }

            @Override
            public void onSuccess(String response) {
                GetForgetPasswordJson answer = new Gson().fromJson(response, GetForgetPasswordJson.class);
                AppSession.getInstance().setForgetPasswordInfo(answer);
                callback.onPasswordResetResult(answer.getInfoReturn().getReturnID(), answer.getInfoReturn().getReturnDescr());
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                callback.onPasswordResetResult(CONNECTION_ERROR, error != null ? String.valueOf(error.getMessage()) : "");
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(activity) + "v1/user/forgotPassword", values, keys);
    }

    /**
     * Sends the last request again (after a connection error).
     */
    public void retryLastRequest() {
        if (lastRequest != null) {
            lastRequest.run();
        }
    }

    /**
     * Ends the session: the user is dropped from AppSession.
     */
    public void clearSession() {
        AppSession.getInstance().setSessionActive(false);
        AppSession.getInstance().saveUser(activity, null);
    }
}
