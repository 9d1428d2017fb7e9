/*
 * Sits between a screen and SchoolRepository. The constructor creates the repository and registers
 * one callback, which relays loaded, filtered and failed results to a SchoolListener supplied
 * later through setListener. Searches and URL openings run against the Activity given to the
 * constructor, while chooseSchool uses the caller's Activity. The back key closes the screen and
 * raises the shared StartupManager.exitRequested flag, which StartupManager.checkPendingAction
 * reads.
 */
package com.solranor.fsfbase.presenter;

import android.app.Activity;
import android.view.KeyEvent;

import com.solranor.fsfbase.beans.SchoolsBeans;
import com.solranor.fsfbase.model.SchoolRepository;

import java.util.ArrayList;

public class SchoolSelector {
    private Activity activity;
    private SchoolRepository schoolRepository;
    private SchoolRepository.SchoolCallback listener;
    private SchoolListener schoolListener;

    public SchoolSelector(Activity activity) {
        this.activity = activity;
        schoolRepository = new SchoolRepository();
        listener = new SchoolRepository.SchoolCallback() {
            @Override
            public void onSchoolsLoaded(ArrayList<SchoolsBeans> schools) {
                // Each relay checks for a null listener first, so results that arrive before
                // setListener has been called are dropped.
                if (SchoolSelector.this.schoolListener != null) {
                    SchoolSelector.this.schoolListener.onSchoolsLoaded(schools);
                }
            }

            @Override
            public void onSchoolsFiltered(ArrayList<SchoolsBeans> schools) {
                if (SchoolSelector.this.schoolListener != null) {
                    SchoolSelector.this.schoolListener.onSchoolsFiltered(schools);
                }
            }

            @Override
            public void onSchoolFailed(String message, int code) {
                if (SchoolSelector.this.schoolListener != null) {
                    SchoolSelector.this.schoolListener.onSchoolFailed(message, code);
                }
            }
        };
        schoolRepository.setCallback(listener);
    }

    public void chooseSchool(Activity callerActivity, SchoolsBeans schoolsBeans) {
        schoolRepository.chooseSchool(callerActivity, schoolsBeans);
    }

    public int getSchoolCount() {
        return schoolRepository.getSchoolCount();
    }

    public boolean hasSchools() {
        return schoolRepository.hasSchools();
    }

    public void searchSchools(String query) {
        schoolRepository.searchSchools(activity, query);
    }

    public void openSchoolUrl(String url) {
        schoolRepository.openSchoolUrl(activity, url);
    }

    /**
     * Any key other than back is ignored, and keyEvent is never read.
     */
    public void handleKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Raised before finishing, so that StartupManager.checkPendingAction, which reads and
            // resets this static flag, returns 2 when it next runs.
            StartupManager.exitRequested = true;
            activity.finish();
        }
    }

    public void setListener(SchoolListener schoolListener) {
        this.schoolListener = schoolListener;
    }

    public interface SchoolListener {
        void onSchoolFailed(String message, int code);

        void onSchoolsFiltered(ArrayList<SchoolsBeans> schools);

        void onSchoolsLoaded(ArrayList<SchoolsBeans> schools);
    }
}
