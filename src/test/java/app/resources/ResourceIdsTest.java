package app.resources;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galraria.buscarme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idHoldersKeepTheirValuesInTheLinkedResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(R.id.snackbar_text, ViewIds.snackbar_text);
        assertEquals(R.string.ConnectionError, StringResources.ConnectionError);
        assertEquals(R.raw.call_success, StringIds.call_success);
        assertEquals("ConnectionError", context.getResources().getResourceEntryName(StringResources.ConnectionError));
        assertEquals("foto", context.getResources().getResourceEntryName(DrawableRes.foto));
    }
}
