package app.versioninfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.errorlog.ErrorLogSender;
import app.resources.ViewIds;
import pickup.shared.core.ui.students.selection.StudentSelector;

import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.util.AppSession;

import java.util.Locale;

/**
 * Settings screen of the menu: hosts VersionInfoView, reports the fingerprint switch to the
 * listener, keeps the geofence switch, opens the terms and sends the error log when the version
 * box is touched.
 */
public class VersionInfoFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ErrorLogSender.Listener {

    private static final String GEOFENCE_PREFS = "GeofencePrefs";
    private static final String GEOFENCE_ON = "GeofenceOn";

    private VersionInfoView versionView;
    private boolean showFingerprintOption;
    private boolean fingerprintActive;
    private String serverVersion = "-1";
    private StudentSelector.StudentSelectionListener listener;

    public static VersionInfoFragment newInstance() {
        return new VersionInfoFragment();
    }

    public void configure(boolean showFingerprintOption, boolean fingerprintActive, String serverVersion,
                          StudentSelector.StudentSelectionListener listener) {
        this.showFingerprintOption = showFingerprintOption;
        this.fingerprintActive = fingerprintActive;
        this.serverVersion = serverVersion;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        versionView = new VersionInfoView(getActivity());
        return versionView.createView(inflater, container, this, this,
                isGeofenceOn(), showFingerprintOption, fingerprintActive, serverVersion);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.llVersion) {
            versionView.showSending();
            ErrorLogSender sender = new ErrorLogSender(getActivity());
            sender.setListener(this);
            sender.sendLogs();
        } else if (v.getId() == ViewIds.btnSeeTerms) {
            openTerms();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == ViewIds.switch_fingerprintLogin) {
            if (listener != null)
                listener.setFingerprintEnabled(isChecked);
        } else if (buttonView.getId() == ViewIds.switch_cerca) {
            setGeofenceOn(isChecked);
        }
    }

    @Override
    public void onSuccess(int returnId) {
        versionView.showSendResult(returnId);
    }

    @Override
    public void onFailure() {
        versionView.showSendResult(-2);
    }

    private boolean isGeofenceOn() {
        return getActivity().getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE).getBoolean(GEOFENCE_ON, true);
    }

    private void setGeofenceOn(boolean on) {
        getActivity().getSharedPreferences(GEOFENCE_PREFS, Context.MODE_PRIVATE).edit().putBoolean(GEOFENCE_ON, on).apply();
    }

    private void openTerms() {
        UserBeans user = AppSession.getInstance().getUser();
        if (user == null || user.getSettings() == null)
            return;

        String url = user.getSettings().getPrivacy_terms_en();
        if (Locale.getDefault().getLanguage().contains("pt")) {
            url = user.getSettings().getPrivacy_terms_pt();
        } else if (Locale.getDefault().getLanguage().contains("es")) {
            url = user.getSettings().getPrivacy_terms_es();
        }
        if (url == null || url.isEmpty())
            return;

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            versionView.showToast(e.getLocalizedMessage());
        }
    }
}
