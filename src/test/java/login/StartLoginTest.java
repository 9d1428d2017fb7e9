/*
 * Covers start-up and login. Each test launches Login with a launcher intent, or with a view or
 * notification intent, through Harness. It passes the tutorial, the school choice and the driver
 * warning, then logs in with a password, an e-mailed code, a fingerprint or a deep-link token. It
 * checks which screen opens, what DataSync saved and what the server recorded. formOf bundles the
 * steps up to the login form in the order the app requires them. One school uses a password form;
 * the other hides the password field until a code has been requested.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.push.PushMessaging;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Screens.Tutorial.Controller.TutorialController;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.View.ChooseSchool;
import com.solranor.fsfbase.View.Login;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;


import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.State;
import testsupport.Harness;

/** Start and login, each from Login as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {
    private SchoolServer server;
    /**
     * The application context, used to read string resources and the values DataSync saved.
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

    private static Intent launcher() {
        // The same action and category the home screen uses, so Login takes its normal start path.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A fresh start up to the login form of the school. */
    private Login formOf(String schoolName) {
        // The order matters: the tutorial comes first on a fresh start, then the school choice,
        // then the driver warning before the form is used.
        Login login = Harness.launchLogin(launcher());
        Harness.finishTutorial(login);
        Harness.chooseSchool(login, schoolName);
        Harness.agreeDriverWarning();
        return login;
    }

    private static String text(Login login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private void type(Login login, int id, String value) {
        ((EditText) login.findViewById(id)).setText(value);
    }

    @Test
    public void startRoutesByWhatIsSaved() {
        Login login = Harness.launchLogin(launcher());
        // peek leaves the started intent queued, so finishTutorial can still act on it.
        assertEquals(TutorialController.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        Harness.finishTutorial(login);
        assertEquals(ChooseSchool.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        Harness.chooseSchool(login, "Colegio Horizonte");
        // The first school shows the password field; the code-login school hides it, as
        // chosenSchoolIsSavedAndSetsTheCodeLogin checks.
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_senha).getVisibility());

        Harness.agreeDriverWarning();
        Harness.submitLogin(login, "maria@example.com", "senha123");
        Harness.openMenu(login);

        // The next start logs in with the saved token: MenuActivity is the first screen it opens.
        Login again = Harness.launchLogin(launcher());
        Harness.openMenu(again);
        // The second start reaches the menu without a form, and the session holds the user loaded
        // with the saved token.
        assertEquals("Maria Souza", AppSession.getInstance().getUser().getUserName());
    }

    @Test
    public void tutorialPagesEndWithOk() {
        Login login = Harness.launchLogin(launcher());
        // The tutorial is built from the intent Login started, so it gets the same extras.
        TutorialController tutorial = Robolectric.buildActivity(TutorialController.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        Button back = tutorial.findViewById(R.id.bt_prev);
        Button next = tutorial.findViewById(R.id.bt_next);
        // Three pages, traced: page 0 hides back; two nexts reach page 2, whose next reads OK.
        assertEquals(View.INVISIBLE, back.getVisibility());
        next.performClick();
        next.performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(context.getString(R.string.bt_OK), next.getText().toString());
        // Going back from page 2 to page 1 turns the label back to next; then next goes to page 2,
        // and OK finishes with RESULT_OK.
        back.performClick();
        assertEquals(context.getString(R.string.tutorial_next_button), next.getText().toString());
        next.performClick();
        next.performClick();
        assertTrue(tutorial.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }

    @Test
    public void chosenSchoolIsSavedAndSetsTheCodeLogin() {
        Login login = formOf("Escola Vale Verde");
        DataSync data = new DataSync();
        // The saved server URL is the server's base URL plus the school's path, and the school
        // code is 5678.
        assertEquals(server.url() + "valeverde/", data.getValue(AppConstants.getServerUrlKey(), context));
        assertEquals("5678", data.getValue(AppConstants.getSchoolCodeKey(), context));
        assertEquals(View.GONE, login.findViewById(R.id.et_senha).getVisibility());
        assertEquals(context.getString(R.string.login_enterWithPhone), text(login, R.id.bt_EnterWithOther));
    }

    @Test
    public void passwordLoginOpensMenuAfterTheDriverWarning() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        assertNotNull(menu);
        // The driver warning is recorded as 1 once accepted.
        assertEquals("1", new DataSync().getPreference(context, "loadInfo", "driverWarning", "0"));
        assertEquals("tok-maria", new DataSync().getValue(AppConstants.getTokenKey(), context));
        assertEquals("Maria Souza", AppSession.getInstance().getUser().getUserName());
    }

    @Test
    public void wrongPasswordIsReported() {
        Login login = formOf("Colegio Horizonte");
        Harness.submitLogin(login, "maria@example.com", "errada");
        Harness.awaitSnackbar(login, context.getString(R.string.tv_user_not_logged));
        assertEquals(View.VISIBLE, login.findViewById(R.id.svDados).getVisibility());
        // A failed login leaves the saved token empty and the form visible.
        assertEquals("", new DataSync().getValue(AppConstants.getTokenKey(), context));
    }

    @Test
    public void emptyPasswordIsReportedWithoutRequest() {
        Login login = formOf("Colegio Horizonte");
        Harness.submitLogin(login, "maria@example.com", "");
        Harness.awaitSnackbar(login, context.getString(R.string.tv_fill_password));
        // An empty password is caught on the form, which stays visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.svDados).getVisibility());
    }

    /** Code login: the e-mail step asks for a code, the code e-mailed logs in. */
    private void requestEmailCode(Login login) {
        type(login, R.id.et_email, "paula@example.com");
        login.findViewById(R.id.bt_login).performClick();
        // The password label switching to the code prompt shows that the e-mail step succeeded.
        Harness.await(() -> text(login, R.id.lblPassword).equals(context.getString(R.string.login_typeEmailCode)));
    }

    @Test
    public void codeLoginWithTheCodeSent() {
        Login login = formOf("Escola Vale Verde");
        requestEmailCode(login);
        List<State.Event> codes = server.state().records("code");
        // The last code record is read, so codes sent earlier in the same test do not interfere.
        assertEquals("email", codes.get(codes.size() - 1).get("channel"));
        type(login, R.id.et_senha, codes.get(codes.size() - 1).get("code"));
        login.findViewById(R.id.bt_login).performClick();
        Harness.openMenu(login);
        assertEquals("Paula Prado", AppSession.getInstance().getUser().getUserName());
    }

    @Test
    public void forgotPasswordShowsTheSchoolsTextAndLink() {
        // A relative path, joined to the school's URL when the link is opened.
        server.state().school("1234").forgetPasswordUrl = "recuperar-senha";
        Login login = formOf("Colegio Horizonte");
        type(login, R.id.et_email, "maria@example.com");
        login.findViewById(R.id.bt_esqueceu_senha).performClick();
        // Polls until the dialog is shown with its positive button, which exists only after the
        // dialog has been built.
        Harness.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please contact the school office.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work of the click, so the browser intent has been started before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Uri.parse(server.url() + "horizonte/recuperar-senha"), opened.getData());
    }

    @Test
    public void fingerprintEnrolledAtLoginLogsInAtTheNextStart() {
        // Hardware present and one enrolled fingerprint make the app offer fingerprint enrolment
        // after login.
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);

        Login login = formOf("Colegio Horizonte");
        Harness.submitLogin(login, "maria@example.com", "senha123");
        Harness.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Authentication succeeds while the dialog is up, which stores the fingerprint token.
        fingerprints.authenticationSucceeds();
        Harness.openMenu(login);

        // The saved session token no longer works: only the fingerprint token logs in.
        server.state().user("maria@example.com").token = "tok-new";
        Login again = Harness.launchLogin(launcher());
        // On the second start the fingerprint prompt is answered again, and the menu opens with
        // the fingerprint token.
        fingerprints.authenticationSucceeds();
        Harness.openMenu(again);
    }

    @Test
    public void deepLinkOpensTheSchoolLoggedIn() {
        // The deep link's path carries the school code 1234 and the user's token.
        Login login = Harness.launchLogin(new Intent(Intent.ACTION_VIEW, Uri.parse("buscarme://sdk/1234/tok-maria")));
        Harness.finishTutorial(login);
        Harness.chooseSchool(login, "Colegio Horizonte");
        Harness.openMenu(login);
        assertEquals("Maria Souza", AppSession.getInstance().getUser().getUserName());
    }

    @Test
    public void changeSchoolFromTheForm() {
        Login login = formOf("Colegio Horizonte");
        // The change button clears the saved server URL, sending the user back to the school
        // choice.
        login.findViewById(R.id.bt_changeStudent).performClick();
        assertEquals("", new DataSync().getValue(AppConstants.getServerUrlKey(), context));
        Harness.chooseSchool(login, "Escola Vale Verde");
        assertEquals("5678", new DataSync().getValue(AppConstants.getSchoolCodeKey(), context));
        assertEquals(View.GONE, login.findViewById(R.id.et_senha).getVisibility());
    }

    @Test
    public void pushTokenIsSentAndNotificationOpensTheApp() throws Exception {
        Harness.loginToMenu(server, "maria@example.com", "senha123");
        String token = new DataSync().getValue(AppConstants.getPushTokenKey(), context);
        // Login leaves a non-empty push token saved, and the same value on the server's user
        // record.
        assertFalse(token.isEmpty());
        assertEquals(token, server.state().user("maria@example.com").gcm);

        // A data message with title, body and type 1 posts a notification.
        PushMessaging.deliver(Map.of("title", "Aviso", "body", "Reunião de pais", "tpNotificacao", "1"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's content intent is read back to find the activity it opens: Login.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Login.class.getName(), open.getComponent().getClassName());

        Harness.launchLogin(open);
        // fromNotification is private, so it is read by reflection after Login starts from the
        // notification intent.
        java.lang.reflect.Field field = AppSession.class.getDeclaredField("fromNotification");
        field.setAccessible(true);
        assertTrue((Boolean) field.get(AppSession.getInstance()));
    }
}
