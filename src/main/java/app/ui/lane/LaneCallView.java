/*
 * Builds and drives the lane-call screen. createView inflates the layout, finds every view it
 * later touches and sends most button taps to one LaneCallListener. It also either loads a web
 * page into a WebView or swaps a new map fragment into the map container, whose onMapReady draws
 * the waiting-area markers. setListener must be called before the user can tap anything, and
 * createView before any other method, because almost every view field is assigned there. After
 * that the host pushes state in: call progress, the location popup, the vehicle, the confirm
 * countdown, the student and gate lists, and alerts, snackbars and sounds.
 */
package app.ui.lane;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.ApiUrls;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StringResources;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.banner.BannerController;
import app.calling.AppConstants;
import app.lane.adapter.StudentCallAdapter;
import app.lane.adapter.StudentLaneAdapter;
import app.lane.adapter.StudentViewHolder;
import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.GateBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;
import com.galraria.fsf_library.Utils.Others.FontAwesomeTextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements OnMapReadyCallback so the map fragment created in createView reports back here;
 * onMapReady keeps the GoogleMap for moveCameraToLocation.
 */
public class LaneCallView implements OnMapReadyCallback {
    private final Activity activity;
    /**
     * Stays null unless BannerController.isBannerAllowed() returned true in createView, which is
     * why hidePhotoPopupIfUploaded checks it before refreshing.
     */
    private BannerController bannerLoader;
    private StudentCallAdapter studentAdapter;

    /**
     * Every forwarding click handler, the scroll listener and the gate dialog call this directly
     * without a null check, so it has to be set before the screen is interactive.
     */
    private LaneCallListener listener;

    /**
     * Created anew by each setupStudentGateList call; refreshGateAdapter and the gate dialog both
     * need it to exist.
     */
    private StudentLaneAdapter studentGateAdapter;
    /**
     * The list from the last setupStudentGateList call. Row clicks index into it by position, so
     * its order must match what the gate adapter shows.
     */
    private ArrayList<StudentBeans> students;
    private ArrayList<WaitingAreaBeans> waitingAreas;
    /**
     * The student whose gate row was tapped last. The gate dialog's click handler writes the
     * chosen gate into this object.
     */
    private StudentBeans selectedStudent;

    //UI
    private RecyclerView studentsRecycler;
    private Button callStudentButton;
    private ImageButton emergencyButton;
    private ProgressBar progressBar;
    private LinearLayout detailCallPopup;
    private LinearLayout photoPopup;
    private LinearLayout bottomPopup;
    private RelativeLayout ribbonPopup;
    private View rootView;

    private ListView studentGateList;
    private Button confirmCallButton;
    private Button drivingButton;
    private Button walkingButton;
    private EditText askLocationText;
    private Button changeVehicleButton;
    private TextView vehicleText;
    private TextView carText;

    private GoogleMap googleMap;

    private RelativeLayout askLocationPopup;
    private FontAwesomeTextView askLocationIcon;
    private LinearLayout askLocationButtons;
    private LinearLayout gettingPositionView;
    private LinearLayout okButtonView;

    //lane view
    private WebView gameWebView;
    private LinearLayout preCallInfoLayout;
    /**
     * Layout height recorded by the global layout listener on the first pass that sees it as 0;
     * later passes compare against it to tell when the view has shrunk.
     */
    private int baseHeight;


    /**
     * Only stores the activity; all view fields stay null until createView runs.
     */
    public LaneCallView(Activity activity) {
        this.activity = activity;
    }

    public void reset(){
    }

    /**
     * Disables both call buttons and shows the spinner while a call is running, so the user cannot
     * start a second one; false restores both buttons.
     */
    public void setCallInProgress(boolean inProgress) {
        if (inProgress) {
            callStudentButton.setEnabled(false);
            emergencyButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            callStudentButton.setEnabled(true);
            emergencyButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an indefinite snackbar on the activity's coordinator layout. The action listener is
     * empty, yet the button still closes the bar, because a Snackbar dismisses itself when its
     * action is tapped.
     */
    public void showSnackbarMessage(String message, String txtButton) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(ViewIds.coordinator_layout), message,
                Snackbar.LENGTH_INDEFINITE).setAction(txtButton, new View.OnClickListener() {
            @Override public void onClick(View view) { }
        });
        // Let long messages wrap over several lines
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(ViewIds.snackbar_text);
        textView.setMaxLines(10);
        snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));

        snackbar.show();
    }

    /**
     * Refreshes the banner if one exists. It then hides the photo prompt only once the session
     * user's photo status is above 0; INVISIBLE keeps the prompt's space in the layout.
     */
    public void hidePhotoPopupIfUploaded(){
        if (bannerLoader != null)
            bannerLoader.refreshBanner();

        if (AppSession.getInstance().getUser().getStatusPhoto() > 0) {
            // The entry animation in createView uses setFillAfter(true). Clearing it first stops
            // the kept animation from continuing to draw the view after its visibility changes.
            photoPopup.clearAnimation();
            photoPopup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike hidePhotoPopupIfUploaded, this hides the prompt unconditionally and with GONE, so its
     * layout space is released.
     */
    public void hidePhotoPopup() {
        photoPopup.clearAnimation();
        photoPopup.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed.
     */
    public void setRibbonVisible(Boolean visible) {
        ribbonPopup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the location popup from three inputs. When visible is false, only the popup is hidden
     * and the inner views keep their last state. Example: visible true, gettingLocation false,
     * userPermission 2 on an SDK above Q shows the yes/no buttons, the globe icon and
     * PopupLocationPermission2.
     */
    public void updateAskLocationPopup(Boolean visible, Boolean gettingLocation, int userPermission) {
        if (visible) {
            askLocationPopup.setVisibility(View.VISIBLE);
            // While a position is being fetched, only the progress view shows and neither button
            // row does, whatever userPermission is.
            if (gettingLocation) {
                askLocationButtons.setVisibility(View.GONE);
                gettingPositionView.setVisibility(View.VISIBLE);
                okButtonView.setVisibility(View.GONE);
            } else {
                gettingPositionView.setVisibility(View.GONE);
                // userPermission 3 swaps the yes/no buttons for the single OK button; every other
                // value shows yes/no.
                if (userPermission == 3) {
                    askLocationButtons.setVisibility(View.GONE);
                    okButtonView.setVisibility(View.VISIBLE);
                }else{
                    askLocationButtons.setVisibility(View.VISIBLE);
                    okButtonView.setVisibility(View.GONE);
                }
            }

            // The text and icon are chosen separately from the buttons, so they are updated even
            // while the progress view is showing.
            if (userPermission == 1) {
                // Below Android Q the pre-Q wording is used; Q and later get
                // PopupLocationPermition1. Both use the map-marker icon.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    askLocationText.setText(activity.getString(StringResources.PopupLocationPermitionPreQ));
                else
                    askLocationText.setText(activity.getString(StringResources.PopupLocationPermition1));
                askLocationIcon.setText(activity.getString(StringResources.map_marker_alt));
            } else {
                if (userPermission == 3) {
                    // For value 3 only the text changes; the icon keeps whatever an earlier call
                    // set.
                    askLocationText.setText(activity.getString(StringResources.PopupLocationPermissionDeny2AndroidR));
                } else {
                    askLocationIcon.setText(activity.getString(StringResources.icon_globe));
                    // Here the split is strictly above Q, so an SDK equal to Q takes the second
                    // string.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                        askLocationText.setText(activity.getString(StringResources.PopupLocationPermission2));
                    else
                        askLocationText.setText(activity.getString(StringResources.PopupLocationPermission2AndroidR));
                }
            }
        } else {
            askLocationPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null before createView has run.
     */
    public StudentCallAdapter getStudentAdapter() {
        return studentAdapter;
    }

    /**
     * Returns true as soon as any student's waiting-area id equals the id of an area with at least
     * one gate, and false for empty lists or when no match has gates. Each student's waiting-area
     * id must be non-null because equals is called on it.
     */
    public boolean hasAvailableGates(ArrayList<StudentBeans> students, ArrayList<WaitingAreaBeans> areaList) {
        for (StudentBeans student : students) {
            for (WaitingAreaBeans waitingArea : areaList) {
                if (student.getStudentWaitingAreaID().equals(waitingArea.getId())) {
                    ArrayList<GateBeans> gates = waitingArea.getGates();
                    if (gates != null && gates.size() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Looks the gate info container up through rootView on every call, so createView must already
     * have run.
     */
    public void setGateInfoVisible(boolean visible){
        LinearLayout gateLayout = rootView.findViewById(ViewIds.ll_info_gate);
        gateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sizes the gate list, puts a new StudentLaneAdapter on it and keeps both lists for the row
     * click handler. A new adapter replaces any earlier one.
     */
    public void setupStudentGateList(ArrayList<StudentBeans> students, ArrayList<WaitingAreaBeans> areaList) {
        ViewGroup.LayoutParams params = studentGateList.getLayoutParams();
        // More than three students caps the list at 200dp and lets it scroll; for example, at
        // density 2.0 that is 400 px. Three or fewer wrap their content.
        if (students.size() > 3) {
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    200,
                    activity.getResources().getDisplayMetrics()
            );
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        studentGateList.setLayoutParams(params);
        studentGateAdapter = new StudentLaneAdapter(activity, students, areaList);
        studentGateList.setAdapter(studentGateAdapter);
        this.students = students;
        this.waitingAreas = areaList;
    }

    /**
     * One-time build of the whole screen; call it once and attach the returned view. The layout is
     * inflated with no parent, so the host is responsible for adding it.
     */
    public View createView(LayoutInflater layoutInflater, boolean isGamefication, String lanePageUrl, StudentViewHolder.StudentActionListener studentListener, SupportMapFragment mapFragment, LaneStatusListener statusListener, LaneMapListener photoListener) {
        rootView = layoutInflater.inflate(LayoutIds.screen_lane, null, false);

        ImageView bannerView = rootView.findViewById(ViewIds.iv_banner);
        // The banner is only created and loaded when allowed; otherwise bannerLoader stays null.
        if (BannerController.isBannerAllowed()){
            bannerLoader = new BannerController(activity, bannerView);
            bannerLoader.refreshBanner();
        }

        bottomPopup = rootView.findViewById(ViewIds.ll_popupBotom);

        gameWebView = rootView.findViewById(ViewIds.webviewGamefication);
        // Gamification mode: the lane page in the WebView takes the place of the native map.
        if (isGamefication) {
            gameWebView.getSettings().setBuiltInZoomControls(false);
            gameWebView.getSettings().setAllowFileAccess(true);
            gameWebView.getSettings().setAllowContentAccess(true);
            gameWebView.getSettings().setDomStorageEnabled(true);
            gameWebView.getSettings().setJavaScriptEnabled(true);
            gameWebView.getSettings().setTextZoom(100);
            gameWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            gameWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            gameWebView.loadUrl(lanePageUrl);
            gameWebView.setVisibility(View.VISIBLE);
            // Consuming every long press, by returning true, and turning off long-clickability
            // keeps the page from offering text selection or a context menu.
            gameWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) { return true; } });
            gameWebView.setLongClickable(false);
            // The page's scripts can reach statusListener as fsfStudentHandler and photoListener
            // as chooseVaccine. On current Android only methods marked with @JavascriptInterface
            // are exposed.
            gameWebView.addJavascriptInterface(statusListener, "fsfStudentHandler");
            gameWebView.addJavascriptInterface(photoListener, "chooseVaccine");
            gameWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onLoadResource(WebView view, String url) {
                    AppLogger.log("TAG", "onLoadResource");
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    AppLogger.log("TAG", "onPageFinished");
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AppLogger.log(AppUtils.getLogTag(), "URL = "+url);
                    // A URL under the API base that contains both laneapi and laneapp stays inside
                    // the WebView.
                    if(url.startsWith(ApiUrls.getBaseUrl(activity)) && url.contains("laneapi") && url.contains("laneapp")) {
                        return false;
                    }else if(url.contains("laneapp.example/share")){
                        bottomPopup.setVisibility(View.INVISIBLE);
                        ViewGroup.LayoutParams params = bottomPopup.getLayoutParams();
                        params.height = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                100,
                                activity.getResources().getDisplayMetrics()
                        );
                        bottomPopup.setLayoutParams(params);

                        // The Handler binds to the looper of the calling thread.
                        // shouldOverrideUrlLoading runs on the UI thread, so the restore runnable
                        // does too.
                        Handler handler = new Handler();
                        Runnable restorePopup = new Runnable() {
                            @Override
                            public void run() {
                                // Finds the WebView and popup again through rootView, hands the
                                // WebView to the listener, then shows the popup again at 205dp.
                                WebView wv  = rootView.findViewById(ViewIds.webviewGamefication);
                                listener.onWebViewReady(wv);
                                LinearLayout popup = rootView.findViewById(ViewIds.ll_popupBotom);
                                popup.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams paramsLayout = popup.getLayoutParams();
                                paramsLayout.height = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        205,
                                        activity.getResources().getDisplayMetrics()
                                );
                                popup.setLayoutParams(paramsLayout);
                            }
                        };
                        handler.postAtTime(restorePopup, System.currentTimeMillis()+1000);
                        handler.postDelayed(restorePopup, 1000);
                    } else {
                        // Any other link is handed to the system with an ACTION_VIEW intent and
                        // opens outside this screen.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        activity.startActivity(i);
                    }
                    return true;
                }
            });
            // The map container is hidden because no map is created in this mode, so onMapReady
            // never runs and googleMap stays null.
            rootView.findViewById(ViewIds.map).setVisibility(View.GONE);

        } else {
            gameWebView.setVisibility(View.GONE);
            // The passed-in fragment is used only for its FragmentManager. A fresh
            // SupportMapFragment replaces whatever sits in the map container. If the manager is
            // null, no map is made and moveCameraToLocation does nothing.
            FragmentManager fm = mapFragment.getFragmentManager();
            if (fm != null){
                FragmentTransaction ft = fm.beginTransaction();
                SupportMapFragment mf = SupportMapFragment.newInstance();
                ft.replace(ViewIds.map, mf);
                ft.commit();
                // getMapAsync calls onMapReady on the main thread once the map can be drawn.
                mf.getMapAsync(this);
            }
        }
        photoPopup = rootView.findViewById(ViewIds.bt_popupFotoResp);
        // Status 0 means the user has no photo yet, so the prompt slides in. Any other value keeps
        // it hidden.
        if (AppSession.getInstance().getUser().getStatusPhoto() == 0) {
            TextView popupText = rootView.findViewById(ViewIds.popupText3);
            // Swaps the literal text Lane App in the prompt string for the configured app name.
            popupText.setText(activity.getString(StringResources.txt_PopupPictures_3).replace("Lane App", AppConstants.APP_NAME));
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // The start offset scales with system density. For example, at density 3.0 x is 750
            // px, so the prompt starts 850 px to the right and slides to its place over 3 seconds.
            float x = 250 * dm.density;
            TranslateAnimation animation = new TranslateAnimation(x+100, 0, 0, 0);

            photoPopup.setVisibility(View.VISIBLE);
            animation.setDuration(3000);
            // Fill-after keeps the final position once the animation ends; the hide methods clear
            // it for this reason.
            animation.setFillAfter(true);
            photoPopup.startAnimation(animation);

            LinearLayout btnTag = rootView.findViewById(ViewIds.bt_openParentPhoto);
            btnTag.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { listener.onButtonClick(v); } });

            LinearLayout btnCloseTag = rootView.findViewById(ViewIds.bt_closePopupParentPhoto);
            btnCloseTag.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { listener.onButtonClick(v); } });

        } else {
            photoPopup.setVisibility(View.GONE);
        }

        progressBar = rootView.findViewById(ViewIds.progressBar);
        // Tints the spinner's indeterminate drawable with SRC_IN, so only its opaque pixels take
        // the configured colour.
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.GONE);

        boolean showAddPhoto = false;
        // Photo upload by guardians is offered only when the setting equals exactly 1.
        if (AppSession.getInstance().getUser().getSettings().getAllowUploadStudentPhotosByGuardian() == 1) {
            showAddPhoto = true;
        }

        // These three settings reach the adapter as raw ints; this class does not interpret them.
        int showCovidLevelMode = AppSession.getInstance().getUser().getSettings().getShowStudentsCovidLevels();
        int showCovidTime = AppSession.getInstance().getUser().getSettings().getShow_student_covid_report_time_lane();
        int allowCallStudentWithoutNotification = AppSession.getInstance().getUser().getSettings().getAllowCallStudentWithoutNotification();
        studentAdapter = new StudentCallAdapter(activity, studentListener, showAddPhoto, showCovidLevelMode, showCovidTime, allowCallStudentWithoutNotification);
        // Clears the selected flag on the session's student objects themselves, so the screen
        // always opens with none selected. The same objects then become the adapter's data.
        for (StudentBeans student : AppSession.getInstance().getUser().getStudents()) {
            student.setSelected(false);
        }
        studentAdapter.setStudents(AppSession.getInstance().getUser().getStudents());

        studentsRecycler = rootView.findViewById(ViewIds.rv_students);
        studentsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Students scroll sideways in a single row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        studentsRecycler.setAdapter(studentAdapter);
        studentsRecycler.setLayoutManager(layoutManager);

        // Stays hidden until showCallDetailHtml fills it; its back button only hides it again and
        // does not reach the listener.
        detailCallPopup = rootView.findViewById(ViewIds.llPopupDetailCall);
        detailCallPopup.setVisibility(View.GONE);

        Button detailBackButton = rootView.findViewById(ViewIds.btnCloseDetailStudentCall);
        detailBackButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { detailCallPopup.setVisibility(View.GONE); } });

        callStudentButton = rootView.findViewById(ViewIds.btnCallStudent);
        emergencyButton = rootView.findViewById(ViewIds.btnEmergency);

        // Both buttons go to the same listener method, which receives the tapped view.
        callStudentButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { listener.onButtonClick(v); } });
        emergencyButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { listener.onButtonClick(v); } });
        // With emergency calls off, the emergency button is removed and the call button gets new
        // LinearLayout params with weight 3. Its width and height values are kept.
        if (AppSession.getInstance().getUser().getSettings().getAllowEmergency() == 0){
            emergencyButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = callStudentButton.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(params.width, params.height, 3);
            callStudentButton.setLayoutParams(layoutParams);
        }else{
            emergencyButton.setVisibility(View.VISIBLE);
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // On screens of density 1.5 or less the button row is fixed at 40dp, computed by hand: 40
        // px at density 1.0, 60 px at 1.5.
        if (density <= 1.5) {
            LinearLayout buttons = rootView.findViewById(ViewIds.ll_ButtonsCalls);
            ViewGroup.LayoutParams paramsG = buttons.getLayoutParams();
            paramsG.height = (int) (40*density);
            buttons.setLayoutParams(paramsG);
        }

        preCallInfoLayout = rootView.findViewById(ViewIds.llDetailPreCallInfo);

        studentGateList = rootView.findViewById(ViewIds.lv_student_gate_info);
        studentGateList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView absListView, int i) { }
            // i is the first visible row. Once the list has scrolled past its first row, each
            // scroll callback notifies the listener, so it can be called many times during one
            // scroll.
            @Override public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if(i>0){ listener.onListInteraction(); } } });

        studentGateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position indexes the students field, so that list must be in the same
                // order as the gate adapter's rows.
                selectedStudent = students.get(position);
                for (WaitingAreaBeans waitingArea : waitingAreas) {

                    if (selectedStudent.getStudentWaitingAreaID().equals(waitingArea.getId())) {
                        ArrayList<GateBeans> gates = waitingArea.getGates();
                        // An area without gates ends the search, so no dialog appears for that
                        // student.
                        if(gates==null || gates.size()==0)
                            break;

                        // Names are copied in gate order, so the index the dialog reports maps
                        // directly back into getGates().
                        String[] items = new String[gates.size()];
                        int count = 0;
                        for (GateBeans gBean : gates) {
                            items[count] = gBean.getName();
                            count++;
                        }
                        AlertDialog.Builder alertDialog;
                        alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle(activity.getString(StringResources.lane_call_title_student_gate));
                        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // On selection the student's area is found again and the gate at
                                // index which is read from it. That gate's id and name are stored
                                // on the student bean, and the adapter is asked to redraw.
                                for (WaitingAreaBeans waitingArea : waitingAreas) {
                                    if (selectedStudent.getStudentWaitingAreaID().equals(waitingArea.getId())) {
                                        GateBeans gate = waitingArea.getGates().get(which);
                                        AppLogger.log(AppUtils.getLogTag(), "StudentID = "+selectedStudent.getStudentID()+" - Gate ID "+gate.getId()+" - "+gate.getName());
                                        listener.onListInteraction();
                                        selectedStudent.setGateSelectedID(gate.getId());
                                        selectedStudent.setGateSelectedName(gate.getName());
                                        studentGateAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        });
                        alertDialog.create().show();
                        // Stops after the first area whose id matches, so at most one dialog opens
                        // per tap.
                        break;
                    }
                }
            }
        });



        confirmCallButton = rootView.findViewById(ViewIds.btnConfirmCallStudent);
        confirmCallButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { listener.onButtonClick(v); } });

        // The walking and driving buttons only forward their taps; the host reflects the choice
        // back through setLaneButtonsSelected.
        drivingButton = rootView.findViewById(ViewIds.btnIsDriving);
        drivingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });
        walkingButton = rootView.findViewById(ViewIds.btnIsWalking);
        walkingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });
        Button cancelConfirmationButton = rootView.findViewById(ViewIds.btnCancelCallStudent);
        cancelConfirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });

        vehicleText = rootView.findViewById(ViewIds.txtVehicle);
        carText = rootView.findViewById(ViewIds.txtCar);
        changeVehicleButton = rootView.findViewById(ViewIds.btnChangeVehicle);
        changeVehicleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });

        // When the walking/driving setting is 0, both the vehicle info row and the walking/driving
        // chooser are removed.
        if(AppSession.getInstance().getUser().getSettings().getAllowParentsWalkingDriving()==0){
            LinearLayout linearLayout = rootView.findViewById(ViewIds.ll_vehicle_info);
            linearLayout.setVisibility(View.GONE);
            linearLayout = rootView.findViewById(ViewIds.ll_choose_driving);
            linearLayout.setVisibility(View.GONE);
        }

        Log.e("MyActivity", "keyboard opened = "+rootView.getRootView().getHeight() + " - "+rootView.getHeight() );

        // Hide the bottom popup while the view is shorter than its first measured height (keyboard open)
        rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Despite its name, keyboardHeight holds the window root's height and screenHeight
                // this layout's height; both only feed the log line.
                int keyboardHeight = rootView.getRootView().getHeight();
                int screenHeight = rootView.getHeight();
                // If the first measurement is 0, it is taken again on the next pass. Example: a
                // base of 1800 px with the keyboard pushing the view to 1100 px hides the bottom
                // popup; back at 1800 it shows again.
                if(baseHeight==0)
                    baseHeight = rootView.getHeight();
                Log.e("MyActivity", "keyboard opened = "+keyboardHeight + " - "+screenHeight );
                if(baseHeight > rootView.getHeight()){
                    // The global layout callback already runs on the UI thread, so runOnUiThread
                    // runs these changes at once.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() { bottomPopup.setVisibility(View.GONE); } }); } else{
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() { bottomPopup.setVisibility(View.VISIBLE); }});
                }
            } });

        // Hidden until the host calls setRibbonVisible.
        ribbonPopup = rootView.findViewById(ViewIds.popupRibon);
        ribbonPopup.setVisibility(View.GONE);

        Button buttonRibonDonate = rootView.findViewById(ViewIds.buttonRibonDonate);
        buttonRibonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });

        Button buttonRibonNoDonate = rootView.findViewById(ViewIds.buttonRibonNoThanks);
        buttonRibonNoDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });

        // Hidden until updateAskLocationPopup shows it. The five views found next are the ones
        // that method switches.
        askLocationPopup = rootView.findViewById(ViewIds.popupAskLocationCall);
        askLocationPopup.setVisibility(View.GONE);

        askLocationIcon = rootView.findViewById(ViewIds.askLocationTopImage);
        askLocationText = rootView.findViewById(ViewIds.askLocationText);
        askLocationButtons = rootView.findViewById(ViewIds.popupAskLocationButtonView);
        gettingPositionView = rootView.findViewById(ViewIds.popupAskLocationGettingPosition);
        okButtonView = rootView.findViewById(ViewIds.popupOKButtonView);

        // All four location popup buttons go to the same listener method, which receives the
        // tapped view.
        Button buttonLocationNo = rootView.findViewById(ViewIds.askLocationButtonNo);
        buttonLocationNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });
        Button buttonLocationYes = rootView.findViewById(ViewIds.askLocationButtonYes);
        buttonLocationYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });
        Button buttonLocationOk = rootView.findViewById(ViewIds.askLocationButtonOK);
        buttonLocationOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });
        Button buttonLocationOpenSetting = rootView.findViewById(ViewIds.askLocationButtonOpenSettings);
        buttonLocationOpenSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(view);
            }
        });


        return rootView;
    }

    /**
     * Highlights either driving or walking. Driving enables the change-vehicle button and the
     * vehicle text and shows the car icon at full opacity. Walking disables them, greys the text
     * and fades the car to 30% opacity.
     */
    public void setLaneButtonsSelected(boolean isDriving) {


        if (isDriving) {
            walkingButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
            walkingButton.setTextColor(activity.getResources().getColorStateList(ColorRes.lane_button_text_un_select));
            drivingButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
            drivingButton.setTextColor(activity.getResources().getColorStateList(ColorRes.lane_button_text_select));
            changeVehicleButton.setEnabled(true);
            changeVehicleButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
            vehicleText.setEnabled(true);
            vehicleText.setTextColor(ContextCompat.getColor(activity, ColorRes.ColorMainText));
            carText.setEnabled(true);
            carText.setAlpha(1);
        } else {
            walkingButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_select));
            walkingButton.setTextColor(activity.getResources().getColorStateList(ColorRes.lane_button_text_select));
            drivingButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
            drivingButton.setTextColor(activity.getResources().getColorStateList(ColorRes.lane_button_text_un_select));
            changeVehicleButton.setEnabled(false);
            vehicleText.setEnabled(false);
            changeVehicleButton.setBackground(activity.getResources().getDrawable(DrawableRes.lane_button_background_unselect));
            vehicleText.setTextColor(ContextCompat.getColor(activity, ColorRes.ColorNewTextDisabled));
            carText.setEnabled(false);
            carText.setAlpha(0.3f);
        }

    }

    /**
     * A timer of -1 restores the confirm label. Any other value shows the sending label with the
     * count; for example, 5 gives the sending text followed by (5).
     */
    public void updateConfirmButton(int timer) {
        if (timer == -1)
            confirmCallButton.setText(activity.getString(StringResources.lane_call_button_confirm_call));
        else {
            String text = activity.getString(StringResources.lane_call_button_sending_call) + " (" + timer + ")";
            confirmCallButton.setText(text);
        }
    }

    /**
     * Any count above 0 shows the call-selected wording. Zero, or any negative value, shows the
     * call-all wording.
     */
    public void setCallButtonText(int selectedStudentsCount) {
        if (selectedStudentsCount > 0) {
            callStudentButton.setText(activity.getString(StringResources.tv_call_students_button));
        } else {
            callStudentButton.setText(activity.getString(StringResources.tv_call_all_students_button));
        }
    }

    /**
     * Without a vehicle, the no-vehicle text shows and the car icon is hidden. With one, the icon
     * is tinted and the text reads, for example, [ABC123] followed by the model.
     */
    public void showVehicle(VehiclesBeans vehicle) {
        if (vehicle == null) {
            vehicleText.setText(activity.getString(StringResources.lane_call_title_no_vehicle));
            carText.setVisibility(View.GONE);
        } else {
            AppLogger.log(AppUtils.getLogTag(), "Color = " + vehicle.getColor_code());
            // Color.parseColor throws IllegalArgumentException unless color_code is in a form it
            // accepts, such as #RRGGBB.
            carText.setTextColor(Color.parseColor(vehicle.getColor_code()));
            carText.setVisibility(View.VISIBLE);
            String text = "[" + vehicle.getPlate() + "] " + vehicle.getModel();
            vehicleText.setText(text);
        }
    }

    /* ..::: MAP :::.. */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for moveCameraToLocation, then adds a marker for each of the session
        // user's waiting areas. The listener's list records areas that already have a circle and
        // is appended to along the way.
        this.googleMap = googleMap;

        ArrayList<WaitingAreaBeans> addedUnits = listener.getWaitingAreas();
        for (int i = 0; i < (AppSession.getInstance().getUser().getWaitingArea().size()); i++) {
            WaitingAreaBeans unitsBeans = AppSession.getInstance().getUser().getWaitingArea().get(i);
            addWaitingAreaMarker(this.googleMap, unitsBeans, addedUnits);
        }
    }

    /**
     * Does nothing until onMapReady has stored a map, or while fine location permission is not
     * granted. Otherwise it enables the my-location layer and animates to the point at zoom 15.
     * location must be non-null.
     */
    public void moveCameraToLocation(Location location){
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
            }
        }
    }

    /**
     * Parses the area's latitude and longitude strings and adds a titled marker. Any exception,
     * such as an unparsable or null coordinate, is logged and only this area is skipped.
     */
    private void addWaitingAreaMarker(GoogleMap googleMap, WaitingAreaBeans unitsBeans, ArrayList<WaitingAreaBeans> addedUnits) {
        try {
            double latitude = Double.parseDouble(unitsBeans.getLatitude());
            double longitude = Double.parseDouble(unitsBeans.getLongitude());

            AppLogger.log(AppUtils.getLogTag(), unitsBeans.getName());

            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(unitsBeans.getName()));
            boolean addCircle = true;
            if (addedUnits.size() == 0) {
                addedUnits.add(unitsBeans);
            } else {
                // Coordinates are compared as exact strings, so 40.1 and 40.10 count as different
                // places. A second area at an identical position gets its marker but no circle.
                for (int y = 0; y < addedUnits.size(); y++) {
                    if (addedUnits.get(y).getLatitude().equals(unitsBeans.getLatitude()) &&
                            addedUnits.get(y).getLongitude().equals(unitsBeans.getLongitude())) {
                        addCircle = false;
                    }
                }
            }
            if (addCircle) {
                addedUnits.add(unitsBeans);
            }
            if (addCircle) {
                CircleOptions circle = new CircleOptions();
                circle.fillColor(AppUtils.getColor(activity, ColorRes.ColorCircleMapOverlay));
                circle.strokeWidth(0);
                // The circle's radius is getDistance() in metres, filled with the overlay colour
                // and drawn without a stroke.
                circle.center(new LatLng(latitude, longitude)).radius(unitsBeans.getDistance());
                googleMap.addCircle(circle);
            }
        } catch (Exception e) {
            AppLogger.log(AppUtils.getLogTag(), "Error Add Units "+e.toString());
        }

    }

    /* ..::: DIALOGS | SNACKBAR FUNCTIONS :::.. */
    public void showSnackbarWithAction(String message, String buttonText, final Callable<Void> callEvent) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(ViewIds.coordinator_layout), message, Snackbar.LENGTH_INDEFINITE)
                .setAction(buttonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            callEvent.call();
                        } catch (Exception e) {
                            AppLogger.log(AppUtils.getLogTag(), "Error call message "+e.getLocalizedMessage());
                        }
                    }
                });
        snackbar.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        snackbar.show();
    }

    /**
     * An empty title leaves the dialog untitled. title must be non-null because equals is called
     * on it. The single OK button only closes the dialog.
     */
    public void showAlert(String title, String message) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
        if (!title.equals("")) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(activity.getString(StringResources.bt_OK), null);
        alertDialog.create().show();
    }
    public void setPreCallInfoVisible(boolean visible){
        if(visible){
            preCallInfoLayout.setVisibility(View.VISIBLE);
        }else{
            preCallInfoLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The base URL points into the app's drawable-xxxhdpi resources, so relative image paths in
     * the HTML load bundled drawables. The detail popup is then shown.
     */
    public void showCallDetailHtml(String html) {
        WebView detailView = rootView.findViewById(ViewIds.webViewDetailStudentCall);
        detailView.loadDataWithBaseURL("file:///android_res/drawable-xxxhdpi/",
                html, "text/html", "utf-8",null);
        detailCallPopup.setVisibility(View.VISIBLE);
    }

    /**
     * Requires an earlier setupStudentGateList. Only the adapter gets the new list; the students
     * field used by row clicks still holds the list passed to setupStudentGateList.
     */
    public void refreshGateAdapter(ArrayList<StudentBeans> students){
        studentGateAdapter.updateStudents(students);
        studentGateAdapter.notifyDataSetChanged();
    }

    /**
     * A null listener gives a single OK button. Otherwise Yes and No both call the same listener,
     * which tells them apart by the which argument. The dialog cannot be cancelled, so the user
     * must press a button.
     */
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog;
        alertDialog = new AlertDialog.Builder(activity, StyleIds.FSFAlertDialogTheme);
        if (!title.equals("")) {
            alertDialog.setTitle(title);
        }
        alertDialog.setMessage(message);
        if (listener == null) {
            alertDialog.setNegativeButton(activity.getString(StringResources.bt_OK), null);
        } else {
            alertDialog.setPositiveButton(activity.getString(StringResources.bt_yes), listener);
            alertDialog.setNegativeButton(activity.getString(StringResources.bt_no), listener);
        }
        alertDialog.setCancelable(false);

        alertDialog.create().show();
    }

    /**
     * Type 0 plays the success sound and any other value the error sound. The player resets and
     * releases itself when playback completes, so no reference is kept here.
     */
    public void playCallSound(int callType) {
        MediaPlayer player;
        if (callType == 0) {
            player = MediaPlayer.create(activity, StringIds.call_success);
        } else {
            player = MediaPlayer.create(activity, StringIds.call_error);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        player.start();
    }

    public void setListener(LaneCallListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements: click and list notifications, the shared list of areas that
     * already have a map circle, and the WebView handed back after the share flow.
     */
    public interface LaneCallListener {
        void onListInteraction();
        void onButtonClick(View view);
        ArrayList<WaitingAreaBeans> getWaitingAreas();
        void onWebViewReady(WebView wv);
    }

    /**
     * The adapter's data is replaced on the calling thread. On the UI thread the adapter and
     * layout manager are then detached, and the recycled view pool is cleared so no old holders
     * are reused. The adapter goes back on with a new horizontal layout manager, which forces
     * every row to rebind.
     */
    public void updateStudentList(ArrayList<StudentBeans> s) {
        studentAdapter.setStudents(s);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                studentsRecycler.setAdapter(null);
                studentsRecycler.setLayoutManager(null);
                studentsRecycler.getRecycledViewPool().clear();
                studentsRecycler.swapAdapter(studentAdapter, true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                studentsRecycler.setLayoutManager(layoutManager);
                studentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Calls setReturnVaccineSend in the loaded page with the id as a quoted string; for example,
     * 12 becomes setReturnVaccineSend('12'). It only has an effect when gamification mode loaded
     * the page.
     */
    public void sendVaccineReturnValue(int vaccineID) {
        gameWebView.loadUrl("javascript:setReturnVaccineSend('" + vaccineID + "')");
    }
}
