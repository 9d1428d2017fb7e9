package app.vehicles.view;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.userinfo.vehicles.list.VehiclesAdapter;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * VehiclesView handles the user interface for displaying and managing vehicle information.
 *
 * <p>In the Model-View-Presenter (MVP) pattern, this class acts as the <b>View</b>, responsible
 * for displaying a list of vehicles and controlling loading and error states.</p>
 *
 * <p>Responsibilities:</p>
 * <ul>
 *   <li>Create and manage the layout for the vehicles screen.</li>
 *   <li>Display vehicle data in a ListView using {@link VehiclesAdapter}.</li>
 *   <li>Show loading indicators and error messages.</li>
 *   <li>Animate the "Add Vehicle" FloatingActionButton when loading completes.</li>
 *   <li>Handle user interactions such as pull-to-refresh and button clicks.</li>
 * </ul>
 *
 * <p>Usage:</p>
 * <ol>
 *   <li>Instantiate the class and call {@link #createView(LayoutInflater, ViewGroup, Activity, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener)}
 *       to inflate and configure the view hierarchy.</li>
 *   <li>Call {@link #setLoading(boolean)} to show or hide progress indicators.</li>
 *   <li>Populate vehicles by calling {@link #showVehicles(ArrayList, VehiclesAdapter.VehicleActionListener, boolean)}.</li>
 *   <li>Optionally display errors with {@link #showError(String, Callable)}.</li>
 * </ol>
 */
public class VehiclesView {
    private Activity activity;
    private View rootView;
    private ListView vehiclesList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    private FloatingActionButton addButton;

    private boolean animateAddButton;

    /**
     * <b>showVehicles</b><br/>
     * <br/>
     * Display vehicles list
     *
     * @param vehicles   List of vehicles
     * @param listener   Listener to handle vehicle actions
     * @param chooserMode True if screen is in chooser mode
     */
    public void showVehicles(final ArrayList<VehiclesBeans> vehicles,
                             final VehiclesAdapter.VehicleActionListener listener,
                             final boolean chooserMode) {
        // A new adapter is built on every call and replaces the previous one, so the list always
        // reflects only the vehicles passed in.
        final VehiclesAdapter adapter = new VehiclesAdapter(activity, vehicles, listener);
        if (chooserMode) {
            // Select mode is switched on before the adapter is attached, so the first layout
            // already uses it.
            adapter.enableSelectMode();
        }
        vehiclesList.setAdapter(adapter);
    }

    /**
     * <b>createView()</b><br/>
     * <br/>
     * Creates the vehicles view hierarchy
     *
     * @param inflater      Layout inflater
     * @param container     Parent container
     * @param activity      Current application activity context
     * @param pullListener  Listener for SwipeRefreshLayout pull-to-refresh
     * @param fabListener   Listener for the FloatingActionButton click events
     *
     * @return Root view of the inflated layout
     */
    public View createView(final LayoutInflater inflater, final ViewGroup container, final Activity activity,
                           final SwipeRefreshLayout.OnRefreshListener pullListener, final View.OnClickListener fabListener) {
        this.activity = activity;

        // attachToRoot is false because the caller attaches the returned view itself.
        rootView = inflater.inflate(LayoutIds.screen_main_user_info_show_vehicles, container, false);

        /* Swipe Refresh */
        swipeRefresh = rootView.findViewById(ViewIds.swiperefresh);
        swipeRefresh.setOnRefreshListener(pullListener);

        /* ProgressBar */
        progressBar = rootView.findViewById(ViewIds.progressBar);
        // SRC_IN keeps the drawable's shape and replaces only its colour with the tint.
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        /* ListView */
        vehiclesList = rootView.findViewById(ViewIds.lv_vehicles);
        vehiclesList.setVerticalFadingEdgeEnabled(false);

        /* FAB */
        addButton = rootView.findViewById(ViewIds.bt_addVehicles);
        addButton.setRippleColor(AppUtils.getColor(activity, ColorRes.ColotTintFloatingButton));
        addButton.setOnClickListener(fabListener);
        // The add button stays hidden until the first loading finishes. This flag makes sure its
        // opening animation plays only once.
        animateAddButton = true;
        addButton.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * <b>setLoading()</b><br/>
     * <br/>
     * Show/hide loading UI
     *
     * @param loading true to show loading, false to hide
     */
    public void setLoading(boolean loading) {
        // The progress bar and the swipe indicator are always toggled together.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(true);
        } else {
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);

            // Only the first end of loading reveals the button. Later refreshes leave it as it is.
            if (animateAddButton) {
                animateAddButton = false;
                /* Animate the FAB */
                Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.floating_button_open);
                addButton.startAnimation(animation);
                // Visibility is set right after the animation starts, so the button appears
                // animated rather than popping in.
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <b>showError()</b><br/>
     * <br/>
     * Show error message with retry option
     *
     * @param message   Error message
     * @param retryFunc Function to retry action
     */
    public void showError(String message, final Callable<Void> retryFunc) {
        progressBar.setVisibility(View.GONE);
        // The snackbar is anchored to the drawer_layout view inside rootView. It stays up
        // indefinitely until its action is used.
        Snackbar mySnackbar = Snackbar.make(rootView.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_INDEFINITE);
        mySnackbar
                .setAction(activity.getString(StringResources.tv_erro_conectar_tentar_novamente), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // An exception from the retry function is logged and never reaches the
                            // UI.
                            retryFunc.call();
                        } catch (Exception ex) {
                            AppLogger.log(AppUtils.getLogTag(), "Error call message " + ex.getLocalizedMessage());
                        }
                    }
                });
        mySnackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        mySnackbar.show();
        // The swipe indicator is stopped so a failed pull-to-refresh does not keep spinning.
        swipeRefresh.setRefreshing(false);
    }
}
