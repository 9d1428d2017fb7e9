/*
 * Activity for adding a vehicle or editing one of the parent's vehicles. AddVehicleView owns the
 * views and inputs; ChangeParentController sends model, plate and colour to the server. The
 * caller passes a "bundleInfo" bundle with "arrayVehiclesColors" (the colours to choose from),
 * "vehicleSelected" (the vehicle to edit, null to add) and "isFirstVehicle" (the list was empty,
 * so the new vehicle becomes the default). A saved vehicle ends the activity with result code 2,
 * which makes the vehicles list reload.
 */
package com.galraria.fsf_library.Screens.UserInfo.Vehicles.AddVehicle.Controller;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.StringResources;
import app.resources.ViewIds;
import app.userinfo.vehicles.addvehicle.AddVehicleView;
import app.userinfo.vehicles.parent.ChangeParentController;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AddVehicleController extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChangeParentController.ChangeParentListener {
    private AddVehicleView view;
    private ChangeParentController interactor;

    private ArrayList<VehiclesColorBeans> colors;
    /**
     * Null when a new vehicle is added.
     */
    private VehiclesBeans vehicle;
    private boolean isFirstVehicle;
    /**
     * The chosen colour's id; -1 until one is chosen when adding.
     */
    private int selectedColorId = -1;

    @SuppressWarnings("unchecked")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getIntent().getBundleExtra("bundleInfo");
        if (args != null) {
            colors = (ArrayList<VehiclesColorBeans>) args.getSerializable("arrayVehiclesColors");
            vehicle = args.getParcelable("vehicleSelected");
            isFirstVehicle = args.getBoolean("isFirstVehicle", false);
        }
        if (vehicle != null) {
            selectedColorId = vehicle.getColor_id();
        }

        interactor = new ChangeParentController(this);
        interactor.setListener(this);

        view = new AddVehicleView(this);
        view.setupScreen(this, this, this, colors, vehicle);
    }

    @Override public void onClick(View v) {
        if (v.getId() == ViewIds.bt_ok) {
            saveVehicle();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        selectedColorId = colors.get(position).getId();
        view.selectColor(position);
    }

    /**
     * Model, plate and colour are required. An edited vehicle keeps its default flag; a new one is
     * the default only when it is the user's first.
     */
    private void saveVehicle() {
        String model = view.getModelText().trim();
        String plate = view.getPlateText().trim();

        if (model.isEmpty()) {
            view.showSnackbar(getString(StringResources.main_user_info_add_vehicles_carModel_error), null);
            return;
        }
        if (plate.isEmpty()) {
            view.showSnackbar(getString(StringResources.main_user_info_add_vehicles_carPlate_error), null);
            return;
        }
        if (selectedColorId < 0) {
            view.showSnackbar(getString(StringResources.main_user_info_add_vehicles_carColor_error), null);
            return;
        }

        view.hideKeyboard();
        view.setLoading(true);
        if (vehicle != null) {
            interactor.updateVehicleParent(vehicle.getId(), model, plate, selectedColorId, vehicle.getIs_default() == 1);
        } else {
            interactor.updateVehicleParent(0, model, plate, selectedColorId, isFirstVehicle);
        }
    }

    @Override public void onSuccess() {
        setResult(2);
        finish();
    }

    /**
     * A connection failure (-9998) offers a retry; a refusal by the server only shows the message.
     */
    @Override public void onError(int type, String error) {
        view.setLoading(false);
        if (type == -9998) {
            view.showSnackbar(error, new Callable<Void>() {
                @Override public Void call() {
                    saveVehicle();
                    return null;
                }
            });
        } else {
            view.showSnackbar(error, null);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
