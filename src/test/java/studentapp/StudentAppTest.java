/*
 * Drives the drawer's student app and history screens end to end under Robolectric. Each test logs
 * in through Harness.loginToMenu against a freshly started school server, whose State the
 * assertions read and some tests change between taps. Rows are built fresh through the adapter's
 * getView, so each check sees what the list would show from its current data. Harness.await and
 * awaitSnackbar run the main looper while requests travel, so each assertion waits on both the
 * server state and the rebuilt row. Test order does not matter: @Before starts a new server, and
 * loginToMenu resets the app's static state before launching Login.
 */
package studentapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.studentlist.StudentListFragment;

import com.galraria.buscarme.R;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/**
 * The student app (drawer item "App do aluno") and the history (drawer item
 * "Histórico"), each from Login as the launcher starts it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentAppTest {

    /**
     * A new server is started before each test, so state edits made by one test never reach the
     * next.
     */
    private SchoolServer server;

    @Before
    public void startServer() {
        // Also sets the app's server URL property to this server, so every login that follows
        // talks to it.
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        // JUnit runs this after each test, even one that failed.
        server.stop();
    }

    // ---- student app

    @Test
    public void listsTheStudentsAndSharesALink() {
        // In the seeded state this user has two linked students: the first has a connected app and
        // the second does not.
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);

        assertEquals(2, students.getAdapter().getCount());
        assertEquals("Ana Souza", text(row(students, 0), R.id.tv_studentName));
        // Ana's app is connected: her row offers to disconnect it; Pedro may go out alone until 2030-12-31.
        assertEquals(menu.getString(R.string.icon_trash), text(row(students, 0), R.id.bt_cell_item));
        assertEquals(menu.getString(R.string.icon_share), text(row(students, 1), R.id.bt_cell_item));
        // The checkbox and date row reflect the second student's go-out-alone permission, with the
        // date shown as month/day/year.
        assertTrue(((CheckBox) row(students, 1).findViewById(R.id.switchStudentAloneAuth)).isChecked());
        assertEquals("12/31/2030", text(row(students, 1), R.id.txtStudentAloneAuthDate));

        // Tapping share on the unconnected student asks the server for a link; the answer arrives
        // asynchronously and then leads to a chooser.
        row(students, 1).findViewById(R.id.bt_cell_item).performClick();

        // The lane, shown first, may have started the location permission request before.
        Intent[] chooser = new Intent[1];
        // Each getNextStartedActivity call consumes one started intent, so any other activity is
        // skipped and polling goes on until a chooser turns up.
        Harness.await(() -> {
            Intent next = shadowOf(menu).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser[0] = next;
            }
            return chooser[0] != null;
        });
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the school's URL, then studentapp/, then the student's app token,
        // all read from server state rather than written into the test.
        assertEquals(server.schoolUrl(server.state().school("1234")) + "studentapp/" + student("102").appToken,
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Making the link also sets the student's device status to 1 on the server.
        assertEquals(1, student("102").device.status);
    }

    @Test
    public void cancelsTheConnectedDevice() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);

        // Trash on the connected student opens a confirmation dialog; only its positive button
        // sends the disconnect.
        row(students, 0).findViewById(R.id.bt_cell_item).performClick();
        confirmDialog();

        // Waits for the rebuilt row to show the share icon again, which happens only after the
        // list has taken in the server's answer.
        Harness.await(() -> text(row(students, 0), R.id.bt_cell_item).equals(menu.getString(R.string.icon_share)));
        // Status 0 on the server matches the unconnected row.
        assertEquals(0, student("101").device.status);
    }

    @Test
    public void letsAStudentGoOutAloneUntilAPickedDate() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);

        // Checking the switch sends the permission with no end date; the server records it first,
        // and then the row shows its date block.
        row(students, 0).findViewById(R.id.switchStudentAloneAuth).performClick();
        Harness.await(() -> student("101").allowedToGoOutAlone == 1);
        Harness.await(() -> row(students, 0).findViewById(R.id.llStudentAloneAuthUntil).getVisibility() == View.VISIBLE);
        // With no date picked, the row shows the indeterminate text instead of a date.
        assertEquals(menu.getString(R.string.student_app_authorize_indeterminate), text(row(students, 0), R.id.txtStudentAloneAuthDate));

        // A date one year after today, so the pick lies in the future whenever the test runs.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.YEAR, 1);
        row(students, 0).findViewById(R.id.btnStudentAloneAuthChangeDate).performClick();
        // The date button opens a DatePickerDialog; updateDate followed by the positive button
        // acts as the user's pick.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(until.get(Calendar.YEAR), until.get(Calendar.MONTH), until.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The request carries the date as yyyy-MM-dd, while the row shows MM/dd/yyyy. For example,
        // year Y with Calendar.MONTH 2 and day 5 is sent as Y-03-05 and shown as 03/05/Y, because
        // Calendar months start at zero.
        String sent = new SimpleDateFormat("yyyy-MM-dd").format(until.getTime());
        Harness.await(() -> sent.equals(student("101").goOutAloneExpirationDate));
        Harness.await(() -> text(row(students, 0), R.id.txtStudentAloneAuthDate).equals(new SimpleDateFormat("MM/dd/yyyy").format(until.getTime())));
        assertEquals(1, student("101").allowedToGoOutAlone);
    }

    @Test
    public void goOutAloneRefusedByTheSchoolShowsTheCode() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);
        // The school's setting is switched off only after the list has loaded, so the refusal
        // comes from the server on the next toggle.
        server.state().school("1234").allowedGoToOutAlone = 0;

        // Unchecks the second student, who is already allowed, sending a change the school now
        // refuses.
        row(students, 1).findViewById(R.id.switchStudentAloneAuth).performClick();

        // The error answer arrives asynchronously, so this polls until an AlertDialog is showing.
        Harness.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message is the connection-error text with the refusal code appended, here -2.
        assertEquals(menu.getString(R.string.student_app_authorize_connection_error) + "-2", message.getText().toString());
        // The row is back as it was: still allowed.
        assertTrue(((CheckBox) row(students, 1).findViewById(R.id.switchStudentAloneAuth)).isChecked());
        // The server kept the permission as well.
        assertEquals(1, student("102").allowedToGoOutAlone);
    }

    @Test
    public void linkRefusedForAStudentNoLongerTheUsersShowsTheError() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);
        // Removing the student from the user's links after the list has loaded makes the next link
        // request for that student fail.
        user().students.removeIf(link -> link.id.equals("102"));

        row(students, 1).findViewById(R.id.bt_cell_item).performClick();

        // The failure shows as a snackbar with the connection-error text.
        awaitSnackbar(menu, R.string.tv_erro_conectar);
        // The share button stays visible so the user can try again, and no device was marked as
        // connected.
        assertEquals(View.VISIBLE, row(students, 1).findViewById(R.id.bt_cell_item).getVisibility());
        assertEquals(0, student("102").device.status);
    }

    @Test
    public void linkAnsweredWhileTheListReloadsLeavesTheListShown() throws InterruptedException {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView students = openStudentApp(menu);

        row(students, 1).findViewById(R.id.bt_cell_item).performClick();
        // The link is made and its answer is on its way when the user pulls the list down to reload it.
        long end = System.currentTimeMillis() + 10_000;
        // Polls the server state without idling the main looper, so the link's answer is not yet
        // delivered to the app when the reload starts.
        while (student("102").device.status != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Gives the answer time to come back before reloadStudents is called on the fragment.
        Thread.sleep(300);
        ((StudentListFragment) menu.getSupportFragmentManager().findFragmentById(R.id.frame_container)).reloadStudents();

        // Once both the link answer and the reload have run, the list must still hold both
        // students in their order.
        Harness.await(() -> students.getAdapter().getCount() == 2);
        assertEquals("Pedro Souza", text(row(students, 1), R.id.tv_studentName));
    }

    // ---- history

    @Test
    public void historyOfTheOnlyStudent() {
        server.state().user("carlos@example.com").settings.addProperty("agreeTerms", 1);
        MenuActivity menu = Harness.loginToMenu(server, "carlos@example.com", "senha456");

        // With a single student, the history opens that student's records directly, with no choice
        // list.
        selectDrawerItem(menu, R.id.nav_historico);

        ListView records = awaitRecords(menu);
        assertEquals("Ana Souza", ((TextView) menu.findViewById(R.id.tv_studentName)).getText().toString());
        assertEquals(2, records.getAdapter().getCount());
        // Newest first; a record without a gate shows none.
        assertEquals(shortDate(2025, Calendar.MARCH, 11, 12, 10), text(row(records, 0), R.id.tv_record_date));
        assertEquals(menu.getString(R.string.history_record_guardian, "Joao Souza"), text(row(records, 0), R.id.tv_record_guardian));
        assertEquals(View.GONE, row(records, 0).findViewById(R.id.tv_record_gate).getVisibility());
        assertEquals(menu.getString(R.string.history_record_gate, "Portao A"), text(row(records, 1), R.id.tv_record_gate));
    }

    @Test
    public void historyOfTheChosenOfTwoStudents() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        selectDrawerItem(menu, R.id.nav_historico);
        // The history first asks which of the two students to show; position 1 picks the second.
        chooseStudent(menu, 1);

        ListView records = awaitRecords(menu);
        assertEquals("Pedro Souza", ((TextView) menu.findViewById(R.id.tv_studentName)).getText().toString());
        assertEquals(1, records.getAdapter().getCount());
        assertEquals(shortDate(2025, Calendar.MARCH, 10, 12, 35), text(row(records, 0), R.id.tv_record_date));
        assertEquals(menu.getString(R.string.history_record_gate, "Portao B"), text(row(records, 0), R.id.tv_record_gate));
    }

    @Test
    public void historyRefusedShowsTheErrorAndLoadsAgainOnRetry() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // Switching showNoticeRecord off on the server after login makes the server refuse the
        // history request.
        user().settings.addProperty("showNoticeRecord", 0);
        selectDrawerItem(menu, R.id.nav_historico);
        chooseStudent(menu, 0);

        awaitSnackbar(menu, R.string.tv_erro_conectar);
        // Switched back on before the retry is tapped, so the second request succeeds.
        user().settings.addProperty("showNoticeRecord", 1);
        // snackbar_action is the Material snackbar's action button, which here retries the load.
        menu.findViewById(R.id.snackbar_action).performClick();

        ListView records = awaitRecords(menu);
        assertEquals(2, records.getAdapter().getCount());
    }

    // ---- helpers

    private State.User user() {
        // The logged-in user's record on the server; changes made to it apply to later requests.
        return server.state().user("maria@example.com");
    }

    private State.Student student(String id) {
        // Read live from server state, so await conditions see each update as it lands.
        return server.state().student(id);
    }

    /** Taps the drawer item and lets the menu's delayed fragment swap run. */
    private static void selectDrawerItem(MenuActivity menu, int itemId) {
        // Runs pending delayed work first so the drawer is ready. The visibility check fails the
        // test early if the user's menu hides the item.
        idleDelayed();
        NavigationView navigationView = menu.findViewById(R.id.nav_view);
        assertTrue(navigationView.getMenu().findItem(itemId).isVisible());
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idleDelayed();
    }

    private static void idleDelayed() {
        // Moves the paused main looper's clock one second ahead and runs the posted and delayed
        // tasks due by then, which idle() alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ListView openStudentApp(MenuActivity menu) {
        selectDrawerItem(menu, R.id.nav_studentApp);
        ListView students = menu.findViewById(R.id.lv_students);
        // A count of zero means the first load has not arrived yet.
        Harness.await(() -> students.getAdapter().getCount() > 0);
        return students;
    }

    /** Picks the student of that row in the list the history asks with. */
    private static void chooseStudent(MenuActivity menu, int position) {
        // The history's choice list reuses the lv_students id and must offer both students.
        ListView choice = menu.findViewById(R.id.lv_students);
        assertEquals(2, choice.getAdapter().getCount());
        // performItemClick needs a view; a fresh row from the adapter serves, with the position
        // also passed as the id.
        choice.performItemClick(choice.getAdapter().getView(position, null, choice), position, position);
        idleDelayed();
    }

    private static ListView awaitRecords(MenuActivity menu) {
        // The records list and its adapter only exist once the fragment is in place and the
        // request has answered, so both are checked.
        Harness.await(() -> {
            ListView records = menu.findViewById(R.id.lv_records);
            return records != null && records.getAdapter() != null;
        });
        // Looked up again after the wait, because the lambda cannot hand back the view it found.
        return menu.findViewById(R.id.lv_records);
    }

    /** A fresh row as the list shows it now. */
    private static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter inflate a new view from its current data,
        // so a check never reads a stale recycled row.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String shortDate(int year, int month, int day, int hour, int minute) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day, hour, minute, 0);
        // Both the date and the time in SHORT style for the default locale.
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date.getTime());
    }

    /**
     * Clicks positive on the latest dialog, which must be an AlertDialog or the cast fails.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void awaitSnackbar(MenuActivity menu, int textId) {
        Harness.await(() -> {
            // Each poll moves the clock 300 ms on, so that an earlier snackbar can time out and
            // the awaited one can show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return Harness.snackbarShows(menu, menu.getString(textId));
        });
    }
}
