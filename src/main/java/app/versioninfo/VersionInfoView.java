/*
 * Builds and updates the user info screen: a progress bar, the foreground switch and optional
 * fingerprint switch, a banner, the version line and a terms button. createView must run before
 * showSending or showSendResult, because it stores the progress bar and version text that those
 * two change. The caller supplies the listeners and current settings, and the view only shows them
 * and passes on clicks and switch changes.
 */
package app.versioninfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.banner.BannerController;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

public class VersionInfoView {

    private final Activity activity;
    private ProgressBar progressBar;
    private TextView versionText;

    public VersionInfoView(Activity activity) {
        this.activity = activity;
    }

    public View createView(LayoutInflater inflater,
                           ViewGroup container,
                           View.OnClickListener versionClickListener,
                           CompoundButton.OnCheckedChangeListener switchListener,
                           boolean isForegroundActive,
                           boolean shouldShowFingerprintOption,
                           boolean isFingerprintActive,
                           String serverVersionInfo) {

        // Inflated with attachToRoot false, so the caller adds the returned root.
        View root = inflater.inflate(LayoutIds.screen_user_info, container, false);

        progressBar = root.findViewById(ViewIds.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        // Both switches share one listener, so it has to tell them apart by the button it
        // receives.
        CheckBox switchForeground = root.findViewById(ViewIds.switch_cerca);
        switchForeground.setChecked(isForegroundActive);
        switchForeground.setOnCheckedChangeListener(switchListener);

        if(BannerController.isBannerAllowed()){
            ImageView banner = root.findViewById(ViewIds.iv_banner);
            BannerController bannerController = new BannerController(activity,banner);
            bannerController.refreshBanner();
        }

        RelativeLayout rlFingerprint = root.findViewById(ViewIds.rl_fingerprintLogin);
        // When the option is hidden, the fingerprint switch gets neither a state nor a listener.
        if (shouldShowFingerprintOption) {
            CheckBox switchFingerprint = root.findViewById(ViewIds.switch_fingerprintLogin);
            switchFingerprint.setChecked(isFingerprintActive);
            switchFingerprint.setOnCheckedChangeListener(switchListener);
        } else {
            rlFingerprint.setVisibility(View.GONE);
        }

        versionText = root.findViewById(ViewIds.tv_version);

        // If the package lookup fails, the version becomes a single space.
        String appVersion = "";
        try {
            PackageInfo pInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = " ";
        }

        // A server value of "-1" shows only the app version; otherwise both are shown, e.g. server
        // "3" and app "1.2" give " 3 / 1.2".
        String versionLabel = serverVersionInfo.equals("-1")
                ? " " + appVersion
                : " " + serverVersionInfo + " / " + appVersion;
        versionText.setText(versionLabel);
        LinearLayout box = root.findViewById(ViewIds.llVersion);
        // The version box and the terms button share the same click listener.
        box.setOnClickListener(versionClickListener);

        ImageView img_fsf = root.findViewById(ViewIds.iv_loveFSF);

        // A setting value of 1 selects the quick pickup image; any other value selects the default
        // one.
        if (AppSession.getInstance().getUser().getSettings().getIsQuickPickupApp() == 1) {
            img_fsf.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, DrawableRes.love_qpa));
        } else {
            img_fsf.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity, DrawableRes.love_fsf));
        }

        TextView info = root.findViewById(ViewIds.tv_log);
        // INVISIBLE keeps the space the log text takes up in the layout.
        info.setVisibility(View.INVISIBLE);

        Button seeTerms = root.findViewById(ViewIds.btnSeeTerms);
        seeTerms.setOnClickListener(versionClickListener);

        return root;
    }

    public void showSendResult(int resultCode) {
        String message = "";

        // Code 1 hides the progress bar and reports success. Code -2 gives the connection error
        // with " - 2", and any other code, such as 0, gives " - 1". The message replaces the
        // version text.
        if (resultCode == 1) {
            progressBar.setVisibility(View.GONE);
            message = activity.getString(StringResources.version_reportSent);
        } else if (resultCode == -2) {
            message = activity.getString(StringResources.ConnectionError) + " - 2";
        } else {
            message = activity.getString(StringResources.ConnectionError) + " - 1";
        }

        versionText.setText(message);
    }

    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the progress bar and replaces the version text with the sending message;
     * showSendResult later overwrites that text.
     */
    public void showSending() {
        progressBar.setVisibility(View.VISIBLE);
        versionText.setText(activity.getString(StringResources.tv_sendingLogs));
    }
}
