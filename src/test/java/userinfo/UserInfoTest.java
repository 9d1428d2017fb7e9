/*
 * Exercises the user info screen reached from the drawer and the vehicle chooser reached from the
 * lane. Each test logs in through Harness.loginToMenu against a fresh school server. Tests type
 * into fields and tap buttons, then wait with Harness.await or awaitSnackbar while requests
 * travel. They then check the user's State record, the app's AppSession and rows rebuilt from the
 * adapters. Screens the app starts for a result are built by hand from the captured intent, and
 * their result is handed back with receiveResult, because Robolectric does not run that round trip
 * on its own.
 */
package userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller.MainUserInfoActivity;
import com.galraria.fsf_library.Screens.UserInfo.Vehicles.AddVehicle.Controller.AddVehicleController;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.util.AppSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/** User info (phone, password, the e-mail to the DPO) and vehicles, from Login as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private SchoolServer server;
    /**
     * The seeded user every test logs in as; this record is read after each action to see what the
     * server saved.
     */
    private State.User maria;

    @Before
    public void startServer() {
        server = Harness.startServer();
        maria = server.state().user("maria@example.com");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Moves the main looper's clock 300 ms ahead, so delayed drawer and fragment work can run.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Logs in as Maria and opens the user info screen from the drawer. */
    private MenuActivity openUserInfo() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // Lets the menu finish its delayed setup before the drawer item is tapped.
        settle();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_changePassword, 0);
        settle();
        // The phone field exists only once the user info fragment is in place, so finding it marks
        // the screen as loaded.
        Harness.await(() -> menu.findViewById(R.id.txt_driverPhone) != null);
        return menu;
    }

    /** The user info screen's vehicles tab, its first load done. */
    private ListView openVehicles(MenuActivity menu) {
        // Switches to the vehicles tab; the list gets its adapter only when the first load
        // answers.
        menu.findViewById(R.id.btnVehicles).performClick();
        ListView list = menu.findViewById(R.id.lv_vehicles);
        Harness.await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * setText fires any text watchers on the field, as typing would, so formatting the screen
     * attaches still runs.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tapRow(ListView list, int position, int buttonId) {
        // The row is never attached to the list, so the click only works through listeners the
        // adapter set in getView.
        list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
    }

    private static String rowTitle(ListView list, int position) {
        // tv_titulo holds the row title: the plate in brackets, then the model.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_titulo)).getText().toString();
    }

    /** The add/edit screen the vehicles list started, created and shown. */
    private static AddVehicleController openStarted(ShadowActivity.IntentForResult started) {
        // Fails early if the started intent targets a different screen.
        assertEquals(AddVehicleController.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddVehicleController.class, started.intent).setup().get();
    }

    /**
     * Linear scan by id; returns null when the vehicle is gone, for example after a removal.
     */
    private static State.Vehicle vehicle(State.User user, int id) {
        for (State.Vehicle vehicle : user.vehicles) {
            if (vehicle.id == id) return vehicle;
        }
        return null;
    }

    // ---- phone, password and the e-mail to the DPO

    @Test
    public void changePhoneSavesItOnTheServerAndInTheSession() {
        MenuActivity menu = openUserInfo();

        // Eleven digits are typed raw, and both the server and the session end up with the
        // formatted (19) 91234-5678: area code in parentheses, then five digits, a dash and four
        // digits.
        type(menu, R.id.txt_driverPhone, "19912345678");
        menu.findViewById(R.id.bt_ok).performClick();

        // The success snackbar uses the password-changed text even though only the phone changed.
        Harness.awaitSnackbar(menu, menu.getString(R.string.msg_passwordChanged));
        assertEquals("(19) 91234-5678", maria.phone);
        assertEquals("(19) 91234-5678", AppSession.getInstance().getUser().getUserPhone());
        // The password fields were left empty, and the stored password stays as it was.
        assertEquals("senha123", maria.password);

        // The DPO button starts a chooser wrapping a SENDTO mailto intent; its data carries the
        // user's id.
        menu.findViewById(R.id.btnAskDPO).performClick();
        Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertTrue(mail.getDataString().contains("UserID: 1"));
    }

    @Test
    public void changePasswordSendsTheNewOneAndClearsTheFields() {
        MenuActivity menu = openUserInfo();

        type(menu, R.id.et_previousPassword, "senha123");
        type(menu, R.id.et_newPassword, "nova1234");
        type(menu, R.id.et_newPasswordConfirm, "nova1234");
        menu.findViewById(R.id.bt_ok).performClick();

        Harness.awaitSnackbar(menu, menu.getString(R.string.msg_passwordChanged));
        // The server holds the new password, and the form's new-password field has been emptied.
        assertEquals("nova1234", maria.password);
        assertEquals("", ((EditText) menu.findViewById(R.id.et_newPassword)).getText().toString());
    }

    @Test
    public void wrongCurrentPasswordIsToldAndNothingChanges() {
        MenuActivity menu = openUserInfo();

        type(menu, R.id.et_previousPassword, "errada12");
        type(menu, R.id.et_newPassword, "nova1234");
        type(menu, R.id.et_newPasswordConfirm, "nova1234");
        menu.findViewById(R.id.bt_ok).performClick();

        // A wrong current password gets its own snackbar, and the stored password is unchanged.
        Harness.awaitSnackbar(menu, menu.getString(R.string.msg_currentPasswordWrong));
        assertEquals("senha123", maria.password);
    }

    @Test
    public void newPasswordShorterThanSixIsRefusedBeforeSending() {
        MenuActivity menu = openUserInfo();

        type(menu, R.id.et_previousPassword, "senha123");
        type(menu, R.id.et_newPassword, "abc");
        type(menu, R.id.et_newPasswordConfirm, "abc");
        menu.findViewById(R.id.bt_ok).performClick();
        // Runs the click's posted work before waiting for the message.
        shadowOf(Looper.getMainLooper()).idle();

        Harness.awaitSnackbar(menu, menu.getString(R.string.msg_password6characters));
        // A three-character password is refused with the six-character message, and focus goes
        // back to the new-password field.
        assertTrue(menu.findViewById(R.id.et_newPassword).hasFocus());
        assertEquals("senha123", maria.password);
    }

    @Test
    public void confirmationDifferentFromNewPasswordIsRefused() {
        MenuActivity menu = openUserInfo();

        type(menu, R.id.et_previousPassword, "senha123");
        type(menu, R.id.et_newPassword, "nova1234");
        type(menu, R.id.et_newPasswordConfirm, "nova9999");
        menu.findViewById(R.id.bt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A confirmation that differs from the new password is refused with its own message, and
        // nothing is saved.
        Harness.awaitSnackbar(menu, menu.getString(R.string.msg_passwordConfirmNotEqual));
        assertEquals("senha123", maria.password);
    }

    // ---- vehicles

    @Test
    public void vehiclesTabListsTheUsersVehicles() {
        MenuActivity menu = openUserInfo();

        ListView list = openVehicles(menu);

        // Two seeded vehicles are listed. The select button is hidden here, unlike in the chooser
        // that the lane opens.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("[ABC1D23] Gol", rowTitle(list, 0));
        assertEquals("[XYZ9K87] Onix", rowTitle(list, 1));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btnSelect).getVisibility());
    }

    @Test
    public void laneChooserSetsTheDefaultAndTheLaneShowsIt() {
        // Starts from the lane instead: btnChangeVehicle opens MainUserInfoActivity for a result,
        // to act as a chooser.
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        settle();
        Harness.await(() -> menu.findViewById(R.id.btnChangeVehicle) != null);
        menu.findViewById(R.id.btnChangeVehicle).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MainUserInfoActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the captured intent, so the list shows its select buttons.
        MainUserInfoActivity chooser = Robolectric.buildActivity(MainUserInfoActivity.class, started.intent).setup().get();
        ListView list = chooser.findViewById(R.id.lv_vehicles);
        Harness.await(() -> list.getAdapter() != null);
        // Selecting the second vehicle, id 12, makes it the default on the server and in the
        // session.
        tapRow(list, 1, R.id.btnSelect);

        Harness.await(chooser::isFinishing);
        // The chooser finishes with result code 2 and puts the picked vehicle under bundleInfo,
        // key vehicleSelected.
        assertEquals(2, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        VehiclesBeans chosen = result.getBundleExtra("bundleInfo").getParcelable("vehicleSelected");
        assertEquals(12, chosen.getId());
        // Only one vehicle is the default: id 12 gains the flag and id 11 loses it.
        assertEquals(1, vehicle(maria, 12).is_default);
        assertEquals(0, vehicle(maria, 11).is_default);
        assertEquals(12, AppSession.getInstance().getUser().getVehiclesParent().getId());

        // Handing the result back to the menu updates the lane's vehicle text to the chosen one.
        shadowOf(menu).receiveResult(started.intent, 2, result);
        assertEquals("[XYZ9K87] Onix", ((TextView) menu.findViewById(R.id.txtVehicle)).getText().toString());
    }

    @Test
    public void removeAsksFirstThenTheListReloads() {
        MenuActivity menu = openUserInfo();
        ListView list = openVehicles(menu);

        // Trash asks first; only the dialog's positive button sends the removal.
        tapRow(list, 1, R.id.btnTrash);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the removal the list reloads with one row, and the server no longer has vehicle
        // 12.
        Harness.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, maria.vehicles.size());
        assertNull(vehicle(maria, 12));
    }

    @Test
    public void addVehicleWithMaskedPlateAndColourThenTheListReloads() {
        MenuActivity menu = openUserInfo();
        ListView list = openVehicles(menu);

        menu.findViewById(R.id.bt_addVehicles).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        AddVehicleController add = openStarted(started);
        type(add, R.id.et_model, "Kwid");
        // The plate is typed without a dash and saved as QWE-1R23, with the dash after the first
        // three characters.
        type(add, R.id.et_plate, "QWE1R23");
        GridView colors = add.findViewById(R.id.gridColors);
        // In both vehicle tests the grid position is the colour id minus one: position 3 saves
        // colour 4, and colour 3 shows selected at position 2.
        colors.performItemClick(colors.getAdapter().getView(3, null, colors), 3, 3);
        add.findViewById(R.id.bt_ok).performClick();

        Harness.await(add::isFinishing);
        assertEquals(2, shadowOf(add).getResultCode());
        // The new vehicle is appended third, and it is not made the default.
        State.Vehicle added = maria.vehicles.get(2);
        assertEquals("Kwid", added.model);
        assertEquals("QWE-1R23", added.plate);
        assertEquals(4, added.color_id);
        assertEquals(0, added.is_default);

        // The menu gets the add screen's result by hand, and the list reloads to three rows.
        shadowOf(menu).receiveResult(started.intent, 2, null);
        Harness.await(() -> list.getAdapter().getCount() == 3);
    }

    @Test
    public void editKeepsColourAndDefault() {
        MenuActivity menu = openUserInfo();
        ListView list = openVehicles(menu);

        tapRow(list, 0, R.id.btnEdit);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        AddVehicleController edit = openStarted(started);
        // The edit screen opens filled in with the vehicle's values.
        assertEquals("Gol", ((EditText) edit.findViewById(R.id.et_model)).getText().toString());
        GridView colors = edit.findViewById(R.id.gridColors);
        assertTrue(colors.getAdapter().getView(2, null, colors).isSelected());
        type(edit, R.id.et_model, "Gol G5");
        edit.findViewById(R.id.bt_ok).performClick();

        Harness.await(edit::isFinishing);
        State.Vehicle gol = vehicle(maria, 11);
        assertEquals("Gol G5", gol.model);
        assertEquals(3, gol.color_id);
        // Only the model was changed; the colour and the default flag are sent back unchanged.
        assertEquals(1, gol.is_default);

        shadowOf(menu).receiveResult(started.intent, 2, null);
        // The seeded plate had no dash, but after the edit the title shows ABC-1D23, so saving an
        // edit also stores the plate in its formatted form.
        Harness.await(() -> "[ABC-1D23] Gol G5".equals(rowTitle(list, 0)));
    }
}
