/*
 * Builds and drives the agree-to-terms screen. createView inflates the layout, picks a terms URL
 * by device language, loads it into a WebView and wires the checkbox and two buttons to listeners
 * the caller supplies. The other instance methods read or change the views that createView stored
 * in fields, so createView must run first or those fields are still null. Both snackbar methods
 * anchor to the activity's drawer layout, not to the inflated root.
 */
package app.ui.agreeterms;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources.ColorRes;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;
import java.util.concurrent.Callable;

public class AgreeTermsView {

    /**
     * Supplies colors and strings and the anchor view for snackbars; every view field below is
     * filled only by createView.
     */
    private final Activity activity;
    private Button agreeButton;
    private WebView termsWebView;
    private CheckBox agreeCheckBox;
    private LinearLayout changeBrandPopup;
    private LinearLayout changeBrandBackground;
    private ProgressBar progressBar;

    public AgreeTermsView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Disabled dims the button to 40% opacity, the same value createView starts with, and enabled
     * restores full opacity; passing null fails when the Boolean is unboxed.
     */
    public void setAgreeEnabled(Boolean enabled) {
        agreeButton.setEnabled(enabled);
        agreeButton.setAlpha(enabled ? 1.00f : 0.40f);
    }

    public Boolean isAgreeChecked() {
        return agreeCheckBox.isChecked();
    }

    public View createView(
            LayoutInflater inflater,
            ViewGroup container,
            View.OnClickListener onClick,
            CompoundButton.OnCheckedChangeListener onCheckedChange) {

        View root = inflater.inflate(LayoutIds.screen_agree_terms, container, false);

        progressBar = root.findViewById(ViewIds.progressBar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(
                        AppUtils.getColor(activity, ColorRes.progressBarTintColor),
                        PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        // English is the fallback. The language code is matched with contains, so a Portuguese or
        // Spanish locale overrides it and any other language, such as French, keeps the English
        // URL.
        String defaultURLTerms = AppSession.getInstance().getUser().getSettings().getPrivacy_terms_en();
        if (Locale.getDefault().getLanguage().contains("pt")) {
            defaultURLTerms = AppSession.getInstance().getUser().getSettings().getPrivacy_terms_pt();
        } else if (Locale.getDefault().getLanguage().contains("es")) {
            defaultURLTerms = AppSession.getInstance().getUser().getSettings().getPrivacy_terms_es();
        }

        termsWebView = root.findViewById(ViewIds.webViewAgreeTerms);
        // Setting a plain WebViewClient makes links open inside this WebView instead of being
        // handed to a browser app.
        termsWebView.setWebViewClient(new WebViewClient());
        termsWebView.getSettings().setSupportZoom(true);
        termsWebView.getSettings().setJavaScriptEnabled(true);
        // With no URL for the chosen language nothing is loaded, but the WebView is still made
        // visible and shows empty.
        if (defaultURLTerms != null) {
            // PDF terms are shown through the embedded Google Drive viewer
            if (defaultURLTerms.contains(".pdf")) {
                // The match is anywhere in the string, and the original URL is appended unencoded
                // as the viewer's url parameter.
                defaultURLTerms = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + defaultURLTerms;
            }
            termsWebView.loadUrl(defaultURLTerms);
        }
        termsWebView.setVisibility(View.VISIBLE);

        agreeCheckBox = root.findViewById(ViewIds.switch_agreeTerms);
        // The reset happens before the listener is attached, so clearing the box here never calls
        // the caller's listener.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(onCheckedChange);

        TextView textView = root.findViewById(ViewIds.txtAgreeTerms);
        textView.setText(activity.getString(StringResources.title_agree_terms));

        agreeButton = root.findViewById(ViewIds.btnAgreeTerms);
        agreeButton.setOnClickListener(onClick);
        // Only the look is set here; the button stays clickable until setAgreeEnabled(false) is
        // called.
        agreeButton.setAlpha(0.40f);

        // This button shares the agree button's click listener, so the caller has to tell them
        // apart by view id.
        Button yesButton = root.findViewById(ViewIds.btnOkBrand);
        yesButton.setOnClickListener(onClick);

        changeBrandPopup = root.findViewById(ViewIds.popupChangeBrand);
        changeBrandBackground = root.findViewById(ViewIds.popupBackgroundChangeBrand);
        // The popup's visibility is left as the layout defines it until setChangeBrandVisible is
        // called.
        changeBrandBackground.setAlpha(0.5f);

        return root;
    }

    /**
     * The snackbar stays until its retry action is pressed or it is dismissed; an exception thrown
     * by onPress is logged and not passed on.
     */
    public void showErrorSnackbar(String message, final Callable<Void> onPress) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(activity.getString(StringResources.tv_erro_conectar_tentar_novamente), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            onPress.call();
                        } catch (Exception ex) {
                            AppLogger.log(AppUtils.getLogTag(), "Error call message " + ex.getLocalizedMessage());
                        }
                    }
                });
        snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        snackbar.show();
    }

    /**
     * Swaps the agree button for the progress bar while loading and locks the WebView and checkbox
     * so the choice can't change mid-request.
     */
    public void setLoading(Boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        agreeButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        termsWebView.setEnabled(!isLoading);
        agreeCheckBox.setEnabled(!isLoading);
    }

    public void showSnackbar(String message) {
        Snackbar snackBar = Snackbar.make(activity.findViewById(ViewIds.drawer_layout), message, Snackbar.LENGTH_LONG);
        // Messages longer than 40 characters may wrap to up to ten lines; shorter ones keep the
        // default line limit.
        if (message.length() > 40) {
            TextView textView = snackBar.getView().findViewById(ViewIds.snackbar_text);
            textView.setMaxLines(10);
            snackBar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        }
        snackBar.show();
    }

    public void setChangeBrandVisible(Boolean visible) {
        changeBrandPopup.setVisibility(visible ? View.VISIBLE : View.GONE);
        changeBrandBackground.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
