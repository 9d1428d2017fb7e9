package com.solranor.fsfbase.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import app.calling.LocationUpdateListener;
import app.core.common.AppUtils;
import app.remote.BannerRemote;

import com.galraria.fsf_library.Beans.Beans.BannerBeans;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.GetForgetPasswordJson;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;

import java.util.ArrayList;

/**
 * What the app keeps while it runs. The logged-in user is one object handed out to every screen
 * (so a change one screen makes, such as a new photo, is seen by the others); saveUser also stores
 * it (as JSON under AppConstants.getUserDataKey()) and getUser(Context) restores it from there
 * when the app starts again.
 */
public class AppSession {

    private static AppSession instance;

    private Context appContext;
    private UserBeans user;
    private String token = "";
    private String partnerId = "";
    private int loginType;
    private GetForgetPasswordJson forgetPasswordInfo;
    private String documentName = "";
    private String schoolName = "";
    private String linkType = "";
    private String linkSchoolCode = "";
    private String linkToken = "";
    private boolean fromNotification;
    private boolean sessionActive;
    private boolean sessionExpired;
    private long timestamp;
    private String configuration = "";
    private int settingValue;
    private BannerBeans currentBanner;
    private long bannerShownTime;
    private String callTime = "";
    private ArrayList<StudentBeans> laneStudents = new ArrayList<>();
    private boolean calledListVisible;
    private Location location;
    private LocationUpdateListener locationListener;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public UserBeans getUser() {
        return user;
    }

    /**
     * The logged-in user, restored from storage when the app holds none yet.
     */
    public UserBeans getUser(Context context) {
        keepContext(context);
        if (user == null) {
            String json = new DataSync().getValue(AppConstants.getUserDataKey(), context);
            if (!json.equals("")) {
                user = new Gson().fromJson(json, UserBeans.class);
            }
        }
        return user;
    }

    /**
     * Makes the user the logged-in one and stores it; null logs out.
     */
    public void saveUser(Context context, UserBeans user) {
        keepContext(context);
        this.user = user;
        new DataSync().saveValue(user == null ? "" : new Gson().toJson(user), AppConstants.getUserDataKey(), context);
    }

    private void keepContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * The device's push token, "" until push registration gave one.
     */
    public String getDeviceToken(Activity activity) {
        keepContext(activity);
        return new DataSync().getValue(AppConstants.getPushTokenKey(), activity);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * 3 when the school logs in with a code sent by e-mail or SMS.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public GetForgetPasswordJson getForgetPasswordInfo() {
        return forgetPasswordInfo;
    }

    public void setForgetPasswordInfo(GetForgetPasswordJson forgetPasswordInfo) {
        this.forgetPasswordInfo = forgetPasswordInfo;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    /**
     * The school code of the deep link the app was opened with, "" when none.
     */
    public String getLinkSchoolCode() {
        return linkSchoolCode;
    }

    public void setLinkSchoolCode(String linkSchoolCode) {
        this.linkSchoolCode = linkSchoolCode;
    }

    public void setLinkToken(String linkToken) {
        this.linkToken = linkToken;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setSettingValue(int settingValue) {
        this.settingValue = settingValue;
    }

    public BannerBeans getCurrentBanner() {
        return currentBanner;
    }

    public void setCurrentBanner(BannerBeans currentBanner) {
        this.currentBanner = currentBanner;
    }

    /**
     * When the banner was last shown (ms since the epoch), 0 when never; after a restart, the
     * time the banner controller stored.
     */
    public long getBannerShownTime() {
        if (bannerShownTime == 0 && appContext != null) {
            String saved = new BannerRemote().getString(appContext, AppUtils.getPrefsName(), AppUtils.getBannerTimeKey(), "");
            if (!saved.equals("")) {
                bannerShownTime = Long.parseLong(saved);
            }
        }
        return bannerShownTime;
    }

    public void setBannerShownTime(long bannerShownTime) {
        this.bannerShownTime = bannerShownTime;
    }

    /**
     * The time the school gave with the last call, as it is shown to the user.
     */
    public String getCallTime() {
        return callTime;
    }

    public void saveCallTime(String callTime) {
        this.callTime = callTime;
    }

    /**
     * The students of the last call's answer, with their call codes.
     */
    public ArrayList<StudentBeans> getLaneStudents() {
        return laneStudents;
    }

    public void setLaneStudents(ArrayList<StudentBeans> laneStudents) {
        this.laneStudents = laneStudents;
    }

    /**
     * True while the list of called students is still to be shown.
     */
    public boolean hasCalledStudents() {
        return calledListVisible;
    }

    public void setCalledListVisible(boolean calledListVisible) {
        this.calledListVisible = calledListVisible;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The screen that opens a page of the app by number (1 lane, 11 school bus, ...).
     */
    public LocationUpdateListener getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationUpdateListener locationListener) {
        this.locationListener = locationListener;
    }
}
