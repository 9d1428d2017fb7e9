/*
 * Shows a full-screen swipeable tutorial. show sets the layout and stores the page names. It
 * attaches a ViewPager whose adapter makes one TutorialPageFragment per name, ties a circle
 * indicator to the pager, and gives the back and next buttons one shared click listener. Page
 * fragments find their image, title and message by building resource names from the static
 * tutorialNames list, so show must run before pages are created. updateButtons and setPage are
 * called from outside; nothing in this class moves pages on a button click.
 */
package app.tutorial.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resources.AnimatorRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.remote.BannerRemote;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class TutorialScreen {
    private final AppCompatActivity activity;
    private Button backButton;
    private Button nextButton;
    private ViewPager pager;
    /**
     * Static so the nested page fragments, which hold no reference to this screen, can read the
     * names. Each call to show replaces the list for all pages.
     */
    private static ArrayList<String> tutorialNames;

    public TutorialScreen(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Page 0 hides back, and INVISIBLE keeps its layout space. Page 1 shows both buttons with the
     * next label. Any page above 1 shows OK on the next button, so with three names only page 2
     * shows OK, and with five names pages 2 to 4 all do.
     */
    public void updateButtons(int page) {
        if (page == 0) {
            backButton.setVisibility(View.INVISIBLE);
            backButton.setText(activity.getString(StringResources.tutorial_back_button));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(activity.getString(StringResources.tutorial_next_button));
        } else if (page == 1) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(activity.getString(StringResources.tutorial_back_button));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(activity.getString(StringResources.tutorial_next_button));
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(activity.getString(StringResources.tutorial_back_button));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(activity.getString(StringResources.bt_OK));
        }
    }

    public void show(ArrayList<String> tutorial, final View.OnClickListener listener, ViewPager.OnPageChangeListener pageListener, boolean changePhone, int appFlavor) {
        activity.setContentView(LayoutIds.screen_tutorial);

        tutorialNames = tutorial;

        // Hides the status and navigation bars and lays content out behind them. LAYOUT_STABLE
        // keeps insets steady as the bars appear and hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        pager = activity.findViewById(ViewIds.pager);
        pager.addOnPageChangeListener(pageListener);

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(activity.getSupportFragmentManager(), tutorial, changePhone, appFlavor);
        pager.setAdapter(adapter);

        CircleIndicator indicator = activity.findViewById(ViewIds.indicator);
        // Selected and unselected dots use separate drawables, and the same animator runs in both
        // directions.
        indicator.initialize(new me.relex.circleindicator.Config.Builder().width(-1).height(-1).margin(-1).animator(AnimatorRes.scale_with_alpha).animatorReverse(AnimatorRes.scale_with_alpha).drawable(DrawableRes.circleindicator_select).drawableUnselected(DrawableRes.circleindicator_unselect).build());
        indicator.setViewPager(pager);

        backButton = activity.findViewById(ViewIds.bt_prev);
        backButton.setOnClickListener(listener);
        nextButton = activity.findViewById(ViewIds.bt_next);
        nextButton.setOnClickListener(listener);
    }

    public void setPage(int page) {
        // Animates the swipe to the given page.
        pager.setCurrentItem(page, true);
    }


    public static class TutorialPageFragment extends Fragment {
        private TextView title;
        private TextView description;
        private ImageView image;
        private boolean changePhone;
        private int appFlavor;

        /**
         * Only the position is stored in the arguments bundle. changePhone and appFlavor are kept
         * in fields set through setOptions.
         */
        static TutorialPageFragment newInstance(int page, boolean changePhone, int appFlavor) {
            TutorialPageFragment fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            args.putInt("position", page);
            fragment.setArguments(args);
            fragment.setOptions(changePhone, appFlavor);
            return fragment;
        }

        public void setOptions(boolean changePhone, int appFlavor) {
            this.changePhone = changePhone;
            this.appFlavor = appFlavor;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View swipeView = inflater.inflate(LayoutIds.screen_tutorial_swipe, container, false);
            // Saving view state is turned off for the page, so its views do not restore earlier
            // state when the pager rebuilds it.
            swipeView.setSaveEnabled(false);
            Bundle args = getArguments();
            // Falls back to page 0 when there are no arguments.
            int page = args != null ? args.getInt("position") : 0;

            image = swipeView.findViewById(ViewIds.iv_image);
            title = swipeView.findViewById(ViewIds.title_tutorial);
            description = swipeView.findViewById(ViewIds.descr_tutorial);

            // flavor 4 has its own set of tutorial texts
            String textPrefix = "";
            if(appFlavor == 4)
                textPrefix = "edugo_";

            if (getActivity() != null && (!("#" + Integer.toHexString(androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.ColorTutorialFooter) & 0x00ffffff)).equals("#FFFFFF")))
                title.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), ColorRes.ColorTutorialFooter));

            // Resource names are built from the page name. For example, the name intro without a
            // prefix gives tutorial_intro for the image, and tutorial_title_intro and
            // tutorial_message_intro for the texts. When tutorialNames is null, the page keeps its
            // layout defaults.
            if(tutorialNames != null){
                int drawableID = BannerRemote.getResourceId("tutorial_" + tutorialNames.get(page), DrawableRes.class);
                image.setImageDrawable(getResources().getDrawable(drawableID));
                int titleID = BannerRemote.getResourceId("tutorial_" + textPrefix + "title_" + tutorialNames.get(page), StringResources.class);
                // Flavor 8 is checked first, so changePhone affects the title only for other
                // flavors.
                String titleText = getResources().getString(titleID);
                // some flavors show another app name in the title
                if(appFlavor == 8)
                    titleText = titleText.replace("Filho Sem Fila", "Lakeside Gate");
                else if(changePhone)
                    titleText = titleText.replace("Filho Sem Fila", "Carline Express");
                title.setText(titleText);
                int descrID = BannerRemote.getResourceId("tutorial_" + textPrefix + "message_" + tutorialNames.get(page), StringResources.class);
                description.setText(getResources().getString(descrID));
            }

            return swipeView;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position yet. Options passed here reach only newly created pages.
     */
    static class TutorialPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<String> names;
        private boolean changePhone;
        private int appFlavor;

        TutorialPagerAdapter(FragmentManager fm, ArrayList<String> names, boolean changePhone, int appFlavor) {
            super(fm);
            this.changePhone = changePhone;
            this.appFlavor = appFlavor;
            this.names = names;

        }

        @Override
        public Fragment getItem(int position) {
            return TutorialPageFragment.newInstance(position, this.changePhone, appFlavor);
        }

        @Override
        public int getCount() {
            // The page count comes from this adapter's list, while the pages read their names from
            // the static list set by show.
            return names.size();
        }
    }
}
