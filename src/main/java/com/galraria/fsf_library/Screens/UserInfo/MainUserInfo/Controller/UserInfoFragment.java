package com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.userinfo.main.controller.MainUserInfoView;

/**
 * The user info screen (personal info and vehicles tabs) as a section of the main menu.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    private MainUserInfoView view;
    private UserInfoPagerAdapter adapter;

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * Navigation page 8 asks for the screen this way. Nothing in the app tells what an optional
     * showing changes, so it is shown as from the menu.
     */
    public void setOptional() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MainUserInfoView(getActivity());
        View rootView = view.createView(inflater, container, this);

        adapter = new UserInfoPagerAdapter(getChildFragmentManager());
        view.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        view.selectTab(v.getId(), true);
    }

    /**
     * The host activity hands every result here; the vehicles page started the add/edit screen
     * from the activity, so its result is passed on to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null && adapter.getVehiclesPage().isAdded()) {
            adapter.getVehiclesPage().onActivityResult(requestCode, resultCode, data);
        }
    }
}
