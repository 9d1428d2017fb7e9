package com.solranor.fsfbase.sections;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.common.ApiUrls;

import com.android.volley.VolleyError;
import com.galraria.buscarme.R;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.beans.BulletinBeans;
import com.solranor.fsfbase.beans.GetBulletinJson;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * School bulletins: loads the news the user's school published and lists them, one row per
 * bulletin (date, title and text). A failed load shows the connection error with a retry.
 */
public class NoticesFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    private ProgressBar progressBar;
    private TextView messageText;
    private Button tryAgainButton;
    private LinearLayout itemsLayout;

    public static NoticesFragment newInstance() {
        return new NoticesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_section_list, container, false);

        ((TextView) view.findViewById(R.id.tv_section_title)).setText(R.string.tv_newsletter);

        progressBar = view.findViewById(R.id.pb_section);
        messageText = view.findViewById(R.id.tv_section_message);
        itemsLayout = view.findViewById(R.id.ll_section_items);
        tryAgainButton = view.findViewById(R.id.bt_section_tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBulletins();
            }
        });

        loadBulletins();
        return view;
    }

    private void loadBulletins() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                itemsLayout.removeAllViews();
                messageText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                Log.d(AppConstants.getLogTag(), response);
                progressBar.setVisibility(View.GONE);

                GetBulletinJson bulletinJson = new Gson().fromJson(response, GetBulletinJson.class);
                if (bulletinJson.getInfoReturn().getReturnID() != 1 || bulletinJson.getInfo() == null) {
                    showError();
                    return;
                }

                ArrayList<BulletinBeans> bulletins = bulletinJson.getInfo().getBulletin();
                if (bulletins == null || bulletins.isEmpty()) {
                    messageText.setText(R.string.sections_newsletter_empty);
                    messageText.setVisibility(View.VISIBLE);
                    return;
                }

                for (BulletinBeans bulletin : bulletins)
                    addItem(bulletin.getDate() + " - " + bulletin.getTitle(), bulletin.getText());
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + ApiUrls.BULLETINS, values, keys);
    }

    private void addItem(String title, String text) {
        View item = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.screen_section_item, itemsLayout, false);
        ((TextView) item.findViewById(R.id.tv_section_item_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_section_item_text)).setText(text);
        itemsLayout.addView(item);
    }

    private void showError() {
        messageText.setText(R.string.tv_erro_conectar);
        messageText.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleOptionsItem(MenuItem item) {
    }

    @Override
    public boolean canLeave() {
        return true;
    }

    @Override
    public boolean createOptionsMenu(Menu menu, Activity activity) {
        return true;
    }
}
