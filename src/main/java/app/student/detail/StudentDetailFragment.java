/*
 * Shows one student's header and exit-record history. setPosition stores the student's index in
 * the arguments; onCreateView reads it, takes that student from the session user, fills name,
 * grade and photo, and calls loadRecords. loadRecords posts the student id with the user's token.
 * The response callback either hands the records to showRecords, which builds the list adapter, or
 * calls showRetrySnackbar, whose action calls loadRecords again. Both callbacks stop early once
 * the fragment is no longer added.
 */
package app.student.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import app.core.common.AppUtils;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.school.login.SchoolLogin;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.galraria.fsf_library.Beans.Beans.NoticeRecordsBeans;
import com.galraria.fsf_library.Beans.Gson.GetExitRecordJson;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.UserBeans;
import com.solranor.fsfbase.util.AppSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * History of one student (screen 3): the student at the given position of the session's list and
 * its exit records, newest first as the server sends them. A refused or failed load shows the
 * connection error with a retry.
 */
public class StudentDetailFragment extends Fragment {

    private static final String ARG_POSITION = "position";

    private View rootView;
    private ProgressBar progressBar;
    private TextView emptyText;
    private ListView recordsList;
    private UserBeans user;
    private StudentBeans student;

    public static StudentDetailFragment newInstance() {
        return new StudentDetailFragment();
    }

    /**
     * Must be called before the fragment is shown; kept in the arguments so a re-created fragment
     * shows the same student.
     */
    public void setPosition(int position) {
        // Replaces any arguments set before, so only the last position given counts.
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.screen_student_detail, container, false);

        // Without arguments, the first student, index 0, is shown.
        int position = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
        user = AppSession.getInstance().getUser(requireContext().getApplicationContext());
        // The position must index the session user's student list; out of range, get throws and
        // the screen never opens.
        student = user.getStudents().get(position);

        ((TextView) rootView.findViewById(ViewIds.tv_studentName)).setText(student.getName());
        ((TextView) rootView.findViewById(ViewIds.tv_detail_grade)).setText(student.getGrade());
        // Glide ties the load to this fragment's lifecycle and shows DrawableRes.foto until the
        // photo arrives, cropped to a circle.
        Glide.with(this)
                .load(student.getPhoto())
                .transform(new CircleCrop())
                .placeholder(DrawableRes.foto)
                .into((ImageView) rootView.findViewById(ViewIds.iv_photo));

        progressBar = rootView.findViewById(ViewIds.progressBar);
        emptyText = rootView.findViewById(ViewIds.tv_records_empty);
        recordsList = rootView.findViewById(ViewIds.lv_records);

        // Runs on every view creation, so coming back to this screen fetches the records again.
        loadRecords();
        return rootView;
    }

    private void loadRecords() {
        // Values and names are added in the same order; the request carries the single field
        // studentID.
        final ArrayList<String> dataValues = new ArrayList<>();
        final ArrayList<String> dataNames = new ArrayList<>();

        dataValues.add(student.getStudentID());
        dataNames.add("studentID");

        // The spinner stays until either callback hides it, and the empty text stays hidden until
        // a list arrives.
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);

        HttpRequest httpReq = new HttpRequest(requireActivity());
        httpReq.setToken(user.getToken());
        httpReq.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.log(AppUtils.getLogTag(), result);
                // The answer can arrive after the fragment has left its activity. Touching views
                // or calling requireActivity then would fail, so only the log line runs.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                GetExitRecordJson exitRecords = new Gson().fromJson(result, GetExitRecordJson.class);
                // Only returnID 1 with both info and records present counts as success. An empty
                // list still succeeds and shows the empty text, while any other returnID shows the
                // retry.
                if (exitRecords.getInfoReturn().getReturnID() == 1 && exitRecords.getInfo() != null
                        && exitRecords.getInfo().getRecords() != null) {
                    showRecords(exitRecords.getInfo().getRecords());
                } else {
                    showRetrySnackbar();
                }
            }

            @Override
            public void onError(int error_code, VolleyError error) {
                AppLogger.log(AppUtils.getLogTag(), "Log Connection Error Code = " + error_code);
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                // Code -3 starts SchoolLogin's session restore before the retry is offered.
                if (error_code == -3) {
                    SchoolLogin login = new SchoolLogin(requireActivity());
                    login.restoreSession();
                }
                showRetrySnackbar();
            }
        });

        httpReq.post(ApiUrls.getBaseUrl(requireActivity()) + ApiUrls.EXIT_RECORDS, dataValues, dataNames);
    }

    private void showRecords(ArrayList<NoticeRecordsBeans> records) {
        emptyText.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        // The resource id is 0 because getView inflates item_notice_record itself instead of
        // letting ArrayAdapter do it.
        recordsList.setAdapter(new ArrayAdapter<NoticeRecordsBeans>(requireContext(), 0, records) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled row is reused, so every field is set again below, including the gate
                // text.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(LayoutIds.item_notice_record, parent, false);
                NoticeRecordsBeans record = getItem(position);

                ((TextView) row.findViewById(ViewIds.tv_record_date)).setText(formatDate(record.getDate()));
                ((TextView) row.findViewById(ViewIds.tv_record_guardian)).setText(getString(StringResources.history_record_guardian, record.getGuardianName()));

                TextView gate = row.findViewById(ViewIds.tv_record_gate);
                // A null or empty gate hides the line and clears its text, so a recycled row never
                // shows the previous record's gate.
                boolean hasGate = record.getGate() != null && !record.getGate().equals("");
                gate.setVisibility(hasGate ? View.VISIBLE : View.GONE);
                gate.setText(hasGate ? getString(StringResources.history_record_gate, record.getGate()) : "");
                return row;
            }
        });
    }

    /**
     * The server's "yyyy-MM-dd HH:mm:ss" in the device's short date and time; the text as sent when
     * it doesn't parse.
     */
    static String formatDate(String date) {
        try {
            // Parsing uses Locale.US so the fixed server pattern reads the same on any device; the
            // output uses the device locale.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(parsed);
        } catch (Exception e) {
            // Any exception, such as for text in another pattern or a null date, returns the input
            // as it came.
            return date;
        }
    }

    private void showRetrySnackbar() {
        // LENGTH_INDEFINITE keeps the message up until the action is tapped or the bar is
        // dismissed. The action reruns loadRecords, which shows the spinner again, and a new
        // failure builds a new snackbar.
        Snackbar snackbar = Snackbar
                .make(rootView, getString(StringResources.tv_erro_conectar), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(StringResources.tv_erro_conectar_tentar_novamente), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRecords();
                    }
                });
        snackbar.setActionTextColor(AppUtils.getColor(requireActivity(), ColorRes.ColorTextSnackBarButton));
        snackbar.show();
    }
}
