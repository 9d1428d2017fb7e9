/*
 * Tests calls placed by geofence transitions. startServer sets calling hours, turns on the fence
 * of one waiting area and puts the device about 6 km from the school. A test logs in and may
 * schedule from the lane. It then builds the intent the geofencing service would send for one
 * fence and delivers it to the receiver and the work service. Results are read from the server's
 * recorded calls, or from the alarm the app sets when the transition comes outside calling hours.
 */
package com.galraria.fsf_library.Geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.galraria.buscarme.R;
import com.google.android.gms.location.Geofence;
import com.solranor.fsfbase.MenuActivity;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import schoolserver.SchoolServer;
import testsupport.Harness;

/**
 * Scheduled calls placed by the fences: the parent logs in from Login, schedules from
 * the lane while away, and the device's geofencing service wakes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    /**
     * A fresh server per test, created in startServer and stopped in stopServer.
     */
    private SchoolServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = Harness.startServer();
        // Applied before any login, so the state the app reads at login already has it.
        Harness.callAllDay(server);
        // Every waiting area has its fence on, so a call made away from school is scheduled.
        server.state().school("1234").waitingAreas.get(1).turnOnFence = 1;
        // Setup places the device away from school, so each test starts with a fix and with
        // location permission and battery in place.
        deviceAt(-22.95, -47.10);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device's location provider has this fix (6 km from the school) and the app may use it. */
    private void deviceAt(double latitude, double longitude) {
        // Permission is granted before the fix is fed, so the app may read it as soon as it asks.
        Harness.grantLocation();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Feeds the fix through the shadow location manager with a current timestamp, so it is not
        // treated as an old fix.
        shadowOf(manager).simulateLocation(fix);
        Harness.chargeBattery();
    }

    private MenuActivity login() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // 300 ms of main-looper time lets the delayed work after login settle before the test
        // acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return menu;
    }

    /** From the lane, away from school: both students are scheduled. */
    private void scheduleFromLane(MenuActivity menu) {
        // Waits until the lane has inflated its call button, then confirms straight away; success
        // is a single schedule record on the server.
        Harness.await(() -> menu.findViewById(R.id.btnCallStudent) != null);
        menu.findViewById(R.id.btnCallStudent).performClick();
        menu.findViewById(R.id.btnConfirmCallStudent).performClick();
        Harness.await(() -> server.state().schedules().size() == 1);
    }

    /** The intent the geofencing service sends to the registered receiver for one fence. */
    private Intent fenceEvent(int transition, String requestId) {
        // A 150 m circle centred on the school point, with no expiry; the request id comes from
        // the test, for example CLOSE_1.
        Geofence fence = new Geofence.Builder()
                .setRequestId(requestId)
                .setCircularRegion(-22.9056, -47.0608, 150)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition)
                .build();
        // The fence is written to a Parcel and its marshalled bytes stored in a list, so code
        // parsing the event from the intent finds the fence list and the transition under the keys
        // it reads.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        // The bytes were already copied out by marshall, so the parcel can be returned to its pool
        // here.
        parcel.recycle();
        return new Intent(app, StartAppAfterFarFence.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    /** The broadcast reaches the receiver, which queues the work; the job then runs it. */
    private void deliver(Intent intent) {
        // sendBroadcast only queues delivery; idling the main looper runs the receiver's
        // onReceive.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The work service is built and onHandleWork is called directly with the same intent, so
        // the work runs synchronously on the test thread.
        Robolectric.buildService(GeofenceTransitionsIntentService.class).create().get().onHandleWork(intent);
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        // peekNextScheduledAlarm leaves the alarm in place, so several reads see the same alarm.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void closeFenceCallsTheScheduledStudents() {
        MenuActivity menu = login();
        scheduleFromLane(menu);
        // No call before the fence event shows that the two calls awaited below come from the
        // transition, one per scheduled student.
        assertEquals(0, server.state().calls().size());

        deliver(fenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "CLOSE_1"));

        Harness.await(() -> server.state().calls().size() == 2);
    }

    @Test
    public void enterOutsideCallingHoursSetsTheAlarmForTheOpening() {
        // The opening time is two hours ahead with seconds and nanos cut, so the HH:mm form loses
        // nothing. Near midnight it wraps: at 23:15 the opening is 01:15, which is handled below.
        LocalTime opening = LocalTime.now().plusHours(2).withSecond(0).withNano(0);
        server.state().school("1234").callHours.start = opening.format(DateTimeFormatter.ofPattern("HH:mm"));
        server.state().school("1234").callHours.end = opening.plusHours(1).format(DateTimeFormatter.ofPattern("HH:mm"));
        login();

        deliver(fenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "CLOSE_1"));

        // If the opening wrapped past midnight, today's date at that time lies in the past, so the
        // expected alarm moves to the next day. Example: now 23:15, opening 01:15, today 01:15 is
        // before now, so the expected alarm is tomorrow at 01:15.
        LocalDateTime expected = LocalDateTime.now().toLocalDate().atTime(opening);
        if (expected.isBefore(LocalDateTime.now()))
            expected = expected.plusDays(1);
        // Both sides are epoch milliseconds in the system default zone, the zone LocalDateTime.now
        // used above.
        assertEquals(expected.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), nextAlarm().triggerAtTime);
    }
}
