/*
 * Carries a user's profile: identity and contact strings, two tokens, waiting areas, students,
 * guardian data and a parent vehicle, plus two nested parts, Settings (mostly int feature switches
 * and masks) and Text (display strings). Nothing here validates or derives values; getters and
 * setters pass field references straight through. Text.checkEmptyText is the one method with
 * logic: it swaps empty display strings for Android string resources, so calling it after the
 * texts are filled and before they are read keeps empty strings from reaching callers.
 */
package com.solranor.fsfbase.beans;

import android.content.Context;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;

import java.util.ArrayList;

public class UserBeans {

    private String userID;
    private String userName;
    private String userEmail;
    private String userPhoto;
    private String userPhone;
    /**
     * Nested Text instance; its checkEmptyText needs a Context and is not called by this class.
     */
    private Text texts;
    private String token;
    private String tokenFP;
    /**
     * Getter and setter share this list reference without copying, so edits through either side
     * reach the same list.
     */
    private ArrayList<WaitingAreaBeans> waitingArea;
    /**
     * Starts as an empty string rather than null, so calling methods on it won't throw before a
     * setter runs; setActivityTellMe(null) removes that guarantee.
     */
    private String activityTellMe  = "";
    private ArrayList<StudentBeans> students;
    /**
     * guardianID has a setter, while guardianDocument only has a getter, so the document stays
     * null unless set by whatever fills the object.
     */
    private String guardianID;
    private String guardianDocument;
    /**
     * Defaults to 0 and has no setter; getSendLogs returns 0 unless the value is written by
     * something outside this class's methods.
     */
    private int sendLogs = 0;
    private Settings settings;
    /**
     * Defaults to 1, unlike the other int fields, and has no setter.
     */
    private int fsfUser = 1;
    /**
     * Defaults to 0; setStatusPhoto accepts any int with no range check.
     */
    private int statusPhoto = 0;
    /**
     * Type is imported from another package; it is stored and returned as the same reference.
     */
    private VehiclesBeans vehiclesParent;

    public String getActivityTellMe() {
        return activityTellMe;
    }

    public int getFsfUser() {
        return fsfUser;
    }

    public String getGuardianDocument() {
        return guardianDocument;
    }

    public String getGuardianID() {
        return guardianID;
    }

    public int getSendLogs() {
        return sendLogs;
    }

    public Settings getSettings() {
        return settings;
    }

    public int getStatusPhoto() {
        return statusPhoto;
    }

    /**
     * Returns the live list, or null if neither setStudents nor outside filling has run; callers
     * iterating it should handle null.
     */
    public ArrayList<StudentBeans> getStudents() {
        return students;
    }

    public Text getTexts() {
        return texts;
    }

    public String getToken() {
        return token;
    }

    public String getTokenFP() {
        return tokenFP;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public ArrayList<WaitingAreaBeans> getWaitingArea() {
        return waitingArea;
    }

    public void setActivityTellMe(String activityTellMe) {
        this.activityTellMe = activityTellMe;
    }

    public void setGuardianID(String guardianID) {
        this.guardianID = guardianID;
    }

    /**
     * Replaces the whole Settings object; a Settings created under a different UserBeans instance
     * is accepted as is.
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public void setStatusPhoto(int statusPhoto) {
        this.statusPhoto = statusPhoto;
    }

    public void setStudents(ArrayList<StudentBeans> students) {
        this.students = students;
    }

    public void setTexts(Text texts) {
        this.texts = texts;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenFP(String tokenFP) {
        this.tokenFP = tokenFP;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setWaitingArea(ArrayList<WaitingAreaBeans> waitingArea) {
        this.waitingArea = waitingArea;
    }

    public VehiclesBeans getVehiclesParent() {
        return vehiclesParent;
    }

    public void setVehiclesParent(VehiclesBeans vehiclesParent) {
        this.vehiclesParent = vehiclesParent;
    }

    /**
     * Non-static inner class, so a new Settings needs an enclosing UserBeans (outer.new
     * Settings()); nearly all switches are int rather than boolean, leaving callers to decide
     * which numbers mean on.
     */
    public class Settings{
        private int maxPlateNo;
        private int allowQrCodeGenerator;
        private int allowQrCodeReader;
        private int allowEmergency;
        /**
         * An int field despite the getter-like name; it is read through getGetUserPhone and has no
         * link in code to UserBeans.userPhone.
         */
        private int getUserPhone;
        private int showNoticeRecord;
        private int allowAuth;
        private int maxPhoneNo;
        private int allowBanner;
        private int allowBulletin;
        private int agreeTerms;
        /**
         * Terms text is kept per language in three independent fields; nothing here picks one or
         * falls back when a language is missing.
         */
        private String privacy_terms_en;
        private String privacy_terms_es;
        private String privacy_terms_pt;
        private int allowSchedule;
        private int allowCallStudentWithoutNotification;
        private int allowSendStudentNotification;
        private int isCovidFree;
        private int restrictCallCovidStudent;
        private int debugMode;
        private int allowTempAuth;
        /**
         * Masks are plain strings; this class does not check their format.
         */
        private String maskPlate;
        private String maskPhone;
        private int allowGamification;
        private int schoolBus;
        private int schoolBusModel;
        private String ribon_url;
        private int show_on_the_way;
        private int allow_ribon;
        private String document_name;
        private int validateCPFMask;
        private int isQuickPickupApp;
        private int customType;
        private int fsfChooseSchool;
        private int allow_covid19_tests;
        private int restrict_call_all_students;
        /**
         * Plain int with no range check; zero or negative values pass through unchanged.
         */
        private int seconds_to_call_student;
        private int allowUploadStudentPhotosByGuardian;
        private int showStudentsCovidLevels;
        private int show_student_covid_report_time_lane;
        private int allowParentsWalkingDriving;

        public int getAgreeTerms() {
            return agreeTerms;
        }

        public int getAllowAuth() {
            return allowAuth;
        }

        public int getAllowBanner() {
            return allowBanner;
        }

        public int getAllowBulletin() {
            return allowBulletin;
        }

        public int getAllowCallStudentWithoutNotification() {
            return allowCallStudentWithoutNotification;
        }

        public int getAllowEmergency() {
            return allowEmergency;
        }

        public int getAllowGamification() {
            return allowGamification;
        }

        public int getAllowQrCodeGenerator() {
            return allowQrCodeGenerator;
        }

        public int getAllowQrCodeReader() {
            return allowQrCodeReader;
        }

        public int getAllowSchedule() {
            return allowSchedule;
        }

        public int getAllowSendStudentNotification() {
            return allowSendStudentNotification;
        }

        public int getAllowTempAuth() {
            return allowTempAuth;
        }

        public int getAllow_ribon() {
            return allow_ribon;
        }

        public int getDebugMode() {
            return debugMode;
        }

        public int getGetUserPhone() {
            return getUserPhone;
        }

        public int getIsCovidFree() {
            return isCovidFree;
        }

        public String getMaskPhone() {
            return maskPhone;
        }

        public String getMaskPlate() {
            return maskPlate;
        }

        public int getMaxPhoneNo() {
            return maxPhoneNo;
        }

        public int getMaxPlateNo() {
            return maxPlateNo;
        }

        public String getPrivacy_terms_en() {
            return privacy_terms_en;
        }

        public String getPrivacy_terms_es() {
            return privacy_terms_es;
        }

        public String getPrivacy_terms_pt() {
            return privacy_terms_pt;
        }

        public int getRestrictCallCovidStudent() {
            return restrictCallCovidStudent;
        }

        public String getRibon_url() {
            return ribon_url;
        }

        public int getSchoolBus() {
            return schoolBus;
        }

        public int getSchoolBusModel() {
            return schoolBusModel;
        }

        public int getShowNoticeRecord() {
            return showNoticeRecord;
        }

        public int getShow_on_the_way() {
            return show_on_the_way;
        }

        /**
         * Only schoolBus and schoolBusModel have setters in Settings; every other setting can only
         * be read here.
         */
        public void setSchoolBus(int schoolBus) {
            this.schoolBus = schoolBus;
        }

        public void setSchoolBusModel(int schoolBusModel) {
            this.schoolBusModel = schoolBusModel;
        }

        public String getDocument_name() {
            return document_name;
        }

        public int getValidateCPFMask() {
            return validateCPFMask;
        }

        public int getIsQuickPickupApp() {
            return isQuickPickupApp;
        }

        public int getCustomType() {
            return customType;
        }

        public int getFsfChooseSchool() {
            return fsfChooseSchool;
        }

        public int getAllow_covid19_tests() {
            return allow_covid19_tests;
        }

        public int getRestrict_call_all_students() {
            return restrict_call_all_students;
        }

        public int getSeconds_to_call_student() {
            return seconds_to_call_student;
        }

        public int getAllowUploadStudentPhotosByGuardian() {
            return allowUploadStudentPhotosByGuardian;
        }

        public int getShowStudentsCovidLevels() {
            return showStudentsCovidLevels;
        }

        public int getShow_student_covid_report_time_lane() {
            return show_student_covid_report_time_lane;
        }

        public int getAllowParentsWalkingDriving() {
            return allowParentsWalkingDriving;
        }
    }

    /**
     * Also non-static; its empty-string and 0 defaults mean a fresh Text reads as blank until set
     * or passed through checkEmptyText.
     */
    public class Text{
        private String schoolText = "";
        private String contactschoolText = "";
        private String exitText = "";
        /**
         * Field name starts uppercase, so its setter assigns it without this; LimitTimeCallText is
         * never filled by checkEmptyText.
         */
        private int LimitTimeCall = 0;
        private String LimitTimeCallText = "";

        /**
         * Replaces each of the three texts with its string resource only when exactly empty:
         * schoolText "" becomes the text of R.string.txt_schoolInfo, while "Hi" or a single space
         * stays as is. Running it twice changes nothing more, since a filled value is no longer
         * empty.
         */
        public void checkEmptyText(Context context)
        {
            // Calls equals on the field, so a null set through setSchoolText makes this throw
            // NullPointerException; the other two checks behave the same way.
            if (schoolText.equals(""))
                schoolText = context.getString(R.string.txt_schoolInfo);

            if (contactschoolText.equals(""))
                contactschoolText = context.getString(R.string.txt_contactSchool);

            if (exitText.equals(""))
                exitText = context.getString(R.string.txt_temporaryAuthorization);
        }

        public String getContactschoolText() {
            return contactschoolText;
        }

        public String getExitText() {
            return exitText;
        }

        public int getLimitTimeCall() {
            return LimitTimeCall;
        }

        public String getLimitTimeCallText() {
            return LimitTimeCallText;
        }

        public String getSchoolText() {
            return schoolText;
        }

        public void setContactschoolText(String contactschoolText) {
            this.contactschoolText = contactschoolText;
        }

        public void setExitText(String exitText) {
            this.exitText = exitText;
        }

        /**
         * No check on the value; negative or zero limits are stored as given.
         */
        public void setLimitTimeCall(int limitTimeCall) {
            LimitTimeCall = limitTimeCall;
        }

        public void setLimitTimeCallText(String limitTimeCallText) {
            LimitTimeCallText = limitTimeCallText;
        }

        public void setSchoolText(String schoolText) {
            this.schoolText = schoolText;
        }
    }
}
