/*
 * Builds and drives the add-guardian form: name, CPF or other document, e-mail, a photo and an OK
 * button. setupViews inflates the layout and looks up every view, so it must run before the field
 * getters or setLoading touch those fields. Click and editor-action handling stays with the
 * caller. The caller passes one click listener shared by the photo, camera and OK views, then
 * feeds results back through setPhoto, setLoading and the snackbar methods.
 */
package app.guardian.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.banner.BannerController;
import app.calling.AppConstants;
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

public class AddGuardianScreen {

    private final Activity activity;
    private Bitmap photo;

    private ImageView guardianPhoto;
    private EditText nameField, cpfField, emailField;
    private ImageButton cameraButton;
    private ProgressBar progressBar;
    private FloatingActionButton okButton;
    private BannerController banner;

    public AddGuardianScreen(Activity activity) {
        this.activity = activity;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public String getCpf() {
        return cpfField.getText().toString();
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    public String getName() {
        return nameField.getText().toString();
    }

    public void setupViews(AppCompatActivity appCompatActivity, View.OnClickListener onClickListener, TextView.OnEditorActionListener onEditorActionListener) {

        // The layout has to be set first; every findViewById below returns null without it.
        activity.setContentView(LayoutIds.screen_authorization_addguardian);

        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = activity.getWindow();
            window.setStatusBarColor(AppUtils.getColor(activity, ColorRes.ColorFSFBackgroundAppBar));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);

        appCompatActivity.setSupportActionBar(toolbar);
        // getSupportActionBar() is checked before each use because it can return null when no action bar is
        // attached. The title is blanked so only the layout's own content shows in the toolbar.
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().setTitle("");
            appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        cpfField = activity.findViewById(ViewIds.et_cpf);

        // The CPF field falls back to plain text input when loggingEnabled is off or the user's
        // settings have a validate-CPF-mask value of 0; otherwise the layout's own input type
        // stays.
        if(!AppConstants.loggingEnabled || AppSession.getInstance().getUser().getSettings().getValidateCPFMask() == 0) {
            cpfField.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        ImageView bannerView = activity.findViewById(ViewIds.iv_banner);
        // banner stays null when banners are not allowed, which is why refreshBanner checks it.
        if(BannerController.isBannerAllowed()) {
            banner = new BannerController(activity, bannerView);
            banner.refreshBanner();
        }

        guardianPhoto = activity.findViewById(ViewIds.iv_guardian_photo);
        // The photo view stays hidden until setPhoto supplies an image; until then the camera
        // button is the visible way to get one.
        guardianPhoto.setVisibility(View.INVISIBLE);
        guardianPhoto.setOnClickListener(onClickListener);

        nameField = activity.findViewById(ViewIds.et_nome);

        // Both hints replace the :document_name placeholder with the session's document name; only
        // the base string differs with loggingEnabled.
        if(AppConstants.loggingEnabled){
            cpfField.setHint(activity.getString(StringResources.tv_cpf).replace(":document_name", AppSession.getInstance().getDocumentName()));
        } else {
            cpfField.setHint(activity.getString(StringResources.tv_doc).replace(":document_name", AppSession.getInstance().getDocumentName()));
        }

        emailField = activity.findViewById(ViewIds.et_email);
        // Only the e-mail field gets the editor-action listener, so the caller learns of keyboard
        // actions from that field alone.
        emailField.setOnEditorActionListener(onEditorActionListener);

        progressBar = activity.findViewById(ViewIds.progressBar);
        final Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        final @ColorInt int progressBarTint = AppUtils.getColor(activity, ColorRes.progressBarTintColor);
        // SRC_IN recolors the indeterminate spinner's drawn pixels with the tint while keeping its
        // shape.
        progressDrawable.setColorFilter(progressBarTint, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        cameraButton = activity.findViewById(ViewIds.bt_camera);
        cameraButton.setOnClickListener(onClickListener);

        okButton = activity.findViewById(ViewIds.bt_ok);
        okButton.setRippleColor(AppUtils.getColor(activity, ColorRes.ColotTintFloatingButton));
        okButton.setOnClickListener(onClickListener);

        final Animation myAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.floating_button_open);
        okButton.startAnimation(myAnim);
    }

    public void refreshBanner() {
        if(banner != null) {
            banner.refreshBanner();
        }
    }

    /**
     * A null bitmap or a call before setupViews is ignored and leaves the previous photo;
     * otherwise the image replaces the camera button and becomes what getPhoto returns.
     */
    public void setPhoto(Bitmap photo) {
        if (guardianPhoto != null && photo != null) {
            AppLogger.log(AppUtils.getLogTag(), "test 3.1");
            guardianPhoto.setImageBitmap(photo);
            guardianPhoto.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.INVISIBLE);
            this.photo = photo;
        }
    }

    /**
     * The snackbar stays until dismissed; tapping its action runs callMethod, and any exception it
     * throws is logged instead of propagating.
     */
    public void showRetrySnackbar(String message, Callable<Void> callMethod) {
        Snackbar.make(activity.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(activity.getString(StringResources.tv_erro_conectar_tentar_novamente), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            callMethod.call();
                        } catch (Exception e) {
                            AppLogger.log(AppUtils.getLogTag(), "Error call message " + e.getLocalizedMessage());
                        }
                    }
                }).setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton))
                .show();
    }

    /**
     * While loading, all three text fields and the camera button are disabled and OK is hidden, so
     * the form cannot be edited or sent again; false restores them. The photo view keeps its click
     * listener in both states.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            nameField.setEnabled(false);
            cpfField.setEnabled(false);
            emailField.setEnabled(false);
            cameraButton.setEnabled(false);
            okButton.hide();
        } else {
            progressBar.setVisibility(View.GONE);
            nameField.setEnabled(true);
            cpfField.setEnabled(true);
            emailField.setEnabled(true);
            cameraButton.setEnabled(true);
            okButton.show();
        }
    }

    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_LONG);

        // Messages over 40 characters may wrap to up to 10 lines instead of the snackbar's
        // default; a 41-character message qualifies, a 40-character one does not.
        if (message.length() > 40) {
            TextView mainTextView = snackbar.getView().findViewById(ViewIds.snackbar_text);
            mainTextView.setMaxLines(10);
            snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        }

        snackbar.show();
    }
}
