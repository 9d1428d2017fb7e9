/*
 * Opens each menu section the way a parent would. The login helper turns off the lane and turns on
 * the bus, so the bus screen is the first screen and the sections are reached from the drawer.
 * Agenda, notices and bus share one section layout: a progress bar, a message with a retry button,
 * and a list of rows. The await helpers poll that layout for a given fragment type until a row
 * count, a visible message or a visible view appears. Connection errors come from stopping the
 * server and later restarting it on the same port before retrying. Refusals come from switching a
 * user setting off after login. ZXing encodes the QR codes fed in as camera pictures and decodes
 * the generated image.
 */
package sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.QrcodeReader.Controller.QrCodeReaderFragment;
import com.solranor.fsfbase.qrcode.generator.QrCodeGeneratorFragment;
import com.solranor.fsfbase.sections.AgendaFragment;
import com.solranor.fsfbase.sections.NoticesFragment;
import com.solranor.fsfbase.beans.SchoolBus.GetTravelsJson;
import com.solranor.fsfbase.transport.bus.screen.BusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/**
 * The menu sections as a parent opens them: logged in from Login to the menu,
 * then the drawer item (or the bus screen as the first screen), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    /**
     * Reassigned when a test restarts the server on the same port, so stopServer stops whichever
     * instance is current.
     */
    private SchoolServer server;

    @Before
    public void startServer() {
        // A new server per test, so records and settings changed by one test start over in the
        // next.
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void agendaListsTheEventsOfThisMonth() {
        State.ScheduleEvent event = new State.ScheduleEvent();
        // Dated the 15th of the current month in the server's date format, so the event falls in
        // this month whatever day the test runs.
        event.date = new SimpleDateFormat("yyyy-MM-").format(Calendar.getInstance().getTime()) + "15";
        event.title = "Festa junina";
        event.description = "Quadra coberta";
        school().schedule.add(event);

        MenuActivity menu = openSection(R.id.nav_agenda);
        View screen = awaitRows(menu, AgendaFragment.class, 1);

        // A row's title joins the event date and title with " - ", and its text is the
        // description.
        assertEquals(event.date + " - Festa junina", rowText(screen, 0, R.id.tv_section_item_title));
        assertEquals("Quadra coberta", rowText(screen, 0, R.id.tv_section_item_text));
    }

    @Test
    public void agendaShowsTheConnectionErrorAndLoadsAgainOnRetry() {
        MenuActivity menu = login();
        // The port is kept so the restarted server comes back where the app still points.
        int port = server.port();
        server.stop();
        // The request fails against the stopped server and the section shows tv_erro_conectar.
        selectDrawerItem(menu, R.id.nav_agenda);
        View screen = awaitMessage(menu, AgendaFragment.class);
        assertEquals(menu.getString(R.string.tv_erro_conectar), text(screen, R.id.tv_section_message));

        // After the restart the retry loads again. With no events seeded, the list is empty and
        // the message changes to sections_schedule_empty.
        server = SchoolServer.start(port);
        screen.findViewById(R.id.bt_section_tryAgain).performClick();
        Harness.await(() -> screen.findViewById(R.id.pb_section).getVisibility() == View.GONE);
        assertEquals(menu.getString(R.string.sections_schedule_empty), text(screen, R.id.tv_section_message));
    }

    @Test
    public void noticesListTheSchoolBulletins() {
        MenuActivity menu = openSection(R.id.nav_noticias);
        View screen = awaitRows(menu, NoticesFragment.class, 2);

        // Two seeded bulletins: the first row's title is date and title, and the second row's text
        // is its body.
        assertEquals("2025-03-03 - Volta as aulas", rowText(screen, 0, R.id.tv_section_item_title));
        assertEquals("Campanha de vacinacao na escola dia 12.", rowText(screen, 1, R.id.tv_section_item_text));
    }

    @Test
    public void noticesRefusedByTheSchoolShowTheConnectionError() {
        MenuActivity menu = login();
        // Turning allowBulletin off after login makes the server refuse the request. The screen
        // shows this as the same connection error, with the retry button visible.
        user().settings.addProperty("allowBulletin", 0);
        selectDrawerItem(menu, R.id.nav_noticias);

        View screen = awaitMessage(menu, NoticesFragment.class);
        assertEquals(menu.getString(R.string.tv_erro_conectar), text(screen, R.id.tv_section_message));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_section_tryAgain).getVisibility());
    }

    @Test
    public void busIsTheFirstScreenWithoutLaneAndListsTheTravels() {
        MenuActivity menu = login();

        // No item is tapped: after login the bus screen is already the first screen and lists the
        // two seeded travels.
        View screen = awaitRows(menu, BusFragment.class, 2);
        // The boarding time is set in the server's time zone and formatted in the device's default
        // zone, so the expected text matches wherever the test runs.
        SimpleDateFormat local = new SimpleDateFormat("dd/MM HH:mm");
        Calendar boarded = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"));
        boarded.set(2025, Calendar.MARCH, 10, 7, 5, 0);
        assertEquals("Ana Souza", rowText(screen, 0, R.id.tv_section_item_title));
        // A boarded travel shows its status, " - " and the local time; a travel waiting to board
        // shows its status only.
        assertEquals(menu.getString(R.string.schoolbus_travelStatus_onBoard) + " - " + local.format(boarded.getTime()), rowText(screen, 0, R.id.tv_section_item_text));
        assertEquals(menu.getString(R.string.schoolbus_travelStatus_waitingBoarding), rowText(screen, 1, R.id.tv_section_item_text));
    }

    @Test
    public void busFromTheDrawerTellsWhenThereIsNoTravel() {
        // With no travels, the bus screen shows a message starting with schoolbus_no_travel1 and
        // hides the retry button, since nothing failed.
        school().travels.clear();
        MenuActivity menu = openSection(R.id.nav_schoolBus);

        View screen = awaitMessage(menu, BusFragment.class);
        assertTrue(text(screen, R.id.tv_section_message).startsWith(menu.getString(R.string.schoolbus_no_travel1)));
        assertEquals(View.GONE, screen.findViewById(R.id.bt_section_tryAgain).getVisibility());
    }

    @Test
    public void busRefusedByTheSchoolShowsTheConnectionError() {
        MenuActivity menu = login();
        // Turning schoolBus off after login makes the server refuse the travels request, which
        // shows as the connection error.
        user().settings.addProperty("schoolBus", 0);
        selectDrawerItem(menu, R.id.nav_schoolBus);

        View screen = awaitMessage(menu, BusFragment.class);
        assertEquals(menu.getString(R.string.tv_erro_conectar), text(screen, R.id.tv_section_message));
    }

    @Test
    public void busTravelsAnswerCanBeSerialized() throws Exception {
        String answer = "{\"infoReturn\":{\"returnID\":1,\"returnDescr\":\"OK\"},\"info\":{\"travels\":[{\"studentName\":\"Ana Souza\",\"status\":1,"
                + "\"date\":{\"date\":\"2025-03-10 07:05:00\",\"timezone_type\":\"3\",\"timezone\":\"America/Sao_Paulo\"}}]}}";
        // The answer carries a nested date object and is parsed with the PostProcessingEnabler
        // factory.
        GetTravelsJson travels = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create().fromJson(answer, GetTravelsJson.class);

        // writeObject throws NotSerializableException if any object reached from the parsed answer
        // is not serializable, which fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(travels);
    }

    @Test
    public void qrCodeGeneratorShowsTheUsersCode() {
        MenuActivity menu = openSection(R.id.nav_qrCodeGenerator);
        ImageView image = awaitView(menu, QrCodeGeneratorFragment.class, R.id.iv_qrCodeGenerator);

        // The generated image is decoded back with ZXing and compared to the code the server holds
        // for the user.
        assertEquals("1234-501", decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void qrCodeGeneratorShowsTheErrorAndTriesAgain() {
        MenuActivity menu = login();
        int port = server.port();
        server.stop();
        selectDrawerItem(menu, R.id.nav_qrCodeGenerator);
        View error = awaitView(menu, QrCodeGeneratorFragment.class, R.id.tv_qrCodeGenerator_error);
        // The error text and the retry button share a parent, so the parent serves as the screen
        // for later lookups.
        View screen = (View) error.getParent();
        assertEquals(menu.getString(R.string.qrCodeGenerator_connection_error), ((TextView) error).getText().toString());

        server = SchoolServer.start(port);
        screen.findViewById(R.id.bt_qrCodeGenerator_tryAgain).performClick();
        // After the retry the code image becomes visible and the error text is hidden.
        Harness.await(() -> screen.findViewById(R.id.iv_qrCodeGenerator).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void qrCodeReaderSendsTheCodeOfThePicture() {
        MenuActivity menu = openSection(R.id.nav_qrCodeReader);
        // A picture encoding a code the server accepts; the server then holds one qrCodeRead
        // record with that code.
        TextView result = takePicture(menu, encode("HORIZONTE-PORTARIA"));

        assertEquals(menu.getString(R.string.qrCodeReader_connection_success), result.getText().toString());
        assertEquals("HORIZONTE-PORTARIA", server.state().records("qrCodeRead").get(0).get("qrCode"));
    }

    @Test
    public void qrCodeReaderTellsWhenThePictureHasNoCode() {
        MenuActivity menu = openSection(R.id.nav_qrCodeReader);
        // An all-white picture holds no code, so the app shows its read error and sends nothing to
        // the server.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        TextView result = takePicture(menu, blank);

        assertEquals(menu.getString(R.string.qrCodeReader_error_read), result.getText().toString());
        assertTrue(server.state().records("qrCodeRead").isEmpty());
    }

    @Test
    public void qrCodeReaderShowsTheErrorWhenTheSchoolRefusesTheCode() {
        MenuActivity menu = openSection(R.id.nav_qrCodeReader);
        // A code the server rejects yields the connection error text, not the read error.
        TextView result = takePicture(menu, encode("OUTRA-ESCOLA"));

        assertEquals(menu.getString(R.string.qrCodeReader_connection_error), result.getText().toString());
    }

    // ---- helpers

    private State.School school() {
        return server.state().school("1234");
    }

    private State.User user() {
        return server.state().user("maria@example.com");
    }

    /**
     * Logs Maria in. Her school is set to have no lane and a school bus, so the menu opens on the
     * bus screen and the sections are reached without the lane's map.
     */
    private MenuActivity login() {
        user().settings.addProperty("show_on_the_way", 0);
        user().settings.addProperty("schoolBus", 1);
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        // The first screen also arrives through the menu's delayed swap.
        idleDelayed();
        // The bus screen's own load ends before a test changes the server.
        Harness.await(() -> screen(menu, BusFragment.class) != null
                && screen(menu, BusFragment.class).findViewById(R.id.pb_section).getVisibility() == View.GONE);
        return menu;
    }

    private MenuActivity openSection(int itemId) {
        MenuActivity menu = login();
        selectDrawerItem(menu, itemId);
        return menu;
    }

    /** Taps the drawer item and lets the menu's delayed fragment swap run. */
    private static void selectDrawerItem(MenuActivity menu, int itemId) {
        NavigationView navigationView = menu.findViewById(R.id.nav_view);
        // Fails at once if the current settings hide the item, since a user could not tap it.
        assertTrue(navigationView.getMenu().findItem(itemId).isVisible());
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idleDelayed();
    }

    /** MenuActivity swaps its content fragment 300 ms after the request. */
    private static void idleDelayed() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static View screen(MenuActivity menu, Class<? extends Fragment> type) {
        Fragment current = menu.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Null unless the frame holds a fragment of the given type, so an await keeps polling
        // while an earlier screen is still shown.
        return type.isInstance(current) ? current.getView() : null;
    }

    private static View awaitRows(MenuActivity menu, Class<? extends Fragment> type, int rows) {
        // Each child of ll_section_items is one row, and the wait ends only at the exact count.
        Harness.await(() -> screen(menu, type) != null && ((ViewGroup) screen(menu, type).findViewById(R.id.ll_section_items)).getChildCount() == rows);
        return screen(menu, type);
    }

    private static View awaitMessage(MenuActivity menu, Class<? extends Fragment> type) {
        Harness.await(() -> screen(menu, type) != null && screen(menu, type).findViewById(R.id.tv_section_message).getVisibility() == View.VISIBLE);
        return screen(menu, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T awaitView(MenuActivity menu, Class<? extends Fragment> type, int id) {
        // Waits for both the given fragment type and the view's visibility, so a view of the same
        // id on an earlier screen is not taken.
        Harness.await(() -> screen(menu, type) != null && screen(menu, type).findViewById(id).getVisibility() == View.VISIBLE);
        return (T) screen(menu, type).findViewById(id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String rowText(View screen, int row, int id) {
        // Rows are read by position among the list's children, then the TextView with the given id
        // inside that row.
        return text(((ViewGroup) screen.findViewById(R.id.ll_section_items)).getChildAt(row), id);
    }

    /** Taps the camera button and returns the picture as the device's camera would. */
    private static TextView takePicture(MenuActivity menu, Bitmap picture) {
        View screen = screen(menu, QrCodeReaderFragment.class);
        screen.findViewById(R.id.bt_qrCodeReader_camera).performClick();

        // The camera button starts an ACTION_IMAGE_CAPTURE activity for result. The shadow hands
        // back RESULT_OK with the bitmap under the "data" extra.
        ShadowActivity.IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(menu).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));

        TextView result = screen.findViewById(R.id.tv_qrCodeReader_result);
        // Done once the result text is visible and the progress bar hidden, which waits out any
        // request to the server.
        Harness.await(() -> result.getVisibility() == View.VISIBLE && screen.findViewById(R.id.pb_qrCodeReader).getVisibility() == View.GONE);
        return result;
    }

    private static Bitmap encode(String text) {
        try {
            // The 200 by 200 bit matrix is copied pixel by pixel into a bitmap, black where a
            // module is set and white elsewhere.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 200; y++)
                for (int x = 0; x < 200; x++)
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            return bitmap;
        } catch (Exception e) {
            // Encoder exceptions become AssertionError, so callers need no checked exception
            // handling.
            throw new AssertionError(e);
        }
    }

    private static String decode(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are copied with a stride equal to the width, one row after another, as
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A failed decode becomes an AssertionError and fails the calling test.
            throw new AssertionError(e);
        }
    }
}
