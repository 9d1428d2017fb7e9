/*
 * Builds a two-tab user info screen. createView inflates the layout, tints the status bar, shows a
 * banner when allowed, hides the tab row depending on session settings, and wires a ViewPager and
 * two tab buttons. Clicks on the buttons go to the caller's listener. Swipes call selectTab with
 * changePage false, so the button styles follow the page without moving the pager again.
 * createView must run before setAdapter, selectTab or getPager, because the pager and buttons are
 * found only there.
 */
package app.userinfo.main.controller;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import app.banner.BannerController;

import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.solranor.fsfbase.beans.UserBeans;
import com.galraria.fsf_library.Screens.UserInfo.MainUserInfo.Controller.UserInfoPagerAdapter;

public class MainUserInfoView {
    private final Activity activity;
    private ViewPager pager;
    private Button personalInfoButton;
    private Button vehiclesButton;
    private BannerController banner;

    public MainUserInfoView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Vehicles maps to page 1 and personal info to page 0, and an id matching neither button
     * changes nothing. Pass changePage false when the pager has already moved, so setCurrentItem
     * is not called again.
     */
    public void selectTab(int id, boolean changePage) {
        if (id == ViewIds.btnVehicles) {
            if (changePage)
                pager.setCurrentItem(1);
            personalInfoButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
            personalInfoButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_un_select));
            vehiclesButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
            vehiclesButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_select));
        } else if (id == ViewIds.btnPersonalInfo) {
            if (changePage)
                pager.setCurrentItem(0);
            personalInfoButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
            personalInfoButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_select));
            vehiclesButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
            vehiclesButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_un_select));
        }
    }

    public ViewPager getPager() {
        return this.pager;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, View.OnClickListener listener) {
        View view = inflater.inflate(LayoutIds.screen_main_user_info, container, false);

        // The status bar color can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.activity.getWindow().setStatusBarColor(AppUtils.getColor(this.activity, ColorRes.ColorFSFBackgroundAppBar));
        }

        ImageView iv_banner = view.findViewById(ViewIds.iv_banner);
        // The banner exists only when allowed, which is why refreshBanner checks for null.
        if (BannerController.isBannerAllowed()) {
            this.banner = new BannerController(activity, iv_banner);
            this.banner.refreshBanner();
        }

        LinearLayout ll_chooseScreen = view.findViewById(ViewIds.ll_choose_screen);

        UserBeans userBeans = AppSession.getInstance().getUser();

        // The tab row is hidden when getAllowParentsWalkingDriving is 0 or getIsCovidFree is 1.
        // The pager stays in place and can still be swiped.
        if (userBeans.getSettings().getAllowParentsWalkingDriving() == 0 || userBeans.getSettings().getIsCovidFree() == 1) {
            ll_chooseScreen.setVisibility(View.GONE);
        } else {
            ll_chooseScreen.setVisibility(View.VISIBLE);
        }

        this.pager = view.findViewById(ViewIds.viewPager);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 1 selects the personal info tab.
                MainUserInfoView.this.selectTab(position == 1 ? ViewIds.btnVehicles : ViewIds.btnPersonalInfo, false);
            }
        });
        this.personalInfoButton = view.findViewById(ViewIds.btnPersonalInfo);
        this.personalInfoButton.setOnClickListener(listener);
        this.vehiclesButton = view.findViewById(ViewIds.btnVehicles);
        this.vehiclesButton.setOnClickListener(listener);

        // Starts with personal info selected, to match the pager's first page.
        this.personalInfoButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
        this.personalInfoButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_select));
        this.vehiclesButton.setBackground(this.activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
        this.vehiclesButton.setTextColor(this.activity.getResources().getColorStateList(ColorRes.lane_button_text_un_select));
        return view;
    }

    public void refreshBanner() {
        if (this.banner != null)
            this.banner.refreshBanner();
    }

    /**
     * Requires createView first, since pager is null before then.
     */
    public void setAdapter(UserInfoPagerAdapter adapter) {
        this.pager.setAdapter(adapter);
    }
}
