package com.galraria.fsf_library.Geofence;

import android.app.Activity;
import android.content.Context;

import com.solranor.fsfbase.beans.UserBeans;

import app.core.common.AppLogger;
import app.core.common.AppUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The school's fences and the scheduled-call time. So far only the members its callers reach,
 * answering "no fence, no schedule"; the fences themselves come with the geofence part.
 */
public class GeofenceHelper {

    private final Context context;

    public GeofenceHelper(Context context) {
        this.context = context;
    }

    public void startMonitoring(Activity activity) {
    }

    public void setupGeofence(UserBeans user) {
    }

    /**
     * When the alarm of the scheduled call fires: now, until the fences say otherwise.
     */
    public Date getScheduledDate() {
        return new Date();
    }

    public void log(String message) {
        AppLogger.log(AppUtils.getLogTag(), message);
    }

    public boolean isCallWindowOpen(Context context) {
        return false;
    }

    public boolean isInsideFence() {
        return false;
    }

    public boolean isScheduleActive() {
        return false;
    }

    public boolean isNotified() {
        return false;
    }

    public void setNotified(boolean notified) {
    }

    public String getScheduledStudent(String studentId, boolean far) {
        return "";
    }

    public void scheduleStudents(String studentId) {
    }

    public boolean hasScheduledStudents() {
        return false;
    }

    public Date getWaitingAreaTime() {
        return new Date();
    }

    public ArrayList<GeofenceEntry> loadGeofences(Context context) {
        return new ArrayList<>();
    }
}
