package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import com.galraria.buscarme.R;
import com.google.android.material.navigation.NavigationView;
import com.solranor.fsfbase.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import schoolserver.SchoolServer;
import testsupport.Harness;

/**
 * The README's start command (not part of the test run): starts the school-server stand-in,
 * launches the app from Login as a user does, logs in as a seed user and opens each drawer item
 * that the user's settings show, writing a PNG of each screen to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        SchoolServer server = Harness.startServer();
        screens.mkdirs();
        MenuActivity menu = Harness.loginToMenu(server, "maria@example.com", "senha123");
        settle();
        write(menu, "menu");
        NavigationView navigation = menu.findViewById(R.id.nav_view);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            if (!item.isVisible() || item.getItemId() == R.id.nav_logout) {
                continue;
            }
            menu.onNavigationItemSelected(item);
            settle();
            write(menu, menu.getResources().getResourceEntryName(item.getItemId()));
        }
        server.stop();
    }

    /** Lets the screen's delayed work and its requests to the stand-in finish. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Harness.await(() -> true);
        }
    }

    private void write(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
