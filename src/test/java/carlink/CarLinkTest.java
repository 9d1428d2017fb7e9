/*
 * Drives the app's head-unit feature end to end under Robolectric. setUp starts a fresh school
 * server and enables Bluetooth, short sounds and a charged battery. Each test then either logs in
 * or resets the app and broadcasts a Bluetooth connection, which makes the app start its head-unit
 * service. connectHeadUnit builds that service and brings the head unit to full HMI level.
 * callFromCarAt fires a voice command and answers the GPS request. Assertions read back the RPCs
 * the proxy recorded (choice sets, alerts, speech) and the calls the server received.
 */
package carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.solranor.applink.AppLinkService;
import com.solranor.fsfbase.View.Login;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ford.syncV4.proxy.SyncProxy;
import com.ford.syncV4.proxy.rpc.Alert;
import com.ford.syncV4.proxy.rpc.CreateChoiceSet;
import com.ford.syncV4.proxy.rpc.GetVehicleData;
import com.ford.syncV4.proxy.rpc.Speak;
import com.ford.syncV4.proxy.rpc.enums.DisplayType;
import com.ford.syncV4.proxy.rpc.enums.HmiLevel;
import schoolserver.SchoolServer;
import testsupport.Harness;

/** Calling a child from the car's head unit, against the head-unit and school stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CarLinkTest {
    /**
     * Started in setUp and stopped in stopServer, so the calls in its state belong to the current
     * test only.
     */
    private SchoolServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Harness.startServer();
        app = RuntimeEnvironment.getApplication();
        // Enabled before any test step, so code that checks the adapter's state sees Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Harness.shortSounds();
        Harness.chargeBattery();
    }

    /**
     * Runs even when a test fails, so the next test's setUp does not meet a server still holding
     * the old one's port.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /** The parent logs in; the main screen shows the lane a moment later. */
    private void loginToLane() {
        Harness.loginToMenu(server, "maria@example.com", "senha123");
        // Advances the main looper's clock by one second, so delayed main-thread work posted after
        // login runs before the head unit connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The system creates the service the app asked for; the head unit connects and shows the app. */
    private SyncProxy connectHeadUnit() {
        // getNextStartedService removes the intent from the shadow's queue, so each call of this
        // helper needs its own service start by the app.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppLinkService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the intent the app itself sent, then runs onCreate and
        // onStartCommand (flags 0, startId 1); getProxy is read only after both have run.
        AppLinkService service = Robolectric.buildService(AppLinkService.class, started).create().startCommand(0, 1).get();
        SyncProxy headUnit = service.getProxy();
        // The true argument declares graphics support for the chosen display type.
        headUnit.setDisplay(DisplayType.GEN3_8_INCH, true);
        // NONE is reported before FULL, so the app receives a change of HMI level into FULL rather
        // than a single status.
        headUnit.simulateHmiStatus(HmiLevel.HMI_NONE);
        headUnit.simulateHmiStatus(HmiLevel.HMI_FULL);
        return headUnit;
    }

    /** The driver says the command; the app asks the car's GPS after its spoken notice. */
    private void callFromCarAt(SyncProxy headUnit, double latitude, double longitude) {
        headUnit.simulateCommand(1000);
        // Polls until the app has sent its GetVehicleData request; a GPS answer sent before that
        // request would have nothing to reply to.
        Harness.await(() -> !headUnit.getSent(GetVehicleData.class).isEmpty());
        headUnit.simulateGps(latitude, longitude);
        // Runs the main-thread work queued by the GPS reply, so the choice set or spoken answer is
        // recorded before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastAlertLine1(SyncProxy headUnit) {
        List<Alert> alerts = headUnit.getSent(Alert.class);
        // Returns an empty string when no alert was sent yet, so a polling condition such as the
        // one in driverCallsOneChildFromTheHeadUnit can compare without throwing.
        return alerts.isEmpty() ? "" : alerts.get(alerts.size() - 1).getLine1();
    }

    private static String lastAlertSpoken(SyncProxy headUnit) {
        List<Alert> alerts = headUnit.getSent(Alert.class);
        // Reads the first speech chunk of the latest alert; throws if that alert carries no
        // speech.
        return alerts.isEmpty() ? "" : alerts.get(alerts.size() - 1).getSpeech().get(0).getText();
    }

    private static String lastSpoken(SyncProxy headUnit) {
        List<Speak> speech = headUnit.getSent(Speak.class);
        // Unlike the alert helpers there is no empty check: if nothing was spoken, get(-1) throws
        // and the test fails there.
        return speech.get(speech.size() - 1).getSpeech().get(0).getText();
    }

    @Test
    public void driverCallsOneChildFromTheHeadUnit() {
        // Called before login, so the server state the app loads at login already carries this
        // setup.
        Harness.callAllDay(server);
        loginToLane();
        SyncProxy headUnit = connectHeadUnit();

        // The same point the fence in GeofenceTest is centred on and LaneTest calls MAIN_GATE.
        callFromCarAt(headUnit, -22.9056, -47.0608);

        // Entries are checked by position: the first child's entry at index 0, and a third entry
        // with a fixed label at index 2.
        CreateChoiceSet choices = headUnit.getSent(CreateChoiceSet.class).get(0);
        assertEquals("Filho 1 - Ana Souza", choices.getChoices().get(0).getMenuName());
        assertEquals("Todos", choices.getChoices().get(2).getMenuName());

        headUnit.simulateChoice(2000);
        // The alert whose first line is the child's name marks the end of the call; only then is
        // the server's single call, for studentID 101, checked.
        Harness.await(() -> lastAlertLine1(headUnit).equals("Ana Souza"));
        assertEquals(1, server.state().calls().size());
        assertEquals("101", server.state().calls().get(0).fields.get("studentID"));
    }

    @Test
    public void farFromSchoolNoChildIsOffered() {
        loginToLane();
        SyncProxy headUnit = connectHeadUnit();

        // A point roughly 70 km from the school point used above.
        callFromCarAt(headUnit, -23.5015, -47.4526);

        // No choice set may be sent at all; the app answers with speech only, compared to its own
        // string resource.
        assertTrue(headUnit.getSent(CreateChoiceSet.class).isEmpty());
        assertEquals(app.getString(com.galraria.buscarme.R.string.Speak_LongeUnidadeEscolar), lastSpoken(headUnit));
    }

    @Test
    public void headUnitConnectsBeforeAnyLogin() {
        // With no saved login, the Bluetooth connection broadcast is what leads the app to start
        // its head-unit service here.
        Harness.resetApp();
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        SyncProxy headUnit = connectHeadUnit();

        // Connecting without a session opens Login; setup runs that activity through its lifecycle
        // before the soft button is pressed.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Login.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(Login.class, opened).setup();

        headUnit.simulateSoftButton(1000);
        assertEquals(app.getString(com.galraria.buscarme.R.string.Speak_Inserir_Codigo_Escola), lastAlertSpoken(headUnit));
    }
}
