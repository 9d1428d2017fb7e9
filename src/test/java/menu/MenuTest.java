/*
 * Drives the main menu activity under Robolectric. Each test gets a freshly started school server,
 * stopped afterwards, and logs in through the harness. Tests check the drawer, back navigation,
 * logout, the terms screen, the settings screen and its banner. The helpers read the navigation
 * drawer's menu and the fragment in the content frame. They also advance the main looper's clock
 * by 300 ms, so the menu's delayed fragment swap has run before anything is asserted. Tests change
 * server state (user settings, token, banner link) before or during a flow, then read it back to
 * see what the app sent or stored.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.lane.adapter.LaneFragment;
import app.terms.view.TermsFragment;
import app.selection.StudentSelectionFragment;
import app.student.selection.SelectionFragment;

import com.galraria.buscarme.R;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.presenter.StartupManager;
import com.solranor.fsfbase.sections.AgendaFragment;
import com.solranor.fsfbase.sections.NoticesFragment;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.DataSync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/** The main menu, each from Login as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Reassigned in startServer before each test, so users, schools and records changed by one
     * test start over in the next.
     */
    private SchoolServer server;
    /**
     * Application context shared by the helpers, for resource names, strings and the app's files
     * directory where logs are staged.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Hidden drawer items stay in the menu, so findItem still returns them and isVisible tells
     * whether the current settings show them.
     */
    private static Menu drawer(MenuActivity menu) {
        return ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
    }

    /** Taps a drawer item, then lets the screen swap (posted 300 ms later) happen. */
    private static void open(MenuActivity menu, int itemId) {
        // Flag 0 runs the item's action as a tap would; without settle the swap it posts would
        // still be pending.
        drawer(menu).performIdentifierAction(itemId, 0);
        settle();
    }

    private static void settle() {
        // idleFor moves the paused main looper's clock forward 300 ms and runs every task due by
        // then. A task posted for later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Fragment screen(MenuActivity menu) {
        // Null when no fragment is in the frame, so an instanceof check then fails instead of
        // throwing.
        return menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void back(MenuActivity menu) {
        // Calls onKeyDown directly rather than sending the key through the window, so only the
        // activity's own back handling is exercised.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private void assertShown(MenuActivity menu, boolean shown, int... itemIds) {
        for (int id : itemIds) {
            // The resource entry name is the assertion message, so a failure names the drawer item
            // instead of a raw id.
            assertEquals(context.getResources().getResourceEntryName(id), shown, drawer(menu).findItem(id).isVisible());
        }
    }

    private void writeLog(String name) throws IOException {
        // Writes into the app's files directory, the folder the menu prunes, so logs can be staged
        // before login.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write("log line\n".getBytes());
        }
    }

    @Test
    public void drawerShowsWhatTheSettingsAllowAndOldLogsArePruned() throws IOException {
        // Locale.US keeps the digits ASCII whatever the device's default locale, matching how the
        // log names are dated.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // A log dated long ago, expected to be deleted on reaching the menu, next to today's log,
        // which must survive.
        writeLog("2000-01-01_app.log");
        writeLog(today + "_app.log");

        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        // With the seed user's default settings these eleven items show, while nav_colegio,
        // nav_contatos and nav_schoolBus stay hidden.
        assertShown(menu, true, R.id.nav_baia, R.id.nav_agenda, R.id.nav_noticias, R.id.nav_autorizacoes,
                R.id.nav_studentApp, R.id.nav_historico, R.id.nav_qrCodeReader, R.id.nav_qrCodeGenerator,
                R.id.nav_changePassword, R.id.nav_configuracoes, R.id.nav_logout);
        assertShown(menu, false, R.id.nav_colegio, R.id.nav_contatos, R.id.nav_schoolBus);
        assertFalse(new File(context.getFilesDir(), "2000-01-01_app.log").exists());
        assertTrue(new File(context.getFilesDir(), today + "_app.log").exists());
    }

    @Test
    public void covidFreeSchoolLeavesTheLaneAndTheUserItems() {
        State.User maria = server.state().user("maria@example.com");
        // schoolBus is also switched on here, yet the bus item stays hidden, so isCovidFree takes
        // precedence over the bus setting.
        maria.settings.addProperty("isCovidFree", 1);
        maria.settings.addProperty("schoolBus", 1);

        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        assertShown(menu, true, R.id.nav_baia, R.id.nav_changePassword, R.id.nav_logout);
        assertShown(menu, false, R.id.nav_agenda, R.id.nav_noticias, R.id.nav_autorizacoes, R.id.nav_colegio,
                R.id.nav_contatos, R.id.nav_schoolBus, R.id.nav_studentApp, R.id.nav_historico,
                R.id.nav_qrCodeReader, R.id.nav_qrCodeGenerator, R.id.nav_configuracoes);
    }

    @Test
    public void backGoesToTheLaneFromAnotherSectionThenLeaves() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // The first screen also arrives through the delayed swap, so the clock is advanced before
        // it is checked.
        settle();
        assertTrue(screen(menu) instanceof LaneFragment);

        open(menu, R.id.nav_agenda);
        assertTrue(screen(menu) instanceof AgendaFragment);

        // The first back from another section returns to the lane and re-checks nav_baia instead
        // of closing the activity.
        back(menu);
        assertTrue(screen(menu) instanceof LaneFragment);
        assertTrue(drawer(menu).findItem(R.id.nav_baia).isChecked());
        assertFalse(menu.isFinishing());

        // A second back, now on the lane, finishes the activity and sets the static
        // StartupManager.exitRequested flag.
        back(menu);
        assertTrue(menu.isFinishing());
        assertTrue(StartupManager.exitRequested);
    }

    @Test
    public void twoQuickChoicesShowTheLatestScreen() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        settle();

        // This tap is not followed by settle, so its swap is still pending when the second item is
        // tapped. After 300 ms only the later choice is in the frame. The same check is repeated
        // with a second pair of items.
        drawer(menu).performIdentifierAction(R.id.nav_studentApp, 0);
        open(menu, R.id.nav_historico);
        assertTrue(screen(menu) instanceof SelectionFragment);

        drawer(menu).performIdentifierAction(R.id.nav_agenda, 0);
        open(menu, R.id.nav_noticias);
        assertTrue(screen(menu) instanceof NoticesFragment);
    }

    @Test
    public void logoutAfterConfirmWipesTheTokenAndUser() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // DataSync reads what the app stored; a non-empty token shows the login saved one before
        // logout.
        DataSync data = new DataSync();
        assertFalse(data.getValue(AppConstants.getTokenKey(), context).isEmpty());

        open(menu, R.id.nav_logout);
        // The logout item opens a confirmation dialog whose message is tv_fechar_app, instead of
        // logging out at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.tv_fechar_app),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button leads on to finishing the activity and emptying the stored
        // token and user data, which then read back as empty strings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertTrue(menu.isFinishing());
        assertEquals("", data.getValue(AppConstants.getTokenKey(), context));
        assertEquals("", data.getValue(AppConstants.getUserDataKey(), context));
    }

    /** First login of a user who has not agreed yet: the terms, with the drawer locked. */
    private MenuActivity termsOfFirstLogin() {
        MenuActivity menu = Harness.loginToMenu(server, "carlos@example.com", "senha456");
        settle();
        assertTrue(screen(menu) instanceof TermsFragment);
        DrawerLayout drawerLayout = menu.findViewById(R.id.drawer_layout);
        // LOCK_MODE_LOCKED_CLOSED stops the drawer from being opened, so no section is reachable
        // before agreeing.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLayout.getDrawerLockMode(menu.findViewById(R.id.nav_view)));
        ((CheckBox) menu.findViewById(R.id.switch_agreeTerms)).setChecked(true);
        return menu;
    }

    private void assertAgreedAndOnTheLane(MenuActivity menu) {
        DrawerLayout drawerLayout = menu.findViewById(R.id.drawer_layout);
        // The agree request completes asynchronously, so the test waits for the drawer to unlock
        // before advancing the looper for the lane swap.
        Harness.await(() -> drawerLayout.getDrawerLockMode(menu.findViewById(R.id.nav_view)) == DrawerLayout.LOCK_MODE_UNLOCKED);
        settle();
        assertTrue(screen(menu) instanceof LaneFragment);
        // The server's agreeTerms setting reads 1 only once the agree request has reached it.
        assertEquals(1, server.state().setting(server.state().user("carlos@example.com"), "agreeTerms"));
    }

    @Test
    public void agreeingToTheTermsUnlocksTheDrawerAndOpensTheLane() {
        MenuActivity menu = termsOfFirstLogin();

        menu.findViewById(R.id.btnAgreeTerms).performClick();

        assertAgreedAndOnTheLane(menu);
    }

    @Test
    public void expiredTokenOnAgreeLogsInAgainAndOffersRetry() {
        MenuActivity menu = termsOfFirstLogin();
        // Changing the token on the server makes the token the app holds be refused at the agree
        // request.
        server.state().user("carlos@example.com").token = "tok-carlos-2";

        menu.findViewById(R.id.btnAgreeTerms).performClick();
        // The snackbar shows the error's description, which a refused token leaves empty.
        Harness.awaitSnackbar(menu, "");
        // The refused request leaves agreeTerms at 0, while the app logs in again and ends up
        // holding the server's new token.
        assertEquals(0, server.state().setting(server.state().user("carlos@example.com"), "agreeTerms"));
        Harness.await(() -> "tok-carlos-2".equals(com.solranor.fsfbase.util.AppSession.getInstance().getUser().getToken()));

        // The snackbar's action retries the agree with the new token, and the flow then ends as in
        // the plain agree test.
        menu.findViewById(R.id.snackbar_action).performClick();

        assertAgreedAndOnTheLane(menu);
    }

    @Test
    public void settingsScreenSendsTheErrorLog() throws IOException {
        // Stages today's log so the report the settings screen sends has known content.
        writeLog(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "_app.log");
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        open(menu, R.id.nav_configuracoes);
        // nav_configuracoes opens StudentSelectionFragment; the item id and the fragment class do
        // not share a name.
        assertTrue(screen(menu) instanceof StudentSelectionFragment);
        // Tapping the version row sends the error log. Success shows as the version text turning
        // into version_reportSent, a hidden progress bar and exactly one errorLog record holding
        // the staged line.
        menu.findViewById(R.id.llVersion).performClick();

        TextView version = menu.findViewById(R.id.tv_version);
        Harness.await(() -> version.getText().toString().equals(context.getString(R.string.version_reportSent)));
        assertEquals(View.GONE, menu.findViewById(R.id.progressBar).getVisibility());
        assertEquals(1, server.state().records("errorLog").size());
        assertTrue(server.state().records("errorLog").get(0).get("log").contains("log line"));
    }

    @Test
    public void bannerIsShownCountedAndOpensItsLink() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // The server's banner object counts the views and clicks the app reports.
        State.Banner banner = server.state().school("1234").banner;

        open(menu, R.id.nav_configuracoes);
        View image = menu.findViewById(R.id.iv_banner);
        // Opening settings both shows the banner image and reports one view to the server.
        Harness.await(() -> image.getVisibility() == View.VISIBLE && banner.views == 1);

        image.performClick();

        Harness.await(() -> banner.clicks == 1);
        // The tap reports one click and starts an ACTION_VIEW intent for the banner's link under
        // the server's horizonte path.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "horizonte/banner/1", opened.getDataString());
    }

    @Test
    public void bannerShownWithinFiveHoursIsTakenFromStorageAfterARestart() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        State.Banner banner = server.state().school("1234").banner;
        open(menu, R.id.nav_configuracoes);
        Harness.await(() -> banner.views == 1);
        // The server's link changes after the first view, so the next start can tell a stored
        // banner from a freshly fetched one.
        banner.link = "banner/2";

        // The next start logs in with the saved token and shows the banner kept on the device.
        MenuActivity again = Harness.openMenu(Harness.launchLogin(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        // The restart still reports a view, bringing views to 2, but the tap opens the first link.
        // The banner shown therefore came from device storage, not from the changed server link.
        open(again, R.id.nav_configuracoes);
        View image = again.findViewById(R.id.iv_banner);
        Harness.await(() -> image.getVisibility() == View.VISIBLE && banner.views == 2);
        image.performClick();

        assertEquals(server.url() + "horizonte/banner/1", shadowOf(again).getNextStartedActivity().getDataString());
    }
}
