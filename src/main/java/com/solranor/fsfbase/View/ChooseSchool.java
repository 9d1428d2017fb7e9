/*
 * onCreate builds the list and its two handlers, then starts a search with the deep link's school
 * code, or with "" when there is none. SchoolSelector answers through the three listener methods.
 * Each of them goes through showSchools, which keeps shownSchools in the same order as the
 * adapter's rows. The deep-link code is used up by the first answer, whether it is a filtered list
 * or a failure.
 */
package com.solranor.fsfbase.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galraria.buscarme.R;
import com.solranor.fsfbase.beans.SchoolsBeans;
import com.solranor.fsfbase.presenter.SchoolSelector;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * School choice, started by Login for a result: lists the directory's schools, searches it, and
 * keeps the school tapped (RESULT_OK). A deep link's school code is searched and chosen at once.
 * Back closes the app.
 */
public class ChooseSchool extends Activity implements SchoolSelector.SchoolListener {
    private SchoolSelector selector;
    private EditText etSearch;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the beans behind the adapter's rows, index for index, because the row text alone
     * cannot identify a school.
     */
    private final ArrayList<SchoolsBeans> shownSchools = new ArrayList<>();
    /**
     * "" means no deep-link choice is pending; any other value is the code waiting for the first
     * search answer.
     */
    private String linkSchoolCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_school);

        selector = new SchoolSelector(this);
        selector.setListener(this);

        etSearch = findViewById(R.id.et_search_school);
        tvEmpty = findViewById(R.id.tv_schools_empty);
        ListView list = findViewById(R.id.lv_schools);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes shownSchools directly, which is correct only because
                // showSchools fills both lists in the same order.
                selector.chooseSchool(ChooseSchool.this, shownSchools.get(position));
            }
        });

        Button btSearch = findViewById(R.id.bt_search_school);
        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selector.searchSchools(etSearch.getText().toString());
            }
        });

        // With no code in the session the field stays "", so the first search asks for every
        // school.
        if (AppSession.getInstance().getLinkSchoolCode() != null) {
            linkSchoolCode = AppSession.getInstance().getLinkSchoolCode();
        }
        selector.searchSchools(linkSchoolCode);
    }

    private void showSchools(ArrayList<SchoolsBeans> schools) {
        shownSchools.clear();
        shownSchools.addAll(schools);
        adapter.clear();
        for (SchoolsBeans school : schools) {
            adapter.add(school.getNome() + " - " + school.getCidade());
        }
        adapter.notifyDataSetChanged();
        // The empty notice shows only when no school is listed, which includes the failure case
        // below.
        tvEmpty.setVisibility(schools.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSchoolsLoaded(ArrayList<SchoolsBeans> schools) {
        showSchools(schools);
    }

    @Override
    public void onSchoolsFiltered(ArrayList<SchoolsBeans> schools) {
        showSchools(schools);
        // The school of a deep link is chosen without asking.
        if (!linkSchoolCode.equals("")) {
            // The code is copied and cleared before the loop, so a later manual search never
            // chooses on its own. Matching is exact: for code "123", a school "12" is skipped and
            // "123" is chosen. If no school matches, the list simply stays on screen.
            String code = linkSchoolCode;
            linkSchoolCode = "";
            for (SchoolsBeans school : schools) {
                if (code.equals(school.getCodigo())) {
                    selector.chooseSchool(this, school);
                    return;
                }
            }
        }
    }

    @Override
    public void onSchoolFailed(String message, int code) {
        // Clearing the pending code means a failed deep-link search does not turn the user's next
        // search into an automatic choice.
        linkSchoolCode = "";
        showSchools(new ArrayList<SchoolsBeans>());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and handed to the selector; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selector.handleKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
