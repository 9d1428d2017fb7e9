package com.solranor.fsfbase.sections;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.solranor.fsfbase.MenuActivity;

/**
 * School information page. MenuActivity always hides its menu item, so it has no content.
 */
public class SchoolFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    public static SchoolFragment newInstance() {
        return new SchoolFragment();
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
