/*
 * Builds the shared list screen with an extra description line and asks the server for the current
 * month by number and year. Each returned event becomes one row through addItem. An empty month
 * shows a message in place of rows, and a refused answer returns false so SectionFragment shows
 * the retry button.
 */
package com.solranor.fsfbase.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.common.ApiUrls;

import com.galraria.buscarme.R;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.GetScheduleJson;
import com.solranor.fsfbase.beans.ScheduleDataParentBeans;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * School agenda: loads this month's schedule of the user's school and lists it, one row per
 * event (date, title and description). A failed load shows the connection error with a retry.
 */
public class AgendaFragment extends SectionFragment {

    public static AgendaFragment newInstance() {
        return new AgendaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createListView(inflater, container, R.string.tv_schedule);

        // The shared list layout's description view is filled and made visible here;
        // NoticesFragment and BusFragment leave it as the layout has it.
        TextView descriptionText = view.findViewById(R.id.tv_section_description);
        descriptionText.setText(R.string.tv_descr_schedule);
        descriptionText.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void load() {
        Calendar today = Calendar.getInstance();

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("month");
        // Calendar.MONTH counts from 0, so March gives 2 + 1 and sends "3".
        values.add(String.valueOf(today.get(Calendar.MONTH) + 1));
        keys.add("year");
        values.add(String.valueOf(today.get(Calendar.YEAR)));

        // post() takes values before keys, and the two lists pair by index: month first, then
        // year.
        post(ApiUrls.SCHEDULE_MONTH, values, keys);
    }

    @Override
    protected boolean showResponse(String response) {
        GetScheduleJson scheduleJson = new Gson().fromJson(response, GetScheduleJson.class);
        if (scheduleJson.getInfoReturn().getReturnID() != 1 || scheduleJson.getInfo() == null)
            return false;

        ArrayList<ScheduleDataParentBeans> schedule = scheduleJson.getInfo().getMonthSchedule();
        // An empty or missing list is still an accepted answer: returning true shows the message
        // without the retry button.
        if (schedule == null || schedule.isEmpty()) {
            showMessage(string(R.string.sections_schedule_empty));
            return true;
        }

        for (ScheduleDataParentBeans event : schedule)
            addItem(event.getDate() + " - " + event.getTitle(), event.getDescription());
        return true;
    }
}
