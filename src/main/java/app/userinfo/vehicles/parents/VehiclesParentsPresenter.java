package app.userinfo.vehicles.parents;

import android.app.Activity;

import app.resources.StringResources;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.Gson.GetVehiclesJson;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * VehiclesParentsPresenter handles the business logic of vehicle parents management.
 *
 * <p>In the MVP pattern, this class acts as the <b>Presenter</b> – the intermediary between the
 * View (Activities/Fragments that display vehicle information) and the Model (vehicle data
 * retrieved from the server).</p>
 *
 * <p>It is responsible for:</p>
 * <ul>
 *   <li>Loading the vehicle parents of the user.</li>
 *   <li>Removing a vehicle parent from the user account.</li>
 *   <li>Setting a default vehicle for the user.</li>
 *   <li>Notifying listeners about loading status, success, errors, and results.</li>
 * </ul>
 *
 * <p>Usage:</p>
 * <ol>
 *   <li>Instantiate the presenter with an Activity (View context).</li>
 *   <li>Set a {@link VehicleParentsCallback} listener to receive events.</li>
 *   <li>Invoke {@link #loadVehicleParents()}, {@link #removeVehicleParent(int)}, or {@link #setDefaultVehicleParent(int)}
 *       to start the corresponding async operations.</li>
 * </ol>
 */
public class VehiclesParentsPresenter {

    /** Activity context */
    private final Activity activity;

    /** Callback listener */
    private VehicleParentsCallback listener;

    /**
     * Constructor
     *
     * @param context Activity context
     */
    public VehiclesParentsPresenter(final Activity context) {
        // The activity is held for the presenter's whole lifetime. It supplies the base URL, the
        // message strings and the context for session restore.
        activity = context;
    }

    /**
     * <b>Load Vehicle Parents</b><br/>
     * <br/>
     * Load vehicle parents from server
     */
    public void loadVehicleParents() {
        // The URL is rebuilt on every call from the current base URL, so a change of base URL
        // applies to the next request.
        final String serverURL = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/vehicles/getVehiclesParent";

        // Both lists stay empty, so this request carries no parameters. Names and values are
        // paired by index.
        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();

        /** Http request */
        final HttpRequest httpRequest = new HttpRequest(activity);
        // The token is read when the request is built. A user must already be in the session,
        // because getUser() is dereferenced without a check.
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                // Every parse in this class registers the same PostProcessingEnabler factory. Keep
                // the three parsers consistent if one changes.
                final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                final GetVehiclesJson getVehiclesJson = gson.fromJson(response, GetVehiclesJson.class);
                // Every response's return ID and description are logged before any branching.
                AppLogger.log(AppUtils.getLogTag(), getVehiclesJson.getInfoReturn().getReturnID() + " " + getVehiclesJson.getInfoReturn().getReturnDescr());

                // For this endpoint a return ID of 1 means success. The banner endpoint treats 0
                // as success instead.
                if (getVehiclesJson.getInfoReturn().getReturnID() == 1) {
                    // The listener is checked at every callback because it may never have been
                    // set. In that case the result is dropped.
                    if (listener != null) listener.onVehiclesLoaded(getVehiclesJson.getInfo().getVehiclesParent(), getVehiclesJson.getInfo().getColors());
                } else if (getVehiclesJson.getInfoReturn().getReturnID() == AppUtils.getSessionExpiredCode()) {
                    // On an expired session the login is restored and the view gets -9998 with the
                    // connection message. That is the same report as a transport failure.
                    new SchoolLogin(activity).restoreSession();
                    if (listener != null) listener.onError(1, -9998, activity.getString(StringResources.tv_erro_conectar));
                } else {
                    // Any other return ID is passed through unchanged. The first argument, 1,
                    // marks this as the load operation.
                    if (listener != null) listener.onError(1, getVehiclesJson.getInfoReturn().getReturnID(), activity.getString(StringResources.tv_erro_conectar_tentar_novamente));
                }
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                // HttpRequest's -3 code triggers the same session restore as the server's
                // session-expired code.
                if (returnID == -3) {
                    new SchoolLogin(activity).restoreSession();
                }
                // Every transport failure is reported as -9998, whatever returnID HttpRequest
                // gave.
                if (listener != null) listener.onError(1, -9998, activity.getString(StringResources.tv_erro_conectar));
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
                // onStart is forwarded so the view can show its progress state before the response
                // arrives.
                if (listener != null) listener.onStart();
            }
        });

        // post() takes the values list before the names list.
        httpRequest.post(serverURL, paramValues, paramNames);
    }

    /**
     * <b>Remove vehicle parent</b><br/>
     * <br/>
     * Remove vehicle parent from server
     *
     * @param vehicleParentID Vehicle parent ID
     */
    public void removeVehicleParent(final int vehicleParentID) {
        // Removal uses its own endpoint but the same token and parameter scheme as loading.
        final String serverURL = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/vehicles/removeVehicleParent";

        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();
        // The ID is sent as its decimal string, for example 42 becomes "42". It is paired with the
        // name added on the next line at the same index.
        paramValues.add("" + vehicleParentID);
        paramNames.add("vehicleParentID");

        /** Http request */
        final HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                final GetDefaultJSON getDefaultJSON = gson.fromJson(response, GetDefaultJSON.class);

                AppLogger.log(AppUtils.getLogTag(), getDefaultJSON.getInfoReturn().getReturnID() + " " + getDefaultJSON.getInfoReturn().getReturnDescr());
                // A return ID of 1 is the only success case for removal. The listener gets no
                // payload, so the view must reload if it needs the new list.
                if (getDefaultJSON.getInfoReturn().getReturnID() == 1) {
                    if (listener != null) listener.onVehicleParentRemoved();
                } else if (getDefaultJSON.getInfoReturn().getReturnID() == AppUtils.getSessionExpiredCode()) {
                    new SchoolLogin(activity).restoreSession();
                    // Operation code 3 identifies removal in onError, matching the callback's
                    // documented codes.
                    if (listener != null) listener.onError(3, -9998, activity.getString(StringResources.tv_erro_conectar));
                } else {
                    // A server rejection of a removal gets its own removal message rather than the
                    // generic retry text.
                    if (listener != null) listener.onError(3, getDefaultJSON.getInfoReturn().getReturnID(), activity.getString(StringResources.main_user_info_remove_vehicle_error));
                }
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                if (returnID == -3) {
                    new SchoolLogin(activity).restoreSession();
                }
                if (listener != null) listener.onError(3, -9998, activity.getString(StringResources.tv_erro_conectar));
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
                if (listener != null) listener.onStart();
            }
        });
        httpRequest.post(serverURL, paramValues, paramNames);
    }

    /**
     * <p>
     * Sets a listener that will be notified about vehicle parents events.
     * </p>
     *
     * @param listener The {@link VehicleParentsCallback} to receive callbacks.
     */
    public void setListener(VehicleParentsCallback listener) {
        // This replaces any earlier listener. Passing null silences all callbacks, including those
        // for requests already in flight.
        this.listener = listener;
    }

    /**
     * <b>Set default vehicle</b><br/>
     * <br/>
     * Sets the default vehicle for the user on the server and notifies the UI.
     * <p>
     * This method sends a request to the server to mark a vehicle as the default one
     * for the authenticated user. Upon successful completion, it triggers callbacks
     * to update the user interface. In case of error or server-side issues, callbacks
     * for error handling are triggered and, if necessary, the user session is restored.
     * </p>
     *
     * @param vehicleParentID The unique identifier of the vehicle to be set as default
     *                        for the user.
     */
    public void setDefaultVehicleParent(int vehicleParentID) {
        final String serverURL = ApiUrls.getBaseUrl(activity.getBaseContext()) + "v1/vehicles/setDefaultVehicleParent";

        final ArrayList<String> paramNames = new ArrayList<>();
        final ArrayList<String> paramValues = new ArrayList<>();
        // The parameter order is vehicleParentID then isDefault, and names and values must be
        // added in the same order.
        paramValues.add("" + vehicleParentID);
        paramNames.add("vehicleParentID");
        // isDefault is always sent as "1". This method can only make a vehicle the default and
        // never clears that flag.
        paramValues.add("1"); // É o padrão
        paramNames.add("isDefault");

        /** Http request */
        final HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String response) {
                AppLogger.log(AppUtils.getLogTag(), response);

                final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                final GetDefaultJSON getDefaultJSON = gson.fromJson(response, GetDefaultJSON.class);

                AppLogger.log(AppUtils.getLogTag(), getDefaultJSON.getInfoReturn().getReturnID() + " " + getDefaultJSON.getInfoReturn().getReturnDescr());
                // Success here fires onDefaultVehicleSet without any data.
                if (getDefaultJSON.getInfoReturn().getReturnID() == 1) {
                    if (listener != null) listener.onDefaultVehicleSet();
                } else if (getDefaultJSON.getInfoReturn().getReturnID() == AppUtils.getSessionExpiredCode()) {
                    new SchoolLogin(activity).restoreSession();
                    // Operation code 2 marks this as the set-default operation.
                    if (listener != null) listener.onError(2, -9998, activity.getString(StringResources.tv_erro_conectar));
                } else {
                    if (listener != null) listener.onError(2, getDefaultJSON.getInfoReturn().getReturnID(), activity.getString(StringResources.main_user_info_set_default_vehicle_error));
                }
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                if (returnID == -3) {
                    new SchoolLogin(activity).restoreSession();
                }
                if (listener != null) listener.onError(2, -9998, activity.getString(StringResources.tv_erro_conectar));
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
                if (listener != null) listener.onStart();
            }
        });
        httpRequest.post(serverURL, paramValues, paramNames);
    }

    /**
     * <p>
     * Listener interface that defines the callbacks used by the presenter to communicate
     * events related to vehicle parents.
     * </p>
     *
     * <p>Implementations of this interface allow the View layer (Activities, Fragments, etc.)
     * to react to asynchronous operations performed by {@link VehiclesParentsPresenter}.</p>
     */
    public interface VehicleParentsCallback {
        /**
         * <p>
         * Called when the presenter starts an operation (e.g., loading vehicle parents).
         * </p>
         *
         * <p>Typical usage: show a progress indicator or disable UI elements until the operation completes.</p>
         */
        void onStart();

        /**
         * <p>
         * Called when the vehicle parents list has been successfully loaded.
         * </p>
         *
         * @param vehicles List of loaded vehicle parents.
         * @param colors   List of available vehicle colors.
         */
        void onVehiclesLoaded(ArrayList<VehiclesBeans> vehicles, ArrayList<VehiclesColorBeans> colors);

        /**
         * <p>
         * Called when an error occurs during a presenter operation.
         * </p>
         *
         * @param operation  The operation (1 = loading, 2 = setting default, 3 = removing).
         * @param returnID   The server-provided return ID, or -9998 on connection errors.
         * @param msg        A human-readable error message suitable for display to the user.
         */
        void onError(final int operation, final int returnID, String msg);

        /**
         * <p>
         * Called when a vehicle parent has been successfully removed from the user account.
         * </p>
         *
         * <p>Typical usage: refresh the UI or remove the vehicle from the displayed list.</p>
         */
        void onVehicleParentRemoved();

        /**
         * <p>
         * Called when a vehicle is set as the default for the user.
         * </p>
         *
         * <p>Typical usage: reload the vehicle list and update UI indicators.</p>
         */
        void onDefaultVehicleSet();
    }
}
