package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * What the app's tests share: the school-server stand-in on a free port of this machine, the
 * setting that points the app at it, and a wait that runs the main looper while the app's
 * requests travel.
 */
public final class Harness {

    private Harness() {
    }

    /** Starts a fresh stand-in (seeded state) and points the app's server setting at it. */
    public static SchoolServer startServer() {
        SchoolServer server = SchoolServer.start(0);
        System.setProperty("fsf.server.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
