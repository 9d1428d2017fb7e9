/*
 * Chooses the page list from the launch intent's extras, then builds a TutorialScreen with itself
 * passed as the listeners and hands it the pages, the quick-pickup flag and the custom type. The
 * index currentPage is the shared state: onPageSelected writes it, and onClick reads it to decide
 * between moving the pager and finishing.
 */
package com.galraria.fsf_library.Screens.Tutorial.Controller;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.tutorial.ui.TutorialScreen;

import com.galraria.buscarme.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hosts the tutorial pager. The first-run tutorial shows pages 1 to 3, the lane's call tutorial
 * (extra "isCallTutorial") pages 4 to 6. Next on the last page ends it with RESULT_OK.
 */
public class TutorialController extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private TutorialScreen screen;
    private ArrayList<String> pages;
    /**
     * Index into pages; it starts at 0 to match the first page shown.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isCallTutorial = getIntent().getBooleanExtra("isCallTutorial", false);
        int customType = getIntent().getIntExtra("customType", 0);
        boolean isQuickPickupApp = getIntent().getBooleanExtra("isQuickPickupApp", false);

        if (isCallTutorial) {
            pages = new ArrayList<>(Arrays.asList("4", "5", "6"));
        } else {
            pages = new ArrayList<>(Arrays.asList("1", "2", "3"));
        }
        screen = new TutorialScreen(this);
        screen.show(pages, this, this, isQuickPickupApp, customType);
        screen.updateButtons(currentPage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_next) {
            // With three pages, Next on index 2 finishes (2 >= 2), while Next on index 0 asks for
            // index 1.
            if (currentPage >= pages.size() - 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                // currentPage is left as it is here; only onPageSelected changes it.
                screen.setPage(currentPage + 1);
            }
        } else if (view.getId() == R.id.bt_prev && currentPage > 0) {
            screen.setPage(currentPage - 1);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        screen.updateButtons(position);
    }

    /**
     * Empty: only page selection matters, but the listener interface requires these methods.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
