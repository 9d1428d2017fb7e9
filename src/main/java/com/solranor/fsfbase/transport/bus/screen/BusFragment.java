package com.solranor.fsfbase.transport.bus.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.ApiUrls;

import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.Gson.GetDefaultJSON;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solranor.fsfbase.beans.SchoolBus.GetTravelsJson;
import com.solranor.fsfbase.beans.SchoolBus.TravelBeans;
import com.solranor.fsfbase.sections.SectionFragment;

import java.util.ArrayList;

/**
 * School bus: loads the travels of the user's students and lists each with its status and the
 * time of its last change, or tells that there is no travel. It is the first screen when the
 * school has no lane (show_on_the_way == 0). A failed load shows the connection error with a
 * retry.
 */
public class BusFragment extends SectionFragment {

    public static BusFragment newInstance() {
        return new BusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, R.string.barTitle_Travels);
    }

    @Override
    protected void load() {
        post(ApiUrls.SCHOOL_BUS_TRAVELS, new ArrayList<String>(), new ArrayList<String>());
    }

    @Override
    protected boolean showResponse(String response) {
        // A refusal carries no travels for GetTravelsJson.postProcess: its return ID is read first.
        if (new Gson().fromJson(response, GetDefaultJSON.class).getInfoReturn().getReturnID() != 1)
            return false;
        // The factory runs GetTravelsJson.postProcess, which converts each travel's time.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        GetTravelsJson travelsJson = gson.fromJson(response, GetTravelsJson.class);

        ArrayList<TravelBeans> travels = travelsJson.getInfo().getTravels();
        if (travels == null || travels.isEmpty()) {
            showMessage(string(R.string.schoolbus_no_travel1) + "\n" + string(R.string.schoolbus_no_travel2) + " " + string(R.string.schoolbus_no_travel3));
            return true;
        }

        for (TravelBeans travel : travels) {
            String status = string(statusText(travel.getStatus()));
            addItem(travel.getStudentName(), travel.getTime().isEmpty() ? status : status + " - " + travel.getTime());
        }
        return true;
    }

    private static int statusText(int status) {
        switch (status) {
            case TravelBeans.STATUS_ON_BOARD:
                return R.string.schoolbus_travelStatus_onBoard;
            case TravelBeans.STATUS_LAND:
                return R.string.schoolbus_travelStatus_Land;
            case TravelBeans.STATUS_NOT_BOARD:
                return R.string.schoolbus_travelStatus_notBoard;
            default:
                return R.string.schoolbus_travelStatus_waitingBoarding;
        }
    }
}
