package com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.ViewIds;
import app.userinfo.main.controller.MainUserInfoView;

/**
 * The user info screen as an activity of its own. Extras: "showVehicles" opens the vehicles tab;
 * "selectVehicles" makes the vehicles list a chooser that ends this activity with result code 2
 * and the chosen vehicle ("bundleInfo" / "vehicleSelected").
 */
public class MainUserInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private MainUserInfoView view;
    private UserInfoPagerAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new MainUserInfoView(this);
        setContentView(view.createView(getLayoutInflater(), null, this));

        adapter = new UserInfoPagerAdapter(getSupportFragmentManager());
        // Set before the list's first load, since its rows read the mode when they are built.
        if (getIntent().getBooleanExtra("selectVehicles", false)) {
            adapter.getVehiclesPage().setResultRequired();
        }
        view.setAdapter(adapter);

        if (getIntent().getBooleanExtra("showVehicles", false)) {
            view.selectTab(ViewIds.btnVehicles, true);
        }
    }

    @Override public void onClick(View v) {
        view.selectTab(v.getId(), true);
    }

    /**
     * The vehicles page starts the add/edit screen from this activity; its result goes back to
     * the page.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter.getVehiclesPage().isAdded()) {
            adapter.getVehiclesPage().onActivityResult(requestCode, resultCode, data);
        }
    }
}
