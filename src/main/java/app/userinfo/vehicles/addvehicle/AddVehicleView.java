/*
 * Builds and drives the add/edit vehicle screen for a host activity. setupScreen inflates the
 * layout, styles the status bar, toolbar and progress bar, wires the caller's listeners, installs
 * the plate mask and fills the form when a vehicle is passed for editing. Afterwards the caller
 * reads input through getModelText and getPlateText, moves the color highlight with selectColor,
 * locks the form with setLoading and reports outcomes with showSnackbar. Those later methods all
 * use view fields assigned inside setupScreen, so setupScreen must run first.
 */
package app.userinfo.vehicles.addvehicle;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.AnimRes;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.banner.BannerController;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import app.phonemask.PhoneMaskWatcher;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;
import com.galraria.fsf_library.Screens.UserInfo.Vehicles.AddVehicle.Controller.VehicleColorsAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AddVehicleView {

    private final Activity activity;

    private GridView colorGrid;
    private EditText modelInput, plateInput;
    private ProgressBar progressBar;
    private FloatingActionButton okButton;
    /**
     * Created in setupScreen from the color list and shared with selectColor; it keeps the
     * selected color as an id, not a grid position.
     */
    private VehicleColorsAdapter colorAdapter;

    public AddVehicleView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only acts when some view in the activity has focus, since the keyboard is hidden through
     * that view's window token; with nothing focused the call is skipped.
     */
    public void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * vehicleToUpdate null means add mode; otherwise its model, plate and color id prefill the
     * form. The toolbar is found in the held activity's new content but installed on
     * compatActivity's action bar, so both must refer to the screen just inflated.
     */
    public void setupScreen(AppCompatActivity compatActivity, View.OnClickListener buttonListener, AdapterView.OnItemClickListener itemListener, ArrayList<VehiclesColorBeans> listVehiclesColor, VehiclesBeans vehicleToUpdate){
        activity.setContentView(LayoutIds.screen_main_user_add_vehicles);
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the theme's
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(AppUtils.getColor(activity, ColorRes.ColorFSFBackgroundAppBar));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        compatActivity.setSupportActionBar(toolbar);
        // The action bar title is blanked because the page title is written into tv_titlePage
        // further down; the up arrow is enabled only when an action bar exists.
        if (compatActivity.getSupportActionBar() != null) {
            compatActivity.getSupportActionBar().setTitle("");
            compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ImageView ivBanner = activity.findViewById(ViewIds.iv_banner);
        // The banner is created and refreshed only when BannerController allows it; otherwise the
        // image view stays as the layout defines it.
        if (BannerController.isBannerAllowed()) {
            BannerController banner = new BannerController(activity, ivBanner);
            banner.refreshBanner();
        }

        modelInput = activity.findViewById(ViewIds.et_model);
        modelInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Returning false leaves the IME's default next-action handling in place; this
                // listener only makes the plate field focusable first.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    plateInput.setFocusable(true);
                }
                return false;
            }
        });

        plateInput = activity.findViewById(ViewIds.et_plate);
        plateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Same handling as the model field: the plate field is made focusable on a next
                // action and false lets default handling continue.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    plateInput.setFocusable(true);
                }
                return false;
            }
        });

        // The plate mask comes from the logged-in user's settings; with an empty mask the plate
        // field stays free text with no length cap or hint.
        String mask = AppSession.getInstance().getUser().getSettings().getMaskPlate();

        if (!mask.equals("")) {
            // The value listener is empty; the formatted text is read back from the field itself
            // through getPlateText.
            PhoneMaskWatcher plateMask = PhoneMaskWatcher.Companion.installOn(plateInput, mask, new PhoneMaskWatcher.ValueListener() {
                @Override
                public void onValueChanged(boolean isValid, String pureText, String paddedText) {

                }
            });

            // Max length is the length of the formatted plate: every mask character but the
            // brackets, since the mask writes its separators into the field; "AAA-9999" gives 8.
            int countValidCharacter = 0;
            for (int i = 0; i < mask.length(); i++) {
                if ((mask.charAt(i) != '[') && (mask.charAt(i) != ']')) {
                    countValidCharacter++;
                }
            }

            // setFilters replaces any filters already on the field, so this length cap is the only
            // input filter afterwards.
            plateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(countValidCharacter)});
            // The hint shows the mask's placeholder so the expected format is visible before
            // typing.
            plateInput.setHint(plateMask.getPlaceholder());
        }
        plateInput.setInputType(InputType.TYPE_CLASS_TEXT);

        progressBar = activity.findViewById(ViewIds.progressBar);
        // SRC_IN tints only the spinner's own pixels; it starts hidden and appears through
        // setLoading(true).
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor),
                PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        okButton = activity.findViewById(ViewIds.bt_ok);
        okButton.setRippleColor(AppUtils.getColor(activity, ColorRes.ColotTintFloatingButton));
        okButton.setOnClickListener(buttonListener);
        Animation animFloatingButton = AnimationUtils.loadAnimation(activity.getApplicationContext(), AnimRes.floating_button_open);
        // The OK button plays its opening animation each time setupScreen runs.
        okButton.startAnimation(animFloatingButton);

        colorGrid = activity.findViewById(ViewIds.gridColors);
        colorGrid.setOnItemClickListener(itemListener);
        // The adapter is attached to the grid only at the end, after any edit-mode selection, so
        // the first layout already shows the highlighted color.
        colorAdapter = new VehicleColorsAdapter(activity, listVehiclesColor);

        TextView tv = activity.findViewById(ViewIds.tv_titlePage);
        if (vehicleToUpdate == null) {
            tv.setText(activity.getString(StringResources.main_user_info_add_vehicles_title_add));
        } else {
            tv.setText(activity.getString(StringResources.main_user_info_add_vehicles_title_edit));
            modelInput.setText(vehicleToUpdate.getModel());
            plateInput.setText(vehicleToUpdate.getPlate());
            // Edit mode selects by the vehicle's color id, as selectColor does.
            colorAdapter.setSelectedColor(vehicleToUpdate.getColor_id());
        }

        colorGrid.setAdapter(colorAdapter);
    }

    /**
     * position comes from the grid's item click listener; it is turned into the color's id because
     * the adapter tracks selection by id, and notifyDataSetChanged redraws the cells so the
     * highlight moves.
     */
    public void selectColor(int position) {
        colorAdapter.setSelectedColor(colorAdapter.getItem(position).getId());
        colorAdapter.notifyDataSetChanged();
    }

    public String getModelText() {
        return modelInput.getText().toString();
    }

    public String getPlateText() {
        return plateInput.getText().toString();
    }

    /**
     * While a request runs, all three inputs are disabled and the OK button gives way to the
     * spinner, so the form can't be edited or sent twice; false restores the editable state.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            colorGrid.setEnabled(false);
            plateInput.setEnabled(false);
            modelInput.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        } else {
            colorGrid.setEnabled(true);
            plateInput.setEnabled(true);
            modelInput.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no action the snackbar shows for LENGTH_LONG; with an action it stays until dismissed
     * and its button runs the callable. Any exception from the callable is caught and logged so
     * the click handler doesn't throw. The snackbar is anchored on the drawer_layout view.
     */
    public void showSnackbar(String msg, final Callable<Void> action) {
        Snackbar snackbar;
        if (action == null)
            snackbar = Snackbar.make(activity.findViewById(ViewIds.drawer_layout), msg, Snackbar.LENGTH_LONG);
        else
            snackbar = Snackbar.make(activity.findViewById(ViewIds.drawer_layout), msg, Snackbar.LENGTH_INDEFINITE).setAction(activity.getString(StringResources.tv_erro_conectar_tentar_novamente), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        action.call();
                    } catch (Exception ex) {
                        AppLogger.log(AppUtils.getLogTag(), "Error call message " + ex.getLocalizedMessage());
                    }
                }
            });
        snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        snackbar.show();
    }
}
