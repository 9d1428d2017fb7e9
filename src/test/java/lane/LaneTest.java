/*
 * Exercises the lane screen end to end. Each test seeds the school server's state, places the
 * device with deviceAt, then logs in and waits for the lane with openLane. It acts on the lane's
 * views and polls the server's calls, schedules, emergencies and records, or the snackbar text.
 * Server settings are changed before openLane, so the app loads them at login. deviceAt can be
 * called again mid-test to move the device. Gallery serves the picture the lane page picks.
 */
package lane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Screens.Authorizations.AddPhotoGuardian.View.AddPhotoGuardian;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;

import app.lane.adapter.LaneFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/**
 * The lane, from Login as the launcher starts it, Maria's two children waiting
 * at the main gate's area, the device's location provider giving a fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LaneTest {
    /**
     * The point the school's fences are centred on.
     */
    private static final double[] MAIN_GATE = {-22.9056, -47.0608};
    /**
     * About 200 m from MAIN_GATE: 0.0014° of latitude is about 156 m and 0.0012° of longitude
     * about 123 m at this latitude.
     */
    private static final double[] PARKING = {-22.9070, -47.0620};
    /**
     * About 6.4 km from MAIN_GATE: roughly 4.9 km north-south and 4.0 km east-west.
     */
    private static final double[] AWAY = {-22.9500, -47.1000};

    private SchoolServer server;

    @Before
    public void startServer() {
        server = Harness.startServer();
        // Each test gets its own server, with this setup applied before any login.
        Harness.callAllDay(server);
        Harness.shortSounds();
        Harness.grantLocation();
        Harness.chargeBattery();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void callInAreaReachesTheSchool() {
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();

        callAndConfirm(menu);

        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_sent_success)));
        assertEquals(2, server.state().calls().size());
        // The first call carries gate 1 and vehicle 11.
        assertEquals("1", server.state().calls().get(0).get("gate"));
        assertEquals("11", server.state().calls().get(0).get("vehicleID"));
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for a call of two children.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void callAwayWithFencesOnIsScheduled() {
        // Turned on before login, so the app knows a call from away can be scheduled.
        school().waitingAreas.get(1).turnOnFence = 1;
        deviceAt(AWAY);
        MenuActivity menu = openLane();

        callAndConfirm(menu);

        Harness.await(() -> server.state().schedules().size() == 1);
        // One schedule record holds both children, as comma-joined IDs in the order 101 then 102.
        assertEquals("101,102", server.state().schedules().get(0).get("studentIDs"));
        // Scheduling must not also place calls.
        assertEquals(0, server.state().calls().size());
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.CallSchedule)));
        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        // After scheduling, the app has set an alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void whereTheParentIsDecidesTheCall() {
        // The same lane is tried from three places, one tap each. No confirmation panel follows
        // here, because every case ends with a snackbar message.
        deviceAt(AWAY);
        MenuActivity menu = openLane();
        menu.findViewById(R.id.btnCallStudent).performClick();
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_far_school)));

        deviceAt(PARKING);
        menu.findViewById(R.id.btnCallStudent).performClick();
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_without_student)));

        // null gives every provider a null last known location, so the app finds no fix at all.
        deviceAt(null);
        menu.findViewById(R.id.btnCallStudent).performClick();
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_without_localization)));
        // None of the three taps may reach the server as a call or a schedule.
        assertEquals(0, server.state().calls().size() + server.state().schedules().size());
    }

    @Test
    public void outsideCallingHoursNothingIsSent() {
        // Picks hours in the other half of the day, so now is always outside them. At 09:30 the
        // window is 13:00 to 14:00; at 12:30 or later it is 01:00 to 02:00.
        boolean morning = LocalTime.now().getHour() < 12;
        school().callHours.start = morning ? "13:00" : "01:00";
        school().callHours.end = morning ? "14:00" : "02:00";
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();

        // A single tap: outside the hours no confirmation panel is expected.
        menu.findViewById(R.id.btnCallStudent).performClick();

        Harness.await(() -> Harness.snackbarText(menu).equals("Chamadas das 07:00 as 19:00"));
        assertEquals(0, server.state().calls().size());
    }

    @Test
    public void connectionErrorOffersRetry() {
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        // The port is kept, so the restarted server answers at the same URL the app saved at
        // login.
        int port = server.port();
        server.stop();

        // While the server is down, the confirmed call fails with a connection-error snackbar, and
        // the call button is enabled again.
        callAndConfirm(menu);
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_erro_conectar)));
        assertTrue(menu.findViewById(R.id.btnCallStudent).isEnabled());

        // The restarted server starts with fresh state, so the calling-hours setup is applied
        // again before the retry.
        server = SchoolServer.start(port);
        Harness.callAllDay(server);
        // The snackbar's action retries the call, which now sends both calls.
        menu.findViewById(R.id.snackbar_action).performClick();
        Harness.await(() -> server.state().calls().size() == 2);
    }

    @Test
    public void emergencyNoticeAfterACall() {
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        callAndConfirm(menu);
        Harness.await(() -> server.state().calls().size() == 2);

        // The emergency button opens an alert dialog; its positive button confirms the notice.
        menu.findViewById(R.id.btnEmergency).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Harness.await(() -> server.state().emergencies().size() == 1);
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_sent_success)));
    }

    @Test
    public void calledStudentsListShowsWhenTheLaneOpensAgain() {
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        callAndConfirm(menu);
        Harness.await(() -> server.state().calls().size() == 2);
        // Waits until some snackbar shows, so the call flow has finished before the lane is left.
        Harness.await(() -> !Harness.snackbarText(menu).isEmpty());

        // Leaving the lane for another drawer item and coming back rebuilds the lane, which then
        // shows the called students' panel.
        selectDrawerItem(menu, R.id.nav_changePassword);
        selectDrawerItem(menu, R.id.nav_baia);

        Harness.await(() -> menu.findViewById(R.id.llPopupDetailCall) != null
                && menu.findViewById(R.id.llPopupDetailCall).getVisibility() == View.VISIBLE);
        // The panel's HTML is read from the WebView's last loadDataWithBaseURL; it is also the
        // assertion message, so a failure shows the page.
        String html = shadowOf((WebView) menu.findViewById(R.id.webViewDetailStudentCall)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Ana Souza") && html.contains("Pedro Souza") && html.contains(menu.getString(R.string.tv_sent_success)));
    }

    @Test
    public void studentPhotoFromTheLane() {
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        RecyclerView students = menu.findViewById(R.id.rv_students);
        // Waits until the RecyclerView has laid out both children's rows.
        Harness.await(() -> students.getChildCount() == 2);

        View row = students.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnAddPhoto).getVisibility());
        // The photo button of the first row opens AddPhotoGuardian for that child, with studentID
        // 101 and isStudentPhoto set.
        row.findViewById(R.id.btnAddPhoto).performClick();

        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(AddPhotoGuardian.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("studentID"));
        assertTrue(started.getBooleanExtra("isStudentPhoto", false));
    }

    @Test
    public void withoutBackgroundLocationOneCallIsSent() {
        // Denying background location, turning the walking/driving setting off and clearing area
        // 0's gates makes a single tap send the call, with no gate panel to confirm.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        server.state().user("maria@example.com").settings.addProperty("allowParentsWalkingDriving", 0);
        school().waitingAreas.get(0).gates.clear();
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();

        menu.findViewById(R.id.btnCallStudent).performClick();

        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_sent_success)));
        // One more second of main-looper time checks that no later message replaces the success
        // snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(menu.getString(R.string.tv_sent_success), Harness.snackbarText(menu));
    }

    @Test
    public void lanePageSendsTheVaccinePhoto() throws Exception {
        // allowGamification set to 1 before login makes the lane show its web page.
        server.state().user("maria@example.com").settings.addProperty("allowGamification", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = File.createTempFile("vaccine", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 JPEG is written to a temp file, so the upload has real image bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the provider is registered, since Gallery reads this static field on every
        // query.
        Gallery.photo = photo.getAbsolutePath();
        // Registered under the authority gallery, which the content URI returned to the app below
        // uses.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        WebView page = menu.findViewById(R.id.webviewGamefication);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The page URL is the school's URL plus laneapp/ with the user's token as query parameter.
        assertEquals(server.schoolUrl(school()) + "laneapp/?token=tok-maria", shadowOf(page).getLastLoadedUrl());

        // The page asks for the photo through its "chooseVaccine" bridge; the user picks one in the gallery.
        LaneFragment bridge = (LaneFragment) shadowOf(page).getJavascriptInterface("chooseVaccine");
        // The bridge gets the upload URL and a key; the app then starts a pick activity for a
        // result.
        bridge.postMessage(server.schoolUrl(school()) + "v1/lane/uploadVaccinePhoto", "vaccine-key");
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result carries the content URI Gallery answers for.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

        Harness.await(() -> server.state().records("vaccinePhoto").size() == 1);
        State.Event sent = server.state().records("vaccinePhoto").get(0);
        assertEquals("vaccine-key", sent.get("key"));
        // The uploaded record carries the key the page sent and the guardian 501.
        assertEquals("501", sent.get("guardianID"));
        // The page hears the ID of the stored record through a javascript: URL loaded into the
        // WebView.
        Harness.await(() -> ("javascript:setReturnVaccineSend('" + sent.get("id") + "')").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void areaWithoutAGateListStillCalls() {
        // Area 1 gets no gate list and child 102 is moved to waiting area 2; the device is about
        // 138 m from MAIN_GATE.
        school().waitingAreas.get(1).gates = null;
        server.state().student("102").waitingAreaID = "2";
        deviceAt(new double[] {-22.9066, -47.0616});
        MenuActivity menu = openLane();

        callAndConfirm(menu);

        Harness.await(() -> server.state().calls().size() == 2);
        // The call for the area without a gate list carries gate 0.
        assertEquals("0", server.state().calls().get(1).get("gate"));
    }

    @Test
    public void lanePageOpensOutsideLinksInTheBrowser() {
        server.state().user("maria@example.com").settings.addProperty("allowGamification", 1);
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        WebView page = menu.findViewById(R.id.webviewGamefication);
        // Clears the activities started during login, so the next started activity is the one the
        // link opens.
        shadowOf(menu).clearNextStartedActivities();

        String link = "https://news.example.org/laneapi-and-laneapp-explained";
        // The WebView client returns true, keeping the link out of the WebView, and starts an
        // activity with the link as its data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals(link, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void lanePageHearsWhenNoPhotoComes() {
        server.state().user("maria@example.com").settings.addProperty("allowGamification", 1);
        // With photo null, Gallery answers every query with an empty cursor.
        Gallery.photo = null;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        deviceAt(MAIN_GATE);
        MenuActivity menu = openLane();
        WebView page = menu.findViewById(R.id.webviewGamefication);
        LaneFragment bridge = (LaneFragment) shadowOf(page).getJavascriptInterface("chooseVaccine");
        String url = server.schoolUrl(school()) + "v1/lane/uploadVaccinePhoto";

        // The user refuses the storage permission for good.
        bridge.postMessage(url, "vaccine-key");
        // The permission result is passed straight to the fragment with the request code and a
        // denied grant, as the system would after the dialog.
        bridge.onRequestPermissionsResult(55566, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // The page hears a fixed result value for the refusal.
        Harness.await(() -> "javascript:setReturnVaccineSend('-90')".equals(shadowOf(page).getLastLoadedUrl()));

        // With the permission, the gallery gives no row for the picked picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.postMessage(url, "vaccine-key");
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        // An empty cursor for the picked URI gives the page a different fixed value, and no record
        // reaches the server.
        Harness.await(() -> "javascript:setReturnVaccineSend('-1')".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(0, server.state().records("vaccinePhoto").size());
    }

    // ---- helpers

    private State.School school() {
        // Every test works on the school with code 1234.
        return server.state().school("1234");
    }

    /** The device's location provider gives this fix (null: none). */
    private static void deviceAt(double[] place) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is enabled; the last known location below is set for every
        // provider the manager lists.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = null;
        if (place != null) {
            fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(place[0]);
            fix.setLongitude(place[1]);
            fix.setTime(System.currentTimeMillis());
        }
        // Setting the same fix, or null, on every provider means any provider the app asks gives
        // the same answer.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, fix);
        }
    }

    /**
     * Logs in, gives the main looper 300 ms, then polls until frame_container holds a LaneFragment
     * and its call button exists.
     */
    private MenuActivity openLane() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Harness.await(() -> currentFragment(menu) instanceof LaneFragment && menu.findViewById(R.id.btnCallStudent) != null);
        return menu;
    }

    /** Taps the call button, then confirms the gate and vehicle panel the school's settings show. */
    private static void callAndConfirm(MenuActivity menu) {
        menu.findViewById(R.id.btnCallStudent).performClick();
        // The panel must be visible right after the click, with no wait.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llDetailPreCallInfo).getVisibility());
        ListView gates = menu.findViewById(R.id.lv_student_gate_info);
        // Waits for the two gate rows, one per child, before confirming.
        Harness.await(() -> gates.getChildCount() == 2);
        menu.findViewById(R.id.btnConfirmCallStudent).performClick();
    }

    private static Fragment currentFragment(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void selectDrawerItem(MenuActivity menu, int itemId) {
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // 300 ms of main-looper time lets the fragment change finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The device's gallery: every picture it is asked for is the test's photo file (null: no row). */
    public static class Gallery extends ContentProvider {
        /**
         * Static because the instance is created by Robolectric; tests set it before
         * setupContentProvider, and it stays as last set.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The query ignores URI, selection and sort; the single value per row fits a
            // one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (photo != null) cursor.addRow(new Object[] {photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
