package authorizations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Screens.Authorizations.AddGuardian.Controller.AddGuardianController;
import com.galraria.fsf_library.Screens.Authorizations.AddPhotoGuardian.View.AddPhotoGuardian;
import com.galraria.fsf_library.Screens.Authorizations.CropImage.View.CropImage;
import com.galraria.fsf_library.Screens.Authorizations.TemporaryAuthorization.Controller.TemporaryAuthorizationController;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.student.guardians.ui.GuardianFragment;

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

/** Authorizations and photos, each from Login as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationsTest {
    private SchoolServer server;

    @Before
    public void startServer() {
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the screens posted with a delay (fragments, animations) come up. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drawer item "Autorizações", then the student of that name when the app asks which one. */
    private static ListView openGuardians(MenuActivity menu, String studentName) {
        settle();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_autorizacoes, 0);
        settle();
        ListView students = menu.findViewById(R.id.lv_students);
        for (int i = 0; i < students.getAdapter().getCount(); i++) {
            if (students.getAdapter().getItem(i).equals(studentName)) {
                students.performItemClick(students.getAdapter().getView(i, null, students), i, i);
            }
        }
        settle();
        ListView guardians = menu.findViewById(R.id.lv_authorizations);
        Harness.await(() -> guardians.getAdapter() != null);
        return guardians;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_nome)).getText().toString();
    }

    /** From the guardian list, the add button's "add guardian" choice: the screen it opens. */
    private static AddGuardianController openAddGuardian(MenuActivity menu) {
        menu.findViewById(R.id.bt_addMenuGuardian).performClick();
        menu.findViewById(R.id.bt_addGuardian).performClick();
        return next(menu, AddGuardianController.class);
    }

    /** Builds, creates and resumes the activity the given one started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The snackbar the screen shows now, once an earlier one has gone. */
    private static String snackbar(Activity activity) {
        settle();
        return Harness.snackbarText(activity);
    }

    /** Waits for the screen to show that snackbar (after a reply of the server). */
    private static void awaitSnackbar(Activity activity, int textId) {
        Harness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return Harness.snackbarShows(activity, text(textId));
        });
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The device's side of the photo button: permissions granted, a camera app present, and the
     * user picking a photo in the gallery. Then the crop screen the app opens: turn, crop.
     */
    private static void pickAndCropPhoto(Activity activity, int photoButton) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        activity.findViewById(photoButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CropImage crop = next(activity, CropImage.class);
        crop.findViewById(R.id.rotate_button).performClick();
        crop.findViewById(R.id.crop_button).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheChosenStudentsGuardians() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        ListView guardians = openGuardians(menu, "Ana Souza");

        assertEquals(2, guardians.getAdapter().getCount());
        assertEquals("Joao Souza", rowName(guardians, 0));
        assertEquals("Rosa Lima", rowName(guardians, 1));
        // The guardian without a photo is asked for one.
        assertEquals(View.VISIBLE, row(guardians, 1).findViewById(R.id.bt_trocarFoto).getVisibility());
    }

    @Test
    public void removesAGuardian() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");

        row(guardians, 1).findViewById(R.id.bt_trash).performClick();
        confirmDialog();

        Harness.await(() -> guardians.getAdapter().getCount() == 1);
        assertEquals("Joao Souza", rowName(guardians, 0));
        assertEquals(text(R.string.tv_guardian_removed), snackbar(menu));
        assertFalse(server.state().guardian("602") != null && server.state().guardian("602").students.contains("101"));
    }

    @Test
    public void aRefreshWhileARemovalRunsTakesOutTheRemovedGuardian() throws InterruptedException {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");

        row(guardians, 1).findViewById(R.id.bt_trash).performClick();
        confirmDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The server has removed Rosa; the user pulls the list down before its answer shows.
        long end = System.currentTimeMillis() + 10_000;
        while (server.state().guardiansOf("101").size() == 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GuardianFragment) {
                ((GuardianFragment) fragment).onRefresh();
            }
        }

        awaitSnackbar(menu, R.string.tv_guardian_removed);
        assertEquals(1, guardians.getAdapter().getCount());
        assertEquals("Joao Souza", rowName(guardians, 0));
    }

    @Test
    public void removalsRunOneAtATimeAndTheSchoolsGuardianStays() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");

        // The first row is asked about; the second can't be removed meanwhile.
        View first = row(guardians, 0);
        first.findViewById(R.id.bt_trash).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.bt_trash).getVisibility());
        View second = row(guardians, 1);
        second.findViewById(R.id.bt_trash).performClick();
        assertEquals(View.VISIBLE, second.findViewById(R.id.bt_trash).getVisibility());
        assertEquals(text(R.string.tv_error_oneGuardianEach), snackbar(menu));

        // The school registered the first one: the server refuses (-6).
        confirmDialog();
        awaitSnackbar(menu, R.string.tv_cant_remove_guardian);
        assertEquals(View.VISIBLE, first.findViewById(R.id.bt_trash).getVisibility());
        assertEquals(2, server.state().guardiansOf("101").size());
    }

    @Test
    public void addsAGuardianWithAPickedAndCroppedPhoto() throws IOException {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");
        AddGuardianController add = openAddGuardian(menu);

        pickAndCropPhoto(add, R.id.bt_camera);
        Harness.await(() -> add.findViewById(R.id.iv_guardian_photo).getVisibility() == View.VISIBLE);
        type(add, R.id.et_nome, "Beatriz Souza");
        type(add, R.id.et_cpf, "52998224725");
        type(add, R.id.et_email, "bia@example.com");
        add.findViewById(R.id.bt_ok).performClick();

        Harness.await(add::isFinishing);
        State.Guardian added = server.state().guardianByDocument("52998224725");
        assertEquals("Beatriz Souza", added.name);
        assertEquals(2, added.statusPhoto);
        assertNotNull(server.state().file(added.photo.substring(added.photo.lastIndexOf('/') + 1)));
        // The list reloads on the app's UPDATE_GUARDIANS broadcast.
        Harness.await(() -> guardians.getAdapter().getCount() == 3);
    }

    @Test
    public void addGuardianChecksNameDocumentAndEmailFirst() {
        server.state().user("maria@example.com").settings.addProperty("validateCPFMask", 1);
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        openGuardians(menu, "Ana Souza");
        AddGuardianController add = openAddGuardian(menu);
        View ok = add.findViewById(R.id.bt_ok);

        ok.performClick();
        assertEquals(text(R.string.tv_fill_name), snackbar(add));

        type(add, R.id.et_nome, "Beatriz Souza");
        type(add, R.id.et_cpf, "529.982.247-26");
        ok.performClick();
        assertEquals(text(R.string.tv_fill_cpf).replace(":document_name", "CPF"), snackbar(add));

        type(add, R.id.et_cpf, "529.982.247-25");
        type(add, R.id.et_email, "bia@example");
        ok.performClick();
        awaitSnackbar(add, R.string.tv_fill_email);

        settle();
        assertEquals(2, server.state().guardiansOf("101").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void addGuardianShowsTheServersRefusal() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        openGuardians(menu, "Ana Souza");
        AddGuardianController add = openAddGuardian(menu);

        // Joao is already a guardian of Ana (-3).
        type(add, R.id.et_nome, "Joao Souza");
        type(add, R.id.et_cpf, "98765432100");
        type(add, R.id.et_email, "joao@example.com");
        add.findViewById(R.id.bt_ok).performClick();

        awaitSnackbar(add, R.string.tv_guardian_already_student);
        assertTrue(add.findViewById(R.id.et_nome).isEnabled());
        assertFalse(add.isFinishing());
    }

    @Test
    public void sendsATemporaryAuthorization() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        openGuardians(menu, "Ana Souza");
        menu.findViewById(R.id.bt_addMenuGuardian).performClick();
        menu.findViewById(R.id.bt_addTemporaryGuardian).performClick();
        TemporaryAuthorizationController temporary = next(menu, TemporaryAuthorizationController.class);

        EditText note = temporary.findViewById(R.id.txt_textoSaida);
        assertTrue(note.getText().toString().contains("Ana Souza"));
        note.append("Tio Beto, de carro prata.");
        temporary.findViewById(R.id.bt_ok).performClick();

        Harness.await(temporary::isFinishing);
        List<State.Event> sent = server.state().records("temporaryAuthorization");
        assertEquals(1, sent.size());
        assertEquals("101", sent.get(0).get("studentID"));
        assertEquals("Maria Souza", sent.get(0).get("title"));
        assertTrue(sent.get(0).get("text").contains("Maria Souza"));
        assertTrue(sent.get(0).get("text").endsWith("Tio Beto, de carro prata."));
    }

    @Test
    public void sendsTheOwnPhotoFromAGuardianRow() throws IOException {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");
        row(guardians, 1).findViewById(R.id.bt_trocarFoto).performClick();
        AddPhotoGuardian photo = next(menu, AddPhotoGuardian.class);

        pickAndCropPhoto(photo, R.id.bt_camera);
        Harness.await(() -> photo.findViewById(R.id.photoGuardian).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.bt_ok).performClick();

        Harness.await(() -> server.state().user("maria@example.com").statusPhoto == 2);
        awaitSnackbar(photo, R.string.tv_photoGuardian_send_success);
        assertFalse(server.state().user("maria@example.com").photo.isEmpty());
    }

    @Test
    public void ownPhotoIsRefusedWhileAnotherAwaitsApproval() throws IOException {
        server.state().user("maria@example.com").statusPhoto = 2;
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        ListView guardians = openGuardians(menu, "Ana Souza");
        row(guardians, 1).findViewById(R.id.bt_trocarFoto).performClick();
        AddPhotoGuardian photo = next(menu, AddPhotoGuardian.class);

        pickAndCropPhoto(photo, R.id.bt_camera);
        Harness.await(() -> photo.findViewById(R.id.photoGuardian).getVisibility() == View.VISIBLE);
        photo.findViewById(R.id.bt_ok).performClick();

        awaitSnackbar(photo, R.string.tv_photoGuardian_waiting_authorization);
        assertTrue(server.state().user("maria@example.com").photo.isEmpty());
    }
}
