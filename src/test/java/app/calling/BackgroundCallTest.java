package app.calling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;
import testsupport.Harness;

/**
 * The background call API: a host activity logs the parent in through the partner
 * login and calls students without the lane.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCallTest {
    private SchoolServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private Integer calledCode;
    private ArrayList<Map> calledStudents;
    private boolean loggedIn;

    @Before
    public void startServer() {
        server = Harness.startServer();
        Harness.callAllDay(server);
        Harness.grantLocation();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device's location provider has a fix at the school's main waiting area. */
    private void deviceAtSchool() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(-22.9056);
        fix.setLongitude(-47.0608);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    private static Activity host() {
        return Harness.launchLogin(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The API with a listener, logged in as Maria (school 1234) through the partner login. */
    private CallFlowController loggedInApi() {
        CallFlowController calls = new CallFlowController(host());
        calls.setCallListener(new StudentCallListener() {
            @Override
            public void onStudentsCalled(int code, ArrayList<Map> students) {
                calledCode = code;
                calledStudents = students;
            }

            @Override
            public void onCallError(int code, String message) {
                calledCode = code;
            }
        });
        calls.setCallbackDelegate(new GeofenceListener() {
            @Override
            public void onLoginError(int stage, int code, String message) {
            }

            @Override
            public void onRefresh() {
                loggedIn = true;
            }
        });
        calls.login("1234", "12345678900", "0", "push-token");
        Harness.await(() -> loggedIn);
        return calls;
    }

    @Test
    public void callReachesTheSchoolAndTheListener() {
        deviceAtSchool();
        CallFlowController calls = loggedInApi();

        assertEquals(1, calls.callStudents("101", false, -1));

        Harness.await(() -> calledCode != null);
        assertEquals(0, (int) calledCode);
        assertEquals(1, server.state().calls().size());
        assertEquals("101", calledStudents.get(0).get("student_id"));
        assertEquals("0", calledStudents.get(0).get("call_code"));
    }

    @Test
    public void callNeedsAListenerThenALogin() {
        CallFlowController calls = new CallFlowController(host());
        assertEquals(-6, calls.callStudents("101", false, -1));
        assertEquals(-3, calls.checkLocationPermission());

        calls.setCallListener(null);
        assertEquals(-96, calls.callStudents("101", false, -1));
        assertEquals(-96, calls.checkLocationPermission());
    }
}
