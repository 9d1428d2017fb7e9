package lane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;

import com.galraria.buscarme.R;
import com.solranor.fsfbase.MenuActivity;

import app.lane.adapter.LaneFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServer;
import testsupport.Harness;

/** The lane (jobs J16 to J20), from Login as the launcher starts it, with the device at a given place. */
@RunWith(RobolectricTestRunner.class)
public class LaneTest {
    private SchoolServer server;

    @Before
    public void startServer() {
        server = Harness.startServer();
        server.state().school("1234").callHours.start = "00:00";
        server.state().school("1234").callHours.end = "23:59";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device's location provider has this fix and the app may use it. */
    private static void deviceAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    private MenuActivity openLane() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        Harness.await(() -> currentFragment(menu) instanceof LaneFragment && menu.findViewById(R.id.btnCallStudent) != null);
        return menu;
    }

    private static Fragment currentFragment(MenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void callInAreaReachesTheSchool() {
        deviceAt(-22.9056, -47.0608);
        MenuActivity menu = openLane();

        menu.findViewById(R.id.btnCallStudent).performClick();
        menu.findViewById(R.id.btnConfirmCallStudent).performClick();

        Harness.await(() -> server.state().calls().size() == 2);
        Harness.await(() -> Harness.snackbarText(menu).equals(menu.getString(R.string.tv_sent_success)));
    }
}
