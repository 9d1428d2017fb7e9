package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.galraria.buscarme.R;
import com.galraria.fsf_library.Screens.Tutorial.Controller.TutorialController;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.View.ChooseSchool;
import com.solranor.fsfbase.View.Login;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import devicestub.AndroidKeyStoreStandIn;
import schoolserver.SchoolServer;
import schoolserver.State;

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

    /** The users' school (1234) calls its students at any hour of the day. */
    public static void callAllDay(SchoolServer server) {
        server.state().school("1234").callHours.start = "00:00";
        server.state().school("1234").callHours.end = "23:59";
    }

    /** The app may use the device's location, in the background as well. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The device's battery is at 80 %. */
    public static void chargeBattery() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Every sound the app plays lasts half a second. */
    public static void shortSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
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

    /**
     * Starts the app as a user does on a fresh install: Login from the launcher, the first-run
     * tutorial, the school choice (the user's school, picked from the directory's list), the
     * driver warning, then e-mail and password. Returns the MenuActivity reached, created and
     * resumed.
     */
    public static MenuActivity loginToMenu(SchoolServer server, String email, String password) {
        State.User user = server.state().user(email);
        Login login = launchLogin(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        finishTutorial(login);
        chooseSchool(login, server.state().school(user.school).name);
        agreeDriverWarning();
        submitLogin(login, email, password);
        return openMenu(login);
    }

    private static ActivityController<Login> loginController;

    /**
     * Launches Login with the intent, as the app's start; the app's kept state of earlier tests is
     * dropped first. The device's keystore stand-in is in place from the first start on.
     */
    public static Login launchLogin(Intent intent) {
        resetApp();
        AndroidKeyStoreStandIn.install();
        intent.setClassName("com.galraria.buscarme", Login.class.getName());
        loginController = Robolectric.buildActivity(Login.class, intent).setup();
        return loginController.get();
    }

    /** Login leaves the front for an activity it started for a result: the started intent. */
    private static ShadowActivity.IntentForResult leaveLogin(Login login) {
        loginController.pause();
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /** The started activity ended: Login gets its result and is in front again. */
    private static void backToLogin(Login login, ShadowActivity.IntentForResult started, Activity ended) {
        shadowOf(login).receiveResult(started.intent, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
        loginController.resume();
    }

    /** Runs the tutorial Login started to its last page and hands its result back to Login. */
    public static void finishTutorial(Login login) {
        ShadowActivity.IntentForResult started = leaveLogin(login);
        TutorialController tutorial = Robolectric.buildActivity(TutorialController.class, started.intent).setup().get();
        while (!tutorial.isFinishing()) {
            tutorial.findViewById(R.id.bt_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        backToLogin(login, started, tutorial);
    }

    /** In the ChooseSchool Login started, picks the school of that name and hands the result back. */
    public static void chooseSchool(Login login, String schoolName) {
        ShadowActivity.IntentForResult started = leaveLogin(login);
        ChooseSchool choose = Robolectric.buildActivity(ChooseSchool.class, started.intent).setup().get();
        ListView list = choose.findViewById(R.id.lv_schools);
        await(() -> list.getAdapter().getCount() > 0 || choose.isFinishing());
        for (int i = 0; i < list.getAdapter().getCount() && !choose.isFinishing(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(schoolName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        backToLogin(login, started, choose);
    }

    /** Agrees to the driver warning when it shows. */
    public static void agreeDriverWarning() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the e-mail and password into Login's form and taps the login button. */
    public static void submitLogin(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_senha)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /**
     * Waits for the activity to open MenuActivity, then creates and resumes it; as on a device,
     * the started intent must resolve to an activity the manifest declares.
     */
    public static MenuActivity openMenu(Activity activity) {
        await(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MenuActivity.class.getName());
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("MenuActivity is not declared in the manifest", activity.getPackageManager().resolveActivity(started, 0));
        return Robolectric.buildActivity(MenuActivity.class, started).setup().get();
    }

    /** The text of the snackbar last shown on the activity, "" when none. */
    public static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /** Waits for a snackbar with this text; time runs on, so that one shown before it can end first. */
    public static void awaitSnackbar(Activity activity, String text) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return snackbarShows(activity, text);
        });
    }

    /** Whether a snackbar with this text is on the activity's window (older ones may still be there). */
    public static boolean snackbarShows(Activity activity, String text) {
        return snackbarShows(activity.getWindow().getDecorView(), text);
    }

    private static boolean snackbarShows(View view, String text) {
        if (view.getId() == R.id.snackbar_text && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (snackbarShows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops what the app keeps in static fields, so each test starts it afresh. */
    public static void resetApp() {
        setStatic("com.solranor.fsfbase.util.AppSession", "instance", null);
        setStatic("app.core.common.ApiUrls", "schoolUrl", null);
        setStatic("com.solranor.fsfbase.presenter.StartupManager", "exitRequested", false);
        setStatic("app.calling.CallFlowController", "pendingStart", false);
        // A snackbar left current by an earlier test would hold back every new one.
        setStatic("com.google.android.material.snackbar.SnackbarManager", "snackbarManager", null);
        // Requests of an earlier test still under way end with its queue; the new one delivers here.
        RequestQueue queue = (RequestQueue) setStatic("com.galraria.fsf_library.Utils.Others.HttpRequest", "queue", null);
        if (queue != null) {
            queue.stop();
        }
    }

    private static Object setStatic(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
