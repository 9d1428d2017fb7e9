/*
 * Runs the settings screen whose views VersionInfoView builds. The fragment is made with
 * newInstance and given its options through configure; onCreateView then hands the fragment to the
 * view as both click and switch listener. Clicks and switch changes are told apart by view id. The
 * version box starts an ErrorLogSender, whose onSuccess or onFailure returns the outcome to the
 * same VersionInfoView.
 */
package app.selection;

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
import app.versioninfo.VersionInfoView;
import pickup.shared.core.ui.students.selection.StudentSelector;

import com.galraria.fsf_library.Geofence.GeofenceHelper;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.util.AppSession;

import java.util.Locale;

/**
 * Settings screen of the menu: hosts VersionInfoView, reports the fingerprint switch to the
 * listener, keeps the geofence switch, opens the terms and sends the error log when the version
 * box is touched.
 */
public class StudentSelectionFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ErrorLogSender.Listener {

    private VersionInfoView versionView;
    private boolean showFingerprintOption;
    private boolean fingerprintActive;
    /**
     * Stays "-1" unless configure supplies a version.
     */
    private String serverVersion = "-1";
    private StudentSelector.StudentSelectionListener listener;

    public static StudentSelectionFragment newInstance() {
        return new StudentSelectionFragment();
    }

    /**
     * Must run before onCreateView, the only reader of these values. They live in plain fields,
     * not in the arguments, so a fragment the system re-creates starts with false, false, "-1" and
     * no listener.
     */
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
                new GeofenceHelper(getActivity()).isFencingOn(), showFingerprintOption, fingerprintActive, serverVersion);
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
            // With no listener, the fingerprint switch only changes its own state.
            if (listener != null)
                listener.setFingerprintEnabled(isChecked);
        } else if (buttonView.getId() == ViewIds.switch_cerca) {
            // The geofence setting is written at once; onCreateView reads it back the next time
            // the screen is built.
            new GeofenceHelper(getActivity()).setFencingOn(isChecked);
        }
    }

    @Override
    public void onSuccess(int returnId) {
        versionView.showSendResult(returnId);
    }

    @Override
    public void onFailure() {
        // A failed send reaches the same display as a success, marked by the code -2 instead of a
        // returned id.
        versionView.showSendResult(-2);
    }

    private void openTerms() {
        UserBeans user = AppSession.getInstance().getUser();
        if (user == null || user.getSettings() == null)
            return;

        String url = user.getSettings().getPrivacy_terms_en();
        // English is the default; the language code is then checked for "pt" before "es". So "pt"
        // picks the Portuguese terms, while a code such as "fr" keeps the English ones.
        if (Locale.getDefault().getLanguage().contains("pt")) {
            url = user.getSettings().getPrivacy_terms_pt();
        } else if (Locale.getDefault().getLanguage().contains("es")) {
            url = user.getSettings().getPrivacy_terms_es();
        }
        if (url == null || url.isEmpty())
            return;

        try {
            // Any failure to start a viewer, such as no app able to open the link, shows the
            // exception's message as a toast instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            versionView.showToast(e.getLocalizedMessage());
        }
    }
}
