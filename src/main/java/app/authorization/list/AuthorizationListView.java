/*
 * Builds and drives the authorization list screen: createView inflates the layout and wires the
 * swipe-to-refresh, the progress bar, an optional banner and, when the stored user has settings,
 * the floating add menu and the list. Callers then fill the list through setGuardians, switch the
 * busy state with setLoading, and open or close the add menu with toggleMenu; these share the
 * menuOpen flag and the floating buttons set up in createView. Snackbars and a yes/no dialog
 * report results and run caller-supplied Callables. showTrashButton works on a separate content
 * view, which must first be passed to setContentView.
 */
package app.authorization.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner.BannerController;
import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.student.guardians.ui.GuardianAdapter;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.GuardianBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.galraria.fsf_library.Utils.Others.FontAwesomeTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AuthorizationListView{
    private View rootView;
    private ListView listView;
    private BannerController banner;
    private ProgressBar progressBar;

    private FloatingActionButton addMenuButton;
    private FloatingActionButton addGuardianButton;
    private FloatingActionButton addTemporaryButton;
    private Animation fadeAnimation;
    private SwipeRefreshLayout refreshLayout;

    private UserBeans user;

    private final Activity activity;
    /**
     * Saved by createView and handed to every adapter built in setGuardians, so createView must
     * run before setGuardians.
     */
    private GuardianAdapter.GuardianRemoveListener adapterListener;
    /**
     * True while the add menu is expanded; toggleMenu flips it, and setLoading reads it to close
     * the menu before showing progress.
     */
    private boolean menuOpen;

    /**
     * Makes the button invisible at once, then attaches a decelerating alpha fade from 1 to 0 that
     * lasts 1000 ms and starts after a 100 ms offset; visibility is set before the animation, not
     * when it ends.
     */
    private void hideWithFade(ImageButton imgButton){
        imgButton.setVisibility(View.INVISIBLE);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(1000);
        fadeOut.setStartOffset(100);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeOut);
        imgButton.setAnimation(animation);
    }
    /**
     * Counterpart of hideWithFade, where typeShow scales the start offset by 200 ms: toggleMenu
     * passes 1 for the guardian button, which starts after 200 ms, and 2 for the temporary button,
     * which starts after 400 ms, so the two appear staggered.
     */
    private void showWithFade(ImageButton imgButton, int typeShow){
        imgButton.setVisibility(View.VISIBLE);

        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setStartOffset(typeShow * 200);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeInAnimation);
        imgButton.setAnimation(animation);
    }

    /**
     * Reads from contentView, not rootView, so setContentView must have been called first; it
     * replaces the progress bar found there with the trash button.
     */
    public void showTrashButton(){
        /** Hide progress, show trash Button **/
        ProgressBar progressBar = contentView.findViewById( ViewIds.progressBar );
        progressBar.setVisibility( View.GONE );

        FontAwesomeTextView bt_trash = contentView.findViewById( ViewIds.bt_trash );
        bt_trash.setVisibility( View.VISIBLE );
    }

    public AuthorizationListView(
            Activity activity
    ){
        this.activity = activity;
    }
    /**
     * Builds a fresh GuardianAdapter on each call, replacing any earlier one; listView and
     * adapterListener come from createView, and listView is assigned only when the stored user had
     * settings.
     */
    public void setGuardians( ArrayList<GuardianBeans> guardians , int viewMode) {
        listView.setAdapter(new GuardianAdapter( this.activity , guardians , adapterListener, viewMode) );
    }
    /**
     * Set only through setContentView and read only by showTrashButton.
     */
    private View contentView;
    public View createView(
            LayoutInflater inflater,
            ViewGroup container ,
            View.OnClickListener  onClickListener ,
            SwipeRefreshLayout.OnRefreshListener refreshListener,
            GuardianAdapter.GuardianRemoveListener adapterListener
    ) {
        this.adapterListener = adapterListener;

        // Inflated with attachToRoot false, so the returned view is not yet attached to container.
        this.rootView = inflater.inflate(LayoutIds.screen_authorizations, container, false );

        refreshLayout = rootView.findViewById( ViewIds.swiperefresh );
        refreshLayout.setOnRefreshListener( refreshListener );

        this.progressBar = this.rootView.findViewById( ViewIds.progressBar );
        // Tints the spinner's indeterminate drawable with SRC_IN, which keeps the drawable's shape
        // and replaces its color; the bar then starts hidden until setLoading(true).
        progressBar.getIndeterminateDrawable().setColorFilter( AppUtils.getColor( this.activity , ColorRes.progressBarTintColor) , android.graphics.PorterDuff.Mode.SRC_IN);
        this.progressBar.setVisibility(View.GONE);

        ImageView iv_banner = this.rootView.findViewById( ViewIds.iv_banner );

        // banner stays null when banners are not allowed, which is why refreshBanner checks it.
        if ( BannerController.isBannerAllowed() ) {
            this.banner = new BannerController( this.activity , iv_banner );
            this.banner.refreshBanner();
        }

        // Get the stored user
        user = AppSession.getInstance().getUser( this.activity.getApplicationContext() );

        // The floating buttons, menuOpen and listView are assigned only inside this block; with no
        // stored user or no settings they stay null, and setLoading, toggleMenu and setGuardians
        // all rely on this branch having run.
        if ( user != null && user.getSettings() != null ) {

            addMenuButton = this.rootView.findViewById(ViewIds.bt_addMenuGuardian);
            addMenuButton.setRippleColor(AppUtils.getColor(this.activity, ColorRes.ColotTintFloatingButton));
            addMenuButton.setOnClickListener(onClickListener);

            if ( this.user != null ) {
                if (this.user.getSettings() != null) {
                    // A value of 0 swaps the menu icon for the add-guardian drawable, which
                    // matches toggleMenu showing only the guardian button in that case.
                    if (this.user.getSettings().getAllowTempAuth() == 0) {
                        addMenuButton.setImageResource(DrawableRes.bt_addguardian);
                    }
                }
            }

            // Starts hidden; setLoading(false) later shows it and plays the open animation.
            addMenuButton.hide();

            addGuardianButton = this.rootView.findViewById(ViewIds.bt_addGuardian);
            addGuardianButton.setRippleColor(AppUtils.getColor(this.activity, ColorRes.ColotTintFloatingButton));
            addGuardianButton.setOnClickListener(onClickListener);

            addTemporaryButton = this.rootView.findViewById(ViewIds.bt_addTemporaryGuardian);
            addTemporaryButton.setRippleColor(AppUtils.getColor(this.activity, ColorRes.ColotTintFloatingButton));
            addTemporaryButton.setOnClickListener(onClickListener);

            menuOpen = false;

            this.listView = rootView.findViewById( ViewIds.lv_authorizations );

        }
        return this.rootView;
    }

    /**
     * While loading, the menu button is hidden and an open menu is collapsed: both sub-buttons
     * fade out and toggleMenu resets menuOpen and the rotation, so the menu is closed when loading
     * ends.
     */
    public void setLoading( boolean loading ) {
        if ( loading ) {
            addMenuButton.hide();
            if ( menuOpen ) {
                hideWithFade(addGuardianButton);
                hideWithFade(addTemporaryButton);
                toggleMenu();
            }
            progressBar.setVisibility(View.VISIBLE);

        }
        else {
            // Ending a load reveals the menu button, hides the spinner and also stops the
            // swipe-to-refresh indicator that a pull gesture started.
            addMenuButton.show();

            fadeAnimation = AnimationUtils.loadAnimation( this.activity.getApplicationContext() , AnimRes.floating_button_open );
            addMenuButton.startAnimation ( fadeAnimation );

            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * When menuOpen is true, the menu button plays one animation, has its rotation reset to 0, and
     * both sub-buttons fade out; otherwise it plays the other animation, rotates 135 degrees, and
     * the sub-buttons fade in. The opening branch reads user.getSettings(), so it relies on
     * createView having found a user with settings.
     */
    public void toggleMenu() {
        if ( menuOpen ){
            menuOpen = false;
            fadeAnimation = AnimationUtils.loadAnimation( this.activity.getApplicationContext() , AnimRes.floating_button_menu_open );

            addMenuButton.startAnimation ( fadeAnimation );
            addMenuButton.setRotation( 0 );

            hideWithFade( addGuardianButton );
            hideWithFade( addTemporaryButton );
        }
        else {
            menuOpen = true;
            fadeAnimation = AnimationUtils.loadAnimation( this.activity.getApplicationContext() , AnimRes.floating_button_menu_close );

            addMenuButton.startAnimation ( fadeAnimation );
            addMenuButton.setRotation( 135 );

            // Only shows button if allowTempAuth is 1
            if ( user.getSettings().getAllowTempAuth() == 1 ) {
                showWithFade(addTemporaryButton, 2);
            }

            showWithFade( addGuardianButton , 1 );
        }
    }

    /**
     * Does nothing when createView did not create a banner.
     */
    public void refreshBanner() {
        if ( this.banner != null ) {
            this.banner.refreshBanner();
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }
    /**
     * LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; it is anchored on the
     * drawer_layout view inside rootView, and its action runs retry, with any exception only
     * logged, not rethrown.
     */
    public void showRetrySnackbar(String s , final Callable<Void> retry) {
        Snackbar snackbar = Snackbar
                .make( this.rootView.findViewById( ViewIds.drawer_layout ), s, Snackbar.LENGTH_INDEFINITE)
                .setAction(activity.getString( StringResources.tv_erro_conectar_tentar_novamente ) , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            retry.call();
                        } catch (Exception e) {
                            AppLogger.log(AppUtils.getLogTag(), "Error call message " + e.getLocalizedMessage());
                        }
                    }
                });

        snackbar.setActionTextColor( AppUtils.getColor( this.activity , ColorRes.ColorTextSnackBarButton ) );
        snackbar.show();
    }
    /**
     * The dialog is not cancelable, so back or an outside tap leaves it open and only the yes or
     * no button closes it; each button runs its Callable and logs any exception it throws.
     */
    public void showConfirmDialog( String title , String msg, final Callable<Void> yes, final Callable<Void> no) {

        final AlertDialog.Builder b = new AlertDialog.Builder( activity , StyleIds.FSFAlertDialogTheme );

        b.setTitle(title);
        b.setMessage(msg);
        b.setCancelable(false);
        b.setPositiveButton(activity.getString(StringResources.bt_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    yes.call( );
                } catch (Exception e){
                    AppLogger.log(AppUtils.getLogTag(), "Error call message " + e.getLocalizedMessage());
                }

            }
        });
        b.setNegativeButton(activity.getString(StringResources.bt_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    no.call( );
                } catch (Exception e){
                    AppLogger.log(AppUtils.getLogTag(), "Error call message " + e.getLocalizedMessage());
                }
            }
        });

        AlertDialog d = b.create();
        d.show();
    }
    /**
     * Short variant with no action, anchored on the same drawer_layout view as showRetrySnackbar.
     */
    public void showSnackbar(String s ) {
        Snackbar.make( this.rootView.findViewById( ViewIds.drawer_layout ), s , Snackbar.LENGTH_LONG ).show();
    }
}
