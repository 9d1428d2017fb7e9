/*
 * Sets up and controls the screen where the user writes a temporary authorization text. setup must
 * run first: it installs the layout on the activity, colors the status bar, configures the
 * toolbar, shows an optional banner, fills the text box from the stored user's exit-text template
 * and wires the confirm button to the caller's listener. The other methods then toggle the loading
 * state and show snackbars or toasts on that same activity.
 */
package app.authorization.temporary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.banner.BannerController;
import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

public class TemporaryAuthorizationScreen {
    private Activity activity;
    private EditText textInput;
    private BannerController banner;
    private FloatingActionButton confirmButton;
    private ProgressBar progressBar;
    /**
     * The template after its placeholders are filled, as it was first placed in the text box;
     * getInputText returns what the user has edited since.
     */
    private String text;

    public String getText() {
        return this.text;
    }
    /**
     * Reads the live contents of the text box, so setup must have run.
     */
    public String getInputText() {
        return textInput.getText().toString();
    }
    public void setup(
            Activity activity,
            AppCompatActivity appCompatActivity ,
            View.OnClickListener onClickListener,
            int idStudent
    ) {
        this.activity = activity;
        this.activity.setContentView( LayoutIds.screen_authorization_temporary );

        // Set Color for status bar
        if( Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP ){
            this.activity.getWindow().setStatusBarColor( AppUtils.getColor( this.activity , ColorRes.ColorFSFBackgroundAppBar ) );
        }

        Toolbar toolbar = this.activity.findViewById( ViewIds.toolbar );
        appCompatActivity.setSupportActionBar( toolbar );

        // The title is cleared and the Up arrow enabled only when an action bar exists.
        if ( appCompatActivity.getSupportActionBar() != null ) {
            appCompatActivity.getSupportActionBar().setTitle("");
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ImageView iv_banner = activity.findViewById( ViewIds.iv_banner );

        if ( BannerController.isBannerAllowed() ) {
            this.banner = new BannerController( activity , iv_banner );
            this.banner.refreshBanner();
        }

        textInput = activity.findViewById( ViewIds.txt_textoSaida );
        // The template comes from the stored user's exit text; each replace below is a literal
        // match, not a regex, and replaces every occurrence.
        this.text = AppSession.getInstance().getUser( this.activity.getApplicationContext() ).getTexts().getExitText();

        text = text.replace("<NOMERESP>", AppSession.getInstance().getUser( this.activity.getApplicationContext() ).getUserName() );
        // idStudent is used as an index into the user's student list, so it must be within that
        // list's range.
        text = text.replace("<NOMEALUNO>", AppSession.getInstance().getUser( this.activity.getApplicationContext() ).getStudents().get( idStudent ).getName());
        text = text.replace("<SERIEALUNO>", AppSession.getInstance().getUser( this.activity.getApplicationContext() ).getStudents().get( idStudent ).getGrade());
        // Turns the two-character sequence backslash-n in the stored text into a real line break,
        // so a template "A\\nB" shows A and B on separate lines.
        text = text.replace("\\n","\n");

        // A space, a line break and a space are appended, so the box for "A\\nB" ends with "B ", a
        // new line, and " ".
        text = text + " \n ";
        textInput.setText( text );

        this.progressBar = this.activity.findViewById( ViewIds.progressBar );
        progressBar.getIndeterminateDrawable().setColorFilter( AppUtils.getColor( this.activity , ColorRes.progressBarTintColor) , android.graphics.PorterDuff.Mode.SRC_IN);
        this.progressBar.setVisibility( View.GONE );

        this.confirmButton = this.activity.findViewById( ViewIds.bt_ok );
        this.confirmButton.setRippleColor( AppUtils.getColor( this.activity , ColorRes.ColotTintFloatingButton ) );
        this.confirmButton.setOnClickListener( onClickListener );

        Animation animation = AnimationUtils.loadAnimation( this.activity.getApplicationContext() , AnimRes.floating_button_open );
        confirmButton.startAnimation( animation );
    }

    public void refreshBanner() {
        if ( banner != null ) {
            banner.refreshBanner();
        }
    }
    /**
     * Stays until it is dismissed; the action runs retry, and any exception from it is only
     * logged.
     */
    public void showRetrySnackbar (String description , final Callable<Void> retry ) {
        Snackbar snackbar = Snackbar
                .make( this.activity.findViewById( ViewIds.drawer_layout ) , description , Snackbar.LENGTH_INDEFINITE )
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
    public void showSnackbar (String description ) {
        Snackbar
                .make( this.activity.findViewById( ViewIds.drawer_layout ) , description , Snackbar.LENGTH_LONG )
                .show();
    }
    /**
     * While loading, the confirm button is hidden and the text box disabled, so the text cannot be
     * edited while the spinner shows; false restores both and hides the spinner.
     */
    public void setLoading(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            confirmButton.hide();
            textInput.setEnabled( false );
        }
        else {
            progressBar.setVisibility(View.GONE);
            confirmButton.show();
            textInput.setEnabled( true );
        }
    }
    public void showToast(String description ) {
        Toast toast = Toast.makeText( this.activity , description , Toast.LENGTH_LONG );
        toast.show( );
    }
}
