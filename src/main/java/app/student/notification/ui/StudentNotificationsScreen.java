/*
 * Builds and drives the student list screen's views for a StudentListFragment presenter. It
 * inflates the layout, wires pull-to-refresh to the presenter's reload and optionally shows a
 * banner. It also offers helpers to set the list adapter, toggle a loading state, show a snackbar
 * and pick an authorization date. createView must run first, because the other helpers use the
 * views it stores in fields. A picked date goes back to the presenter as a yyyy-MM-dd string with
 * the caller's requestCode.
 */
package app.student.notification.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.banner.BannerController;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.studentlist.StudentListFragment;
import app.core.common.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressWarnings("ALL")
public class StudentNotificationsScreen implements SwipeRefreshLayout.OnRefreshListener{

    private final Activity activity;
    /**
     * Receives refresh gestures and picked dates; this class forwards user actions to it and holds
     * no student data itself.
     */
    private final StudentListFragment presenter;

    private SwipeRefreshLayout refreshLayout;
    private BannerController bannerAd;
    private ProgressBar progressBar;

    private DatePickerDialog datePickerDialog;
    private ListView listView;
    private View rootView;

    public StudentNotificationsScreen(Activity activity, StudentListFragment presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onRefresh() {
        presenter.reloadStudents();
    }

    public View createView(LayoutInflater inflater, ViewGroup container){
        final View root = inflater.inflate(LayoutIds.screen_student_app, container, false);
        // Stored for showSnackbar, which looks up its anchor view from here.
        rootView = root;

        ImageView ivBanner = root.findViewById(ViewIds.iv_banner);
        refreshLayout = root.findViewById(ViewIds.swiperefresh);
        refreshLayout.setOnRefreshListener(this);

        // Setup Banner
        if(BannerController.isBannerAllowed()){
            // bannerAd stays null when banners are not allowed, which makes refreshBanner a no-op.
            bannerAd = new BannerController(activity, ivBanner);
            bannerAd.refreshBanner();
        }

        // Load ProgressBar
        progressBar = root.findViewById(ViewIds.progressBar);
        // SRC_IN keeps the spinner's shape and replaces its color with the themed tint.
        progressBar.getIndeterminateDrawable().setColorFilter(AppUtils.getColor(activity, ColorRes.progressBarTintColor), PorterDuff.Mode.SRC_IN);
        // Hidden until setLoading(true).
        progressBar.setVisibility(View.GONE);

        // Students
        listView = root.findViewById(ViewIds.lv_students);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        return root;
    }

    public void refreshBanner(){
        if(bannerAd != null){
            bannerAd.refreshBanner();
        }
    }

    public void setAdapter(ListAdapter listAdapter){
        listView.setAdapter(listAdapter);
    }

    public void showDatePicker(final int requestCode){

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                /// Date
                Date chosenDate = new GregorianCalendar(year, month, day).getTime();
                // The month arrives zero-based and GregorianCalendar expects the same, so it
                // passes unchanged: month index 2, day 7 formats as year-03-07. Locale.US keeps
                // the digits ASCII whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = sdf.format(chosenDate);

                presenter.authorizeUntil(formattedDate, requestCode);
            }
        }, year, month, day);
        // The minimum is the current moment, so today stays selectable but earlier days do not.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    public void setLoading(boolean isLoading){
        if(isLoading){
            progressBar.setVisibility(View.VISIBLE);
            // Refreshing is cleared in both branches because the progress bar, not the swipe
            // spinner, shows loading; disabling the layout while loading stops a swipe from
            // starting a second reload mid-load.
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
        }else{
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    public void showSnackbar(String str, int duration){
        // Anchored to the svData view inside the inflated root, so this fails if createView has
        // not run.
        Snackbar snack = Snackbar.make(rootView.findViewById(ViewIds.svData), str, duration);
        View view = snack.getView();
        TextView tv = view.findViewById(app.resources.ViewIds.snackbar_text);
        tv.setTextColor(Color.WHITE);
        // Lets messages wrap to five lines before they are cut off.
        tv.setMaxLines(5);
        snack.setActionTextColor(AppUtils.getColor(activity, ColorRes.ColorTextSnackBarButton));
        snack.show();
    }
}
