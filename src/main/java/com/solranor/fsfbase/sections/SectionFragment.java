package com.solranor.fsfbase.sections;

import android.app.Activity;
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
import com.solranor.fsfbase.MenuActivity;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * Base of the screens opened from the menu: none adds options to the menu or keeps the user from
 * leaving. A screen that loads from the school server binds its progress bar, message and retry
 * button here and posts through post(): while the request runs only the progress bar shows, and a
 * failed request, or an answer showResponse refuses, shows the connection error with the retry
 * button, which calls load() again. The list screens (screen_section_list) show one row per item.
 */
public abstract class SectionFragment extends Fragment implements MenuActivity.FragmentMenuCallbacks {

    private ProgressBar progressBar;
    private TextView messageText;
    private Button tryAgainButton;
    private LinearLayout itemsLayout;
    private int errorText;

    /** Inflates the list screen under the given title and starts the first load. */
    protected View createListView(LayoutInflater inflater, ViewGroup container, int title) {
        View view = inflater.inflate(R.layout.screen_section_list, container, false);

        ((TextView) view.findViewById(R.id.tv_section_title)).setText(title);
        itemsLayout = view.findViewById(R.id.ll_section_items);
        bindLoadViews(view, R.id.pb_section, R.id.tv_section_message, R.id.bt_section_tryAgain, R.string.tv_erro_conectar);
        return view;
    }

    /** Finds the progress bar, the message (showing errorText on failure) and the retry button, and starts the first load. */
    protected void bindLoadViews(View view, int progress, int message, int tryAgain, int errorText) {
        this.errorText = errorText;
        progressBar = view.findViewById(progress);
        messageText = view.findViewById(message);
        tryAgainButton = view.findViewById(tryAgain);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });

        load();
    }

    /** Requests the screen's content: the first load and every retry. */
    protected void load() {
    }

    /** Shows the server's answer; false when the answer is refused (the connection error shows). */
    protected boolean showResponse(String response) {
        return false;
    }

    /** Clears what the last load showed, before a new one. */
    protected void hideContent() {
        itemsLayout.removeAllViews();
    }

    /** Posts to the path on the school server with the user's token. */
    protected void post(String path, ArrayList<String> values, ArrayList<String> keys) {
        HttpRequest httpRequest = new HttpRequest(getActivity());
        httpRequest.setToken(AppSession.getInstance().getUser().getToken());
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                hideContent();
                messageText.setVisibility(View.GONE);
                tryAgainButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                Log.d(AppConstants.getLogTag(), response);
                progressBar.setVisibility(View.GONE);

                if (!showResponse(response))
                    showError();
            }

            @Override
            public void onError(int returnID, VolleyError error) {
                progressBar.setVisibility(View.GONE);
                showError();
            }
        });
        httpRequest.post(ApiUrls.getBaseUrl(getActivity()) + path, values, keys);
    }

    protected void addItem(String title, String text) {
        View item = LayoutInflater.from(itemsLayout.getContext()).inflate(R.layout.screen_section_item, itemsLayout, false);
        ((TextView) item.findViewById(R.id.tv_section_item_title)).setText(title);
        ((TextView) item.findViewById(R.id.tv_section_item_text)).setText(text);
        itemsLayout.addView(item);
    }

    /** The string from the views' context, which stays when the screen is left before the answer. */
    protected String string(int id) {
        return messageText.getContext().getString(id);
    }

    protected void showMessage(String text) {
        messageText.setText(text);
        messageText.setVisibility(View.VISIBLE);
    }

    private void showError() {
        showMessage(string(errorText));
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
