/*
 * Sets one-shot wake-up alarms whose broadcast returns to this receiver, which then hands the
 * intent to GeofenceTransitionsIntentService as new work. Both schedule methods build the same
 * PendingIntent (request code 0, this component), so a new alarm replaces any pending one.
 */
package com.galraria.fsf_library.Geofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.common.AppLogger;
import app.core.common.AppUtils;

import java.util.Date;

public class StartAppAfterFarFence extends BroadcastReceiver {

    public static void scheduleDelayedAlarm(Context context) {
        // 210000 ms is 210 seconds, which is 3.5 minutes after the current time.
        Date timeToScheduleAlarm = new Date(new Date().getTime() + 210000);  // add 3.5 minutes
        scheduleAlarm(context, timeToScheduleAlarm);
    }

    public static void scheduleAlarm(Context context, Date time) {

        AppLogger.log(AppUtils.getLogTag(), "ALARM - New Date To Open Schedule = " + time.toString());
        AlarmManager alarmMgr;

        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, StartAppAfterFarFence.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP uses wall-clock time and wakes the device. set() may be delivered inexactly
        // on newer platform versions.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, time.getTime(), alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTransitionsIntentService.enqueueGeofenceWork(context, intent);
    }
}
