package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.resources.StringResources;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.remote.BannerRemote;
import app.core.net.ImageLoader;

import com.android.volley.VolleyError;
import com.solranor.fsfbase.beans.UserBeans;
import com.galraria.fsf_library.Beans.Gson.GetBannerJson;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * BannerController is responsible for managing the display and interaction with banner
 * images within the application. It handles both loading banners from a remote server
 * and displaying them in a UI component such as an ImageView.
 * The controller also manages click events on the banner, which direct users to a corresponding URL,
 * and records banner views for analytics purposes.
 * <p>
 * The controller interacts with user-specific settings to determine if banners should be shown.
 * It supports loading banner data from the server when needed and caching it locally to reduce
 * unnecessary network calls.
 */
public class BannerController {
    private final Context context;
    private final ImageView bannerImage;

    /**
     * The toast is static so a new error toast cancels the previous one, even when it came from
     * another controller.
     */
    private static Toast lastToast = null;

    /// Density bucket sent to the server as the banner size
    /// (0 = ldpi, 1 = mdpi, 2 = hdpi, 3 = xhdpi, 4 = xxhdpi, 5 = xxxhdpi)
    private int densityBucket;

    /**
     * Constructs a new BannerController instance responsible for managing the display of a banner
     * and handling its associated click events within the specified context.
     *
     * @param context     The application's context, typically an Activity, used to access resources
     *                    and handle events within the application.
     * @param bannerImage The ImageView component where the banner image will be displayed;
     *                    this also acts as the interactive element for click events,
     *                    redirecting users to a related link.
     */
    public BannerController(final Activity context, final ImageView bannerImage) {
        this.context = context;
        this.bannerImage = bannerImage;

        if (this.bannerImage != null) {
            this.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            this.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBannerLink();
                }
            });
        }

        // Density thresholds map to buckets, for example 2.625 gives 4 and 1.0 gives 1. Any
        // density above 4.0 matches no branch and keeps the default of 0.
        if (this.context.getResources().getDisplayMetrics().density <= 0.75) {
            // ldpi
            densityBucket = 0;
        } else if (this.context.getResources().getDisplayMetrics().density <= 1.0f) {
            // mdpi
            densityBucket = 1;
        } else if (this.context.getResources().getDisplayMetrics().density <= 1.5) {
            // hdpi
            densityBucket = 2;
        } else if (this.context.getResources().getDisplayMetrics().density <= 2.0f) {
            // xhdpi
            densityBucket = 3;
        } else if (this.context.getResources().getDisplayMetrics().density <= 3.0f) {
            // xxhdpi
            densityBucket = 4;
        } else if (this.context.getResources().getDisplayMetrics().density <= 4.0f) {
            // xxxhdpi
            densityBucket = 5;
        }
    }

    /**
     * Loads the banner from the server for the current user session.
     * <p>
     * This method sends a request with the density bucket as banner size to retrieve
     * the banner of the currently authenticated user. Nothing is requested when no
     * user is logged in.
     */
    private void loadBannerFromServer() {
        // Without a logged-in user no request is made and nothing is shown.
        if (AppSession.getInstance().getUser() == null) return;

        final String serverURL = ApiUrls.getBaseUrl(context) + "v1/banner/getBanner";

        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();
        // The bucket goes out as the "size" parameter, for example "3" for density 2.0.
        paramValues.add("" + densityBucket);
        paramNames.add("size");

        /** Http request */
        final HttpRequest httpRequest = new HttpRequest(context);
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                handleBannerResponse(response);
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                // Failures are only logged, so the banner keeps whatever visibility it already
                // had.
                AppLogger.log(AppUtils.getLogTag(), "Error Banner " + returnID);
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });
        httpRequest.post(serverURL, paramValues, paramNames);
    }

    /**
     * Displays the banner image in the configured ImageView component.
     * <p>
     * This method uses the banner bitmap already held in the session if available.
     * Otherwise, it starts loading the image from the banner's address.
     * <p>
     * The method also handles UI visibility and records the banner view for analytics.
     */
    private void showBanner() {
        // A current banner must be in the session here, because it is dereferenced without a
        // check.
        if (AppSession.getInstance().getCurrentBanner().getImgBanner() != null) {
            bannerImage.setImageBitmap(AppSession.getInstance().getCurrentBanner().getImgBanner());
        } else {
            final ImageLoader imgLoader = new ImageLoader(context, AppSession.getInstance().getCurrentBanner().getBanner());
            imgLoader.setImageView(bannerImage);
            imgLoader.setPlaceholder(0);
            imgLoader.setErrorImage(-1);
            imgLoader.load();
        }

        // Registrar visualização
        final BannerViewTracker tracker = new BannerViewTracker(context);
        tracker.registerView();

        // Exibir banner
        bannerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Checks whether the banner display is allowed for the current user.
     * <p>
     * This method examines the user's settings to determine if banner display
     * is permitted. It handles the following scenarios:
     * <ul>
     *   <li>User session is null</li>
     *   <li>User settings are missing</li>
     *   <li>User has explicitly disabled banners</li>
     * </ul>
     *
     * @return {@code true} if banners are allowed to be displayed, {@code false} otherwise.
     *         Banners are allowed by default if the user session or settings are missing.
     */
    public static boolean isBannerAllowed() {
        final UserBeans userBeans = AppSession.getInstance().getUser();

        if (userBeans == null) {
            // With no user in the session, banners count as allowed.
            return true;
        }
        if (userBeans.getSettings() == null) {
            return true;
        }

        // Only the value 1 allows banners. Any other value blocks them.
        return (userBeans.getSettings().getAllowBanner() == 1);
    }

    /**
     * Handles the server response for a banner request.
     * <p>
     * This method:
     * <ul>
     *   <li>Parses the JSON response from the server</li>
     *   <li>Validates the response information</li>
     *   <li>Displays the banner if successful</li>
     *   <li>Records the time the banner was shown</li>
     * </ul>
     *
     * @param response The JSON string response from the server
     */
    private void handleBannerResponse(final String response) {
        final Gson gson = new Gson();

        final GetBannerJson getBannerJson = gson.fromJson(response, GetBannerJson.class);
        AppLogger.log(AppUtils.getLogTag(), getBannerJson.getInfoReturn().getReturnID() + " " + getBannerJson.getInfoReturn().getReturnDescr());
        // For this endpoint 0 is the success code. Any other code leaves the banner unchanged.
        if (getBannerJson.getInfoReturn().getReturnID() == 0) {
            AppSession.getInstance().setCurrentBanner(getBannerJson.getInfo().getBanner());
            showBanner();
            // The shown time is recorded after display, which starts the five-hour window checked
            // in refreshBanner.
            recordBannerShown();
        }
    }

    /**
     * Opens the URL associated with the banner when it is clicked.
     * <p>
     * This method:
     * <ul>
     *   <li>Registers the click event for analytics</li>
     *   <li>Retrieves the banner's link</li>
     *   <li>Prefixes "http://" when the link has no http or https protocol</li>
     *   <li>Opens the URL in the device's default web browser</li>
     * </ul>
     * <p>
     * Any errors during URL processing are caught and handled by displaying an error message
     * to the user.
     */
    private void openBannerLink() {
        //Registra um acesso do banner.
        final BannerClickTracker clickTracker = new BannerClickTracker(context);
        // The click is registered before the link is opened, so it counts even when opening fails.
        clickTracker.registerClick();

        try {
            String url = AppSession.getInstance().getCurrentBanner().getLink();
            // Ensure URL has proper prefix
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url));
            context.startActivity(myIntent);
        } catch (final Exception exc) {
            // The previous toast is cancelled so repeated failures do not queue up toasts.
            if (lastToast != null) lastToast.cancel();

            lastToast = Toast.makeText(context, context.getString(StringResources.toast_error_url_banner), Toast.LENGTH_LONG);
            lastToast.show();
        }
    }

    /**
     * Records the time when the banner was displayed.
     * <p>
     * This method:
     * <ul>
     *   <li>Updates the local session with the current banner display time</li>
     *   <li>Hands the display time and the banner to BannerRemote</li>
     * </ul>
     */
    private void recordBannerShown() {
        //Register the banner information.
        AppSession.getInstance().setBannerShownTime(System.currentTimeMillis());

        final BannerRemote bannerRemote = new BannerRemote();
        // The shown time is stored as its decimal string under the banner time key.
        bannerRemote.saveValue("" + AppSession.getInstance().getBannerShownTime(), AppUtils.getBannerTimeKey(), context);
        // The banner is saved under its key so it can be restored after the session loses it.
        bannerRemote.saveBanner(AppUtils.getBannerKey(), context);
    }

    /**
     * Refreshes the banner display.
     * <p>
     * This method determines whether to load a new banner from the server or
     * display the cached version based on the cache expiration policy.
     * <p>
     * Cache expiration is set to 5 hours (18,000,000 milliseconds).
     *
     * @see #loadBannerFromServer()
     * @see #showBanner()
     */
    public void refreshBanner() {
        // The window is 18,000,000 ms, which is 5 h × 3,600,000 ms.
        final long diffTime = System.currentTimeMillis() - AppSession.getInstance().getBannerShownTime();

        // A shown time of 0 means no banner has been shown yet, so a fresh one is always
        // requested.
        if (AppSession.getInstance().getBannerShownTime() == 0 || diffTime > 18000000) {
            loadBannerFromServer();
        } else {
            // Inside the window, the banner is restored from storage when the session no longer
            // holds one.
            if (AppSession.getInstance().getCurrentBanner() == null) {
                final BannerRemote bannerRemote = new BannerRemote();
                AppSession.getInstance().setCurrentBanner(bannerRemote.loadBanner(AppUtils.getBannerKey(), context));
            }
            showBanner();
        }
    }
}
