/*
 * Checks that a Gson instance built with PostProcessingEnabler both fills the call-student bean
 * from JSON and runs its post-processing. That step writes a locale-dependent form of the call
 * time into the AppSession singleton. The test sets a Spanish default locale and restores the
 * original afterwards.
 */
package core;

import static org.junit.Assert.assertEquals;

import com.galraria.fsf_library.Beans.Gson.GetCallStudentJson;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.google.gson.GsonBuilder;
import com.solranor.fsfbase.util.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PostProcessingTest {

    /**
     * Captured when the test instance is built, before the test changes the default locale.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void callTimeIsPostProcessedIntoTheSessionAfterParsing() {
        Locale.setDefault(new Locale("es", "ES"));
        String body = "{\"info\":{\"infoTimeCall\":\"14:30\"},"
                + "\"infoReturn\":{\"returnID\":0,\"returnDescr\":\"ok\"},"
                + "\"infoStudentCall\":[{\"studentID\":\"101\",\"callCode\":\"A101\"}]}";

        GetCallStudentJson json = new GsonBuilder()
                .registerTypeAdapterFactory(new PostProcessingEnabler())
                .create()
                .fromJson(body, GetCallStudentJson.class);

        assertEquals("14:30", json.getInfo().getInfoTimeCall());
        assertEquals("A101", json.getInfoStudentCall().get(0).getCallCode());
        // Spanish devices get the 12-hour form, saved in the session as the call time.
        assertEquals("02:30", AppSession.getInstance().getCallTime().substring(0, 5));
    }
}
