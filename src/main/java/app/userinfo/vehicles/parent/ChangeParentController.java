/*
 * Sends a vehicle's edited model, plate, color and default flag to the server as a POST and
 * reports the outcome to one ChangeParentListener. updateVehicleParent builds parallel name and
 * value lists, attaches the session user's token and parses the reply as GetDefaultJSON. Every
 * callback checks for a listener, so results are dropped when none is set.
 */
package app.userinfo.vehicles.parent;

import android.app.Activity;

import app.resources.StringResources;
import app.school.login.SchoolLogin;
import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class ChangeParentController {
    private final Activity activity;

    private ChangeParentListener listener;

    public ChangeParentController(Activity activity) {
        this.activity = activity;
    }

    public void updateVehicleParent(int vehicleParentID, String vehicleModel, String vehiclePlate, int vehicleColorID, boolean isDefault) {
        String apiLink = ApiUrls.getBaseUrl(activity.getBaseContext());
        apiLink += "v1/vehicles/changeVehiclesParentInfo";

        // Values and names are parallel lists: entry i of one pairs with entry i of the other, so
        // any new field must be added to both in the same order.
        ArrayList<String> httpValues = new ArrayList<>(),
                httpValueNames = new ArrayList<>();

        httpValues.add("" + vehicleParentID);
        httpValueNames.add("vehicleParentID");

        httpValues.add(vehicleModel);
        httpValueNames.add("vehicleModel");

        httpValues.add(vehiclePlate);
        httpValueNames.add("vehiclePlate");

        httpValues.add("" + vehicleColorID);
        httpValueNames.add("vehicleColorID");

        // The flag is sent as "1" or "0".
        httpValues.add(isDefault ? "1" : "0");
        httpValueNames.add("isDefault");

        HttpRequest httpUpdateVehicles = new HttpRequest(activity);
        httpUpdateVehicles.setToken(AppSession.getInstance().getUser().getToken());
        httpUpdateVehicles.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String json) {
                AppLogger.log(AppUtils.getLogTag(), json);
                GsonBuilder gsonB = new GsonBuilder();
                gsonB.registerTypeAdapterFactory(new PostProcessingEnabler());
                Gson gson = gsonB.create();
                GetDefaultJSON defaultAnswer = gson.fromJson(json, GetDefaultJSON.class);
                AppLogger.log(AppUtils.getLogTag(), defaultAnswer.getInfoReturn().getReturnID() + " " + defaultAnswer.getInfoReturn().getReturnDescr());

                // Only returnID 1 counts as success; any other id goes to onError with the generic
                // add-car error text rather than the server's description.
                if (defaultAnswer.getInfoReturn().getReturnID() == 1) {
                    if (listener != null) listener.onSuccess();
                } else {
                    if (listener != null)
                        listener.onError(defaultAnswer.getInfoReturn().getReturnID(), activity.getString(StringResources.main_user_info_add_vehicles_add_car_error));
                }
            }

            @Override
            public void onError(int tipo, VolleyError err) {
                // Error type -3 first restores the school login session; every network error, that
                // one included, is then reported as type -9998 with the connection error text.
                if (tipo == -3) {
                    SchoolLogin schoolLogin = new SchoolLogin(activity);
                    schoolLogin.restoreSession();
                }

                if (listener != null)
                    listener.onError(-9998, activity.getString(StringResources.tv_erro_conectar));
            }

            @Override
            public void onStart() {
                AppLogger.log(AppUtils.getLogTag(), "Start Connection!");
            }
        });
        httpUpdateVehicles.post(apiLink, httpValues, httpValueNames);

    }

    public void setListener(ChangeParentListener listener) {
        this.listener = listener;
    }

    public interface ChangeParentListener {
        void onSuccess();

        void onError(int type, String error);
    }

}
