package com.solranor.fsfbase.transport.bus.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.ApiUrls;

import com.android.volley.VolleyError;
import com.galraria.buscarme.R;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.beans.SchoolBus.GetTravelsJson;
import com.solranor.fsfbase.beans.SchoolBus.TravelBeans;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * School bus: loads the travels of the user's students and lists each with its status and the
 * time of its last change, or tells that there is no travel. It is the first screen when the
 * school has no lane (show_on_the_way == 0). A failed load shows the connection error with a
 * retry.
 */
public class BusFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    private ProgressBar progressBar;
    private TextView messageText;
    private Button tryAgainButton;
    private LinearLayout itemsLayout;

    public static BusFragment newInstance() {
        return new BusFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_section_list, container, false);

        ((TextView) view.findViewById(R.id.tv_section_title)).setText(R.string.barTitle_Travels);

        progressBar = view.findViewById(R.id.pb_section);
        messageText = view.findViewById(R.id.tv_section_message);
        itemsLayout = view.findViewById(R.id.ll_section_items);
        tryAgainButton = view.findViewById(R.id.bt_section_tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTravels();
            }
        });

        loadTravels();
        return view;
    }

    private void loadTravels() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                itemsLayout.removeAllViews();
                messageText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                Log.d(AppConstants.getLogTag(), response);
                progressBar.setVisibility(View.GONE);

                // The factory runs GetTravelsJson.postProcess, which converts each travel's time.
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
                GetTravelsJson travelsJson = gson.fromJson(response, GetTravelsJson.class);
                if (travelsJson.getInfoReturn().getReturnID() != 1 || travelsJson.getInfo() == null) {
                    showError();
                    return;
                }

                Context context = messageText.getContext();
                ArrayList<TravelBeans> travels = travelsJson.getInfo().getTravels();
                if (travels == null || travels.isEmpty()) {
                    messageText.setText(context.getString(R.string.schoolbus_no_travel1) + "\n" + context.getString(R.string.schoolbus_no_travel2) + " " + context.getString(R.string.schoolbus_no_travel3));
                    messageText.setVisibility(View.VISIBLE);
                    return;
                }

                for (TravelBeans travel : travels) {
                    String status = context.getString(statusText(travel.getStatus()));
                    addItem(travel.getStudentName(), travel.getTime().isEmpty() ? status : status + " - " + travel.getTime());
                }
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + ApiUrls.SCHOOL_BUS_TRAVELS, values, keys);
    }

    private void addItem(String title, String text) {
        View item = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.screen_section_item, itemsLayout, false);
        ((TextView) item.findViewById(R.id.tv_section_item_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_section_item_text)).setText(text);
        itemsLayout.addView(item);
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

    private void showError() {
        messageText.setText(R.string.tv_erro_conectar);
        messageText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleOptionsItem(MenuItem item) {
    }

    @Override
    public boolean canLeave() {
        return true;
    }

    @Override
    public boolean createOptionsMenu(Menu menu, Activity activity) {
        return true;
    }
}
