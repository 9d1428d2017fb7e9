/*
 * Serves two fixed pages by position and creates both fragments in the constructor, so
 * getVehiclesPage has one to return before the pager asks for any page. MainUserInfoActivity
 * relies on that to set the chooser mode before setAdapter. instantiateItem then swaps in
 * whichever fragment the manager really holds.
 */
package com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.account.changepassword.ChangePasswordFragment;
import app.userinfo.vehicles.list.VehiclesListFragment;

/**
 * Pages of the user info screen: 0 personal info (phone and password), 1 the vehicles.
 */
public class UserInfoPagerAdapter extends FragmentPagerAdapter {
    private ChangePasswordFragment personalInfoPage;
    private VehiclesListFragment vehiclesPage;

    public UserInfoPagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen is resumed; the other page stays at most started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        personalInfoPage = ChangePasswordFragment.newInstance();
        vehiclesPage = VehiclesListFragment.newInstance();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Any position but 1, which with a count of 2 means 0, gives the personal info page.
        return position == 1 ? vehiclesPage : personalInfoPage;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Keeps the page the pager really shows (after a restore the manager hands back its own).
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        if (position == 1) {
            vehiclesPage = (VehiclesListFragment) page;
        } else {
            personalInfoPage = (ChangePasswordFragment) page;
        }
        return page;
    }

    /**
     * May not be added yet; callers check isAdded before passing results on.
     */
    public VehiclesListFragment getVehiclesPage() {
        return vehiclesPage;
    }
}
