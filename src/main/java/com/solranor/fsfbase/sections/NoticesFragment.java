/*
 * Uses the shared list screen, posts for the bulletins with only the token post() attaches, and
 * adds one row per bulletin. The base hideContent clears the old rows at the start of each
 * request, so a retry does not duplicate them.
 */
package com.solranor.fsfbase.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.common.ApiUrls;

import com.galraria.buscarme.R;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.BulletinBeans;
import com.solranor.fsfbase.beans.GetBulletinJson;

import java.util.ArrayList;

/**
 * School bulletins: loads the news the user's school published and lists them, one row per
 * bulletin (date, title and text). A failed load shows the connection error with a retry.
 */
public class NoticesFragment extends SectionFragment {

    public static NoticesFragment newInstance() {
        return new NoticesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, R.string.tv_newsletter);
    }

    @Override
    protected void load() {
        post(ApiUrls.BULLETINS, new ArrayList<String>(), new ArrayList<String>());
    }

    @Override
    protected boolean showResponse(String response) {
        GetBulletinJson bulletinJson = new Gson().fromJson(response, GetBulletinJson.class);
        // Any return ID other than 1, or no info block, is refused, and the connection error shows
        // with the retry button.
        if (bulletinJson.getInfoReturn().getReturnID() != 1 || bulletinJson.getInfo() == null)
            return false;

        ArrayList<BulletinBeans> bulletins = bulletinJson.getInfo().getBulletin();
        // Having no bulletins returns true, so the empty message shows without the retry button.
        if (bulletins == null || bulletins.isEmpty()) {
            showMessage(string(R.string.sections_newsletter_empty));
            return true;
        }

        // The row title joins date and title with " - ", so date D and title T give "D - T"; the
        // bulletin text goes below it.
        for (BulletinBeans bulletin : bulletins)
            addItem(bulletin.getDate() + " - " + bulletin.getTitle(), bulletin.getText());
        return true;
    }
}
