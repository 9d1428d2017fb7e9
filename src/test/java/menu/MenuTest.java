package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.galraria.buscarme.R;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import schoolserver.SchoolServer;
import testsupport.Harness;

/** The main menu (jobs J10, J11, J12, J14, J15), each from Login as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private SchoolServer server;

    @Before
    public void startServer() {
        server = Harness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static boolean shown(MenuActivity menu, int itemId) {
        Menu items = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        return items.findItem(itemId).isVisible();
    }

    @Test
    public void drawerShowsWhatTheSettingsAllow() {
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");

        for (int id : new int[] {R.id.nav_baia, R.id.nav_agenda, R.id.nav_noticias, R.id.nav_autorizacoes,
                R.id.nav_studentApp, R.id.nav_historico, R.id.nav_qrCodeReader, R.id.nav_qrCodeGenerator,
                R.id.nav_changePassword, R.id.nav_configuracoes, R.id.nav_logout}) {
            assertTrue(menu.getResources().getResourceEntryName(id), shown(menu, id));
        }
        for (int id : new int[] {R.id.nav_colegio, R.id.nav_contatos, R.id.nav_schoolBus}) {
            assertFalse(menu.getResources().getResourceEntryName(id), shown(menu, id));
        }
    }
}
