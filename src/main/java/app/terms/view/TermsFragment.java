/*
 * Shows the terms screen, enables the agree button only while the agreement box is checked, and on
 * a click sends the agreement through TermsAgreement. A returnID of 1 forwards a location update
 * to the session's listener with 1 or 11, chosen by the user's show_on_the_way setting. Any other
 * result or a failure shows a snackbar, and a failure's snackbar offers a retry.
 */
package app.terms.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.resources.StringResources;
import app.resources.ViewIds;
import com.solranor.fsfbase.util.AppSession;
import app.terms.presenter.TermsAgreement;
import app.ui.agreeterms.AgreeTermsView;

import java.util.concurrent.Callable;

public class TermsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TermsAgreement.TermsAgreementListener {
    private TermsAgreement termsAgreement;
    private Activity activity;
    private AgreeTermsView termsView;

    public static TermsFragment newInstance() {
        return new TermsFragment();
    }

    /**
     * Clears the loading state first; the retry action calls agreeTerms again on the same
     * TermsAgreement.
     */
    @Override
    public void onAgreeError(int errorCode, String errorDescr) {
        termsView.setLoading(false);
        termsView.showErrorSnackbar(errorDescr, new Callable<Void>() {
            @Override
            public Void call() {
                termsAgreement.agreeTerms();
                return null;
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the view's checkbox rather than isChecked, so the button follows the agree box
        // whichever control fired.
        termsView.setAgreeEnabled(termsView.isAgreeChecked());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btnAgreeTerms) {
            // A click with the box unchecked does nothing.
            if(termsView.isAgreeChecked()) {
                termsView.setLoading(true);
                termsAgreement.agreeTerms();
            }
        } else if (v.getId() == ViewIds.btnOkBrand) {
            termsView.setChangeBrandVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and presenter are rebuilt on each view creation, and the fragment registers
        // itself for both clicks and check changes.
        activity = getActivity();
        termsView = new AgreeTermsView(activity);
        termsAgreement = new TermsAgreement(activity);
        termsAgreement.setListener(this);
        return termsView.createView(inflater,container,this,this);
    }

    @Override
    public void onAgreeResult(int returnID,String returnDescr) {
        // Only returnID 1 counts as accepted; with show_on_the_way equal to 1 the update value is
        // 1, otherwise 11.
        if(returnID == 1) {
            if(AppSession.getInstance().getUser().getSettings().getShow_on_the_way() == 1)
                AppSession.getInstance().getLocationListener().onLocationUpdated(1);
            else {
                AppSession.getInstance().getLocationListener().onLocationUpdated(11);
            }
        }
        else
            termsView.showSnackbar(getString(StringResources.tv_unknown_error_tryagain));
    }
}
