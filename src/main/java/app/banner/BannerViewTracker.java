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
 * A package-private utility class responsible for tracking banner view events in the application.
 * <p>
 * This class encapsulates the logic for sending banner view analytics to the server.
 * It is intended to be used internally by the {@link BannerController} class and is
 * not meant to be accessed directly from other classes.
 */
class BannerViewTracker {
    private final Context context;

    /**
     * Constructs a new BannerViewTracker with the specified application context.
     *
     * @param context The application context. This is used for accessing resources
     *                and making network requests.
     */
    public BannerViewTracker(final Context context) {
        this.context = context;
    }

    /// Registra view do banner
    /**
     * Registers a banner view event by sending an analytics report to the server.
     * <p>
     * This method performs an asynchronous HTTP request to the server endpoint
     * responsible for tracking banner views. It includes the user's authentication
     * token for authorization purposes.
     * <p>
     * The request is processed in the background, with logging for start and
     * response events. Errors are ignored.
     */
    public void registerView() {
        // There are no parameters. The view is attributed to the user only through the token.
        final String serverURL = ApiUrls.getBaseUrl(context) + "v1/banner/addViews";

        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();

        final HttpRequest httpRequest = new HttpRequest(context);
        // Without a logged-in user no view is counted.
        if (AppSession.getInstance().getUser() == null) return;
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(final String response) {
                // The response is only logged, with no parsing or UI effect.
                AppLogger.log(AppUtils.getLogTag(), response);
            }

            @Override
            public void onError(final int returnID, final VolleyError error) {

            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Starting Connection!");
            }
        });
        httpRequest.post(serverURL, paramValues, paramNames);
    }
}
