package com.solranor.fsfbase.sections;

import android.app.Activity;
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
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.beans.GetScheduleJson;
import com.solranor.fsfbase.beans.ScheduleDataParentBeans;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * School agenda: loads this month's schedule of the user's school and lists it, one row per
 * event (date, title and description). A failed load shows the connection error with a retry.
 */
public class AgendaFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    private ProgressBar progressBar;
    private TextView messageText;
    private Button tryAgainButton;
    private LinearLayout itemsLayout;

    public static AgendaFragment newInstance() {
        return new AgendaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_section_list, container, false);

        ((TextView) view.findViewById(R.id.tv_section_title)).setText(R.string.tv_schedule);
        TextView descriptionText = view.findViewById(R.id.tv_section_description);
        descriptionText.setText(R.string.tv_descr_schedule);
        descriptionText.setVisibility(View.VISIBLE);

        progressBar = view.findViewById(R.id.pb_section);
        messageText = view.findViewById(R.id.tv_section_message);
        itemsLayout = view.findViewById(R.id.ll_section_items);
        tryAgainButton = view.findViewById(R.id.bt_section_tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSchedule();
            }
        });

        loadSchedule();
        return view;
    }

    private void loadSchedule() {
        Calendar today = Calendar.getInstance();

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("month");
        values.add(String.valueOf(today.get(Calendar.MONTH) + 1));
        keys.add("year");
        values.add(String.valueOf(today.get(Calendar.YEAR)));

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

                GetScheduleJson scheduleJson = new Gson().fromJson(response, GetScheduleJson.class);
                if (scheduleJson.getInfoReturn().getReturnID() != 1 || scheduleJson.getInfo() == null) {
                    showError();
                    return;
                }

                ArrayList<ScheduleDataParentBeans> schedule = scheduleJson.getInfo().getMonthSchedule();
                if (schedule == null || schedule.isEmpty()) {
                    messageText.setText(R.string.sections_schedule_empty);
                    messageText.setVisibility(View.VISIBLE);
                    return;
                }

                for (ScheduleDataParentBeans event : schedule)
                    addItem(event.getDate() + " - " + event.getTitle(), event.getDescription());
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + ApiUrls.SCHEDULE_MONTH, values, keys);
    }

    private void addItem(String title, String text) {
        View item = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.screen_section_item, itemsLayout, false);
        ((TextView) item.findViewById(R.id.tv_section_item_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_section_item_text)).setText(text);
        itemsLayout.addView(item);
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
