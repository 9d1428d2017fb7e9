package app.banner;

import android.content.Context;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Utils.Others.HttpRequest;

import java.util.ArrayList;

/**
 * A package-private utility class responsible for tracking and recording banner click events to remote analytics.
 * <p>
 * This class encapsulates the logic for sending banner click analytics to the server.
 * It is intended to be used internally within the {@link app.banner} package
 * and is not exposed to external consumers.
 */
class BannerClickTracker {
    private final Context context;

    /**
     * Constructs a new BannerClickTracker with the specified application context.
     *
     * @param context The application context. This is used for network requests
     *                and resource access.
     */
    public BannerClickTracker(final Context context) {
        this.context = context;
    }


    /**
     * Registers a banner click event by sending an analytics report to the server.
     * <p>
     * This method performs an asynchronous request to the server endpoint
     * responsible for tracking banner clicks. It does not provide feedback
     * to the UI beyond logging basic connection status.
     * <p>
     * Used internally by {@link BannerController} to ensure analytics are updated
     * after a user interacts with a banner.
     */
    public void registerClick() {
        // The request carries no parameters. The server identifies the user only through the
        // token.
        final String serverURL = ApiUrls.getBaseUrl(context) + "v1/banner/addClicks";

        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();

        final HttpRequest httpRequest = new HttpRequest(context);
        // Without a logged-in user (logged out with the banner still shown) no click is counted.
        if (AppSession.getInstance().getUser() == null) return;
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                // Only the raw response is logged and nothing is parsed.
                AppLogger.log(AppUtils.getLogTag(), response);
            }

            @Override
            public void onError(final int returnID, final VolleyError error) {

            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });
        httpRequest.post(serverURL, paramValues, paramNames);
    }
}
