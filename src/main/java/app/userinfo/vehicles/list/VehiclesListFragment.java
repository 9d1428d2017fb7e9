/*
 * Lists the parent's vehicles and handles each row action. Loads, default changes and removals go
 * through VehiclesParentsPresenter, with VehiclesView showing a spinner until the presenter calls
 * back and the list is redrawn. Add and edit open AddVehicleController for result, and result code
 * 2 triggers a reload. The default vehicle is copied into the session user and announced with an
 * UPDATE_SELECTED_VEHICLE broadcast; after setResultRequired, choosing a vehicle finishes the host
 * activity with it as the result.
 */
package app.userinfo.vehicles.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.userinfo.vehicles.parents.VehiclesParentsPresenter;
import app.vehicles.view.VehiclesView;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;
import com.galraria.fsf_library.Screens.UserInfo.Vehicles.AddVehicle.Controller.AddVehicleController;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class VehiclesListFragment
        extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VehiclesParentsPresenter.VehicleParentsCallback, VehiclesAdapter.VehicleActionListener {

    private VehiclesView vehiclesView;
    /**
     * Set by onVehiclesLoaded; adapter positions index into it, so it stays null until the first
     * load arrives.
     */
    private ArrayList<VehiclesBeans> vehicles;
    private Activity activity;
    private ArrayList<VehiclesColorBeans> colors;
    private VehiclesParentsPresenter presenter;
    /**
     * Set only by setResultRequired; passed to showVehicles and makes a chosen vehicle be returned
     * to the caller.
     */
    private boolean resultRequired;
    private VehiclesBeans selectedVehicle;
    /**
     * True when the last load returned no vehicles; forwarded to the add/edit screen in its
     * bundle.
     */
    private boolean isFirstVehicle = false;

    /**
     * Finishes the host activity with result code 2 and the vehicle under "vehicleSelected" inside
     * a "bundleInfo" bundle, the same code this fragment's onActivityResult reacts to.
     */
    private void returnSelectedVehicle() {
        Intent returnIntent = new Intent();
        Bundle args = new Bundle();
        args.putParcelable("vehicleSelected", selectedVehicle);
        returnIntent.putExtra("bundleInfo", args);
        activity.setResult(2, returnIntent);
        activity.finish();
    }

    /**
     * Returns a new instance of this fragment.
     */
    public static VehiclesListFragment newInstance() {
        return new VehiclesListFragment();
    }

    /**
     * Looks for the first vehicle with is_default 1. Without one, the session's vehicle is cleared
     * and a broadcast goes out; with one, the session is updated and a broadcast sent only while
     * isFirstVehicle is true. onVehiclesLoaded calls this before recomputing that flag, so it
     * holds the previous load's value: going from 0 vehicles to 1 default vehicle stores that
     * vehicle in the session.
     */
    private void updateSelectedVehicle() {
        boolean isDefaultFound = false;
        for (VehiclesBeans vehicle : vehicles) {
            if (vehicle.getIs_default() == 1) {
                isDefaultFound = true;
                if (isFirstVehicle) {
                    AppSession.getInstance().getUser().setVehiclesParent(vehicle);
                    Intent broadcastIntent = new Intent("UPDATE_SELECTED_VEHICLE");
                    activity.sendBroadcast(broadcastIntent);
                }
                break;
            }
        }

        if (!isDefaultFound) {
            AppSession.getInstance().getUser().setVehiclesParent(null);
            Intent broadcastIntent = new Intent("UPDATE_SELECTED_VEHICLE");
            activity.sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public void onVehicleParentRemoved() {
        // The reload's result arrives later, so updateSelectedVehicle here sees the list loaded
        // before the removal; onVehiclesLoaded runs it again on the new list.
        presenter.loadVehicleParents();
        vehiclesView.setLoading(true);
        updateSelectedVehicle();
    }

    @Override
    public void onRefresh() {
        presenter.loadVehicleParents();
        vehiclesView.setLoading(true);
    }

    @Override
    public void onEdit(int position) {
        AppLogger.log(AppUtils.getLogTag(), "Positions = " + position);
        VehiclesBeans vehicle = vehicles.get(position);

        // Opens the add/edit screen with request code 1, passing colors, this vehicle and
        // isFirstVehicle in "bundleInfo", plus studentPosition -1 as onClick does.
        Intent intent = new Intent(activity, AddVehicleController.class);
        intent.putExtra("studentPosition", -1);
        Bundle args = new Bundle();
        args.putSerializable("arrayVehiclesColors", colors);
        args.putParcelable("vehicleSelected", vehicle);
        args.putBoolean("isFirstVehicle", isFirstVehicle);
        intent.putExtra("bundleInfo", args);

        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onError(int operation, int returnID, String msg) {
        // Stops the spinner and shows the message with a retry action that reloads the list and
        // restarts the spinner.
        vehiclesView.setLoading(false);
        vehiclesView.showError(msg, new Callable<Void>() {
            @Override
            public Void call() {
                presenter.loadVehicleParents();
                vehiclesView.setLoading(true);
                return null;
            }
        });
    }

    @Override
    public void onSelect(int position) {
        AppLogger.log(AppUtils.getLogTag(), "Positions = " + position);
        selectedVehicle = vehicles.get(position);
        // A vehicle that is already default is returned at once; otherwise the server is asked to
        // make it default and onDefaultVehicleSet continues once it confirms.
        if (selectedVehicle.getIs_default() == 1) {
            returnSelectedVehicle();
        } else {
            presenter.setDefaultVehicleParent(selectedVehicle.getId());
            //Send a broadcast to update the Selected Vehicle
            Intent broadcastIntent = new Intent("UPDATE_SELECTED_VEHICLE");
            activity.sendBroadcast(broadcastIntent);

            vehiclesView.setLoading(true);
        }
    }

    @Override
    public void onTrash(final int position) {
        AppLogger.log(AppUtils.getLogTag(), "Positions = " + position);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
        builder.setMessage(activity.getString(StringResources.main_user_info_ask_remove_vehicle_error));
        builder.setPositiveButton(activity.getString(StringResources.bt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The position was captured when the dialog opened and is looked up in the list
                // only when Yes is tapped.
                final VehiclesBeans vehicle = vehicles.get(position);
                presenter.removeVehicleParent(vehicle.getId());
                vehiclesView.setLoading(true);
            }
        });
        builder.setNegativeButton(activity.getString(StringResources.bt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 reloads; any other result, such as a cancel, leaves the list as it
        // is. requestCode is not checked.
        if (resultCode == 2) {
            presenter.loadVehicleParents();
            vehiclesView.setLoading(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.bt_addVehicles) {
            Intent intent = new Intent(activity, AddVehicleController.class);
            intent.putExtra("studentPosition", -1);
            Bundle args = new Bundle();
            args.putSerializable("arrayVehiclesColors", colors);
            // Add mode: the same bundle as onEdit but with a null vehicle.
            args.putParcelable("vehicleSelected", null);
            args.putBoolean("isFirstVehicle", isFirstVehicle);
            intent.putExtra("bundleInfo", args);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        activity = getActivity();

        vehiclesView = new VehiclesView();
        presenter = new VehiclesParentsPresenter(activity);
        // The listener is registered before the first load so the presenter's callbacks reach this
        // fragment; the spinner runs until onVehiclesLoaded or onError.
        presenter.setListener(this);
        View v = vehiclesView.createView(inflater, container, activity, this, this);
        presenter.loadVehicleParents();
        vehiclesView.setLoading(true);
        return v;
    }

    @Override
    public void onVehiclesLoaded(ArrayList<VehiclesBeans> vehicles, ArrayList<VehiclesColorBeans> colors) {
        vehiclesView.setLoading(false);
        vehiclesView.showVehicles(vehicles, this, resultRequired);
        this.vehicles = vehicles;
        updateSelectedVehicle();
        this.colors = colors;
        // An empty list marks the next added vehicle as the first one.
        isFirstVehicle = vehicles.size() == 0;
    }

    @Override
    public void onDefaultVehicleSet() {
        presenter.loadVehicleParents();
        vehiclesView.setLoading(true);
        // The session takes the chosen vehicle right away; the reload started above redraws the
        // rows with the new default marker.
        AppSession.getInstance().getUser().setVehiclesParent(selectedVehicle);
        if (resultRequired) {
            returnSelectedVehicle();
        } else {
            //Send a broadcast to update the Selected Vehicle
            Intent broadcastIntent = new Intent("UPDATE_SELECTED_VEHICLE");
            activity.sendBroadcast(broadcastIntent);
        }
    }

    public void setResultRequired() {
        this.resultRequired = true;
    }

    /**
     * Like onSelect, but tapping the current default returns it only when a result is required;
     * otherwise nothing happens.
     */
    @Override
    public void onSetDefault(int position) {
        AppLogger.log(AppUtils.getLogTag(), "Positions = " + position);
        selectedVehicle = vehicles.get(position);
        if (selectedVehicle.getIs_default() == 1) {
            if (resultRequired) {
                returnSelectedVehicle();
            }
        } else {
            presenter.setDefaultVehicleParent(selectedVehicle.getId());
            //Send a broadcast to update the Selected Vehicle
            Intent broadcastIntent = new Intent("UPDATE_SELECTED_VEHICLE");
            activity.sendBroadcast(broadcastIntent);

            vehiclesView.setLoading(true);
        }
    }

}
