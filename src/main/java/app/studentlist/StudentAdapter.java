/*
 * Fills each row of the student list from the StudentNotificationBeans at that position and
 * reports taps back by position through ActionListener. The adapter keeps a reference to the list
 * it is given, not a copy, so changes the owner makes show up after notifyDataSetChanged. Each row
 * has two parts. The first is an action button, whose icon and the phone field depend on the
 * bean's loading, editing and device status. The second is a go-out-alone section, governed by the
 * mode from setGoOutAloneMode and by the bean's own loading and permission values.
 */
package app.studentlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solranor.fsfbase.util.AppSession;
import app.phonemask.PhoneMaskWatcher;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.galraria.fsf_library.Beans.Beans.StudentApp.StudentNotificationBeans;
import com.galraria.fsf_library.Utils.Others.FontAwesomeTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adaptador responsável por preencher a lista de estudantes.
 */
class StudentAdapter extends BaseAdapter {
    public interface ActionListener {
        void onItemAction(View view, int position);

        void onChangeDateClick(View view, int position);

        void onAuthorizeToggle(View view, int position);
    }

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Shared with the owner; setStudents replaces the reference, and getCount always reads the
     * current one.
     */
    private ArrayList<StudentNotificationBeans> students;
    /**
     * 0 hides the whole go-out-alone section in every row; any other value shows it.
     */
    private int goOutAloneMode;
    private ActionListener listener;

    StudentAdapter(Context activity, ArrayList<StudentNotificationBeans> students) {
        this.context = activity;
        this.students = students;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setGoOutAloneMode(int mode) {
        goOutAloneMode = mode;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean; getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // Build the row view for each student
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Both branches inflate a new row, so every widget starts from the layout's defaults. The
        // branches below that leave a property unset rely on those defaults.
        if (convertView == null) {
            //Init View
            view = inflater.inflate(LayoutIds.item_student_app, null);
        } else {
            view = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutIds.item_student_app, null, false);
        }

        final StudentNotificationBeans stdnb = students.get(position);

        TextView tv_name = view.findViewById(ViewIds.tv_studentName);

        tv_name.setText(stdnb.getName());

        TextView tv_status = view.findViewById(ViewIds.tv_statusName);

        ImageView iv_photo = view.findViewById(ViewIds.iv_photo);

        Glide.with(context)
                .load(stdnb.getPhoto())
                .transform(new CircleCrop())
                .placeholder(DrawableRes.foto)
                .into(iv_photo);

        EditText phone_input = view.findViewById(ViewIds.txt_setPhone);


        FontAwesomeTextView bt_cell_item = view.findViewById(ViewIds.bt_cell_item);
        // The click reports only the row position; the fragment reads the bean to decide between
        // delete and share.
        bt_cell_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(view, position);
                }
            }
        });

        // Button states, first match wins. Loading hides the button and shows the progress bar,
        // and a loading row that is editing also shows the phone field, disabled. Device status 2
        // gives the trash icon. Editing gives the check icon with an editable, masked phone field.
        // Anything else gives the share icon with the status text. Example: status 1, not loading
        // and not editing gives share.
        if (stdnb.isLoading()) {
            ProgressBar pb = view.findViewById(ViewIds.progressBar);
            pb.setVisibility(View.VISIBLE);

            if (stdnb.isEditing()) {
                phone_input.setEnabled(false);
                tv_status.setVisibility(View.GONE);
                phone_input.setVisibility(View.VISIBLE);
            }

            bt_cell_item.setVisibility(View.GONE);
        } else {
            if (stdnb.getDevice().getStatus() == 2) {
                bt_cell_item.setText(context.getString(StringResources.icon_trash));
            } else {

                if (stdnb.isEditing()) {
                    tv_status.setVisibility(View.GONE);
                    phone_input.setVisibility(View.VISIBLE);
                    phone_input.setEnabled(true);
                    bt_cell_item.setText(context.getString(StringResources.icon_check));

                    // The mask pattern and the maximum length both come from the session user's
                    // settings, so every row uses the same ones.
                    String format = AppSession.getInstance().getUser().getSettings().getMaskPhone();

                    // The callback is empty; the watcher is kept only so its placeholder can serve
                    // as the hint.
                    PhoneMaskWatcher watcher = PhoneMaskWatcher.Companion.install(phone_input, format, new PhoneMaskWatcher.Callback() {
                        @Override
                        public void onValueChanged(boolean valid, String inputPhoneNumber, String formattedPhoneNumber) {

                        }
                    });


                    phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppSession.getInstance().getUser().getSettings().getMaxPhoneNo())});
                    phone_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Only digits, space, dash, dot, parentheses and plus can be typed, and the
                    // length filter above caps the text at the settings' maximum.
                    phone_input.setKeyListener(DigitsKeyListener.getInstance("0123456789 -.()+"));
                    phone_input.setHint(watcher.getPlaceholder());
                } else {
                    tv_status.setVisibility(View.VISIBLE);
                    phone_input.setVisibility(View.GONE);
                    bt_cell_item.setText(context.getString(StringResources.icon_share));
                }
            }

        }

        LinearLayout llStudentAloneAuth = view.findViewById(ViewIds.llStudentAloneAuth);
        LinearLayout llStudentAloneAuthUntil = view.findViewById(ViewIds.llStudentAloneAuthUntil);
        LinearLayout llStudentAloneAuthLoading = view.findViewById(ViewIds.llStudentAloneAuthLoading);
        CheckBox switchStudentAloneAuth = view.findViewById(ViewIds.switchStudentAloneAuth);
        LinearLayout btnStudentAloneAuthChangeDate = view.findViewById(ViewIds.btnStudentAloneAuthChangeDate);
        ProgressBar progressBarStudentAloneAuth = view.findViewById(ViewIds.progressBarStudentAloneAuth);

        if (goOutAloneMode == 0) {
            llStudentAloneAuth.setVisibility(View.GONE);
            llStudentAloneAuthUntil.setVisibility(View.GONE);
            llStudentAloneAuthLoading.setVisibility(View.GONE);
        } else {

            // While a go-out-alone request is pending only the spinner shows, and the switch and
            // change-date button get no listeners in this row.
            if (stdnb.isLoadingAllowStudentAlone()) {
                //View
                llStudentAloneAuth.setVisibility(View.GONE);
                llStudentAloneAuthUntil.setVisibility(View.GONE);

                //Spinner
                llStudentAloneAuthLoading.setVisibility(View.VISIBLE);
                progressBarStudentAloneAuth.setVisibility(View.VISIBLE);
            } else {
                //View
                llStudentAloneAuth.setVisibility(View.VISIBLE);

                //Spinner
                llStudentAloneAuthLoading.setVisibility(View.GONE);
                progressBarStudentAloneAuth.setVisibility(View.GONE);

                // A value of 0 means not allowed; any other value checks the switch and shows the
                // until row.
                if (stdnb.getStudentAllowedToGoOutAlone() == 0) {
                    switchStudentAloneAuth.setChecked(false);
                    llStudentAloneAuthUntil.setVisibility(View.GONE);
                } else {
                    switchStudentAloneAuth.setChecked(true);
                    llStudentAloneAuthUntil.setVisibility(View.VISIBLE);

                    TextView tvStudentAloneAuthDate = view.findViewById(ViewIds.txtStudentAloneAuthDate);
                    String expirationDate = stdnb.getGoOutAloneExpirationDate();

                    // An empty expiration date, a null parse result and a parse failure all show
                    // the same indeterminate text.
                    if (expirationDate.equals("")) {
                        tvStudentAloneAuthDate.setText(
                                context.getString(StringResources.student_app_authorize_indeterminate)
                        );
                    } else {
                        try {
                            // The stored date is read as year-month-day and shown month first, or
                            // day first when the device language code contains "pt" or "es".
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            Date date = df.parse(expirationDate);

                            String datePattern = "MM/dd/yyyy";
                            if (Locale.getDefault().getLanguage().contains("pt") || Locale.getDefault().getLanguage().contains("es")) {
                                datePattern = "dd/MM/yyyy";
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.US);

                            if (date != null) {
                                tvStudentAloneAuthDate.setText(sdf.format(date));
                            } else {
                                tvStudentAloneAuthDate.setText(
                                        context.getString(StringResources.student_app_authorize_indeterminate)
                                );
                            }
                        } catch (Exception e) {
                            tvStudentAloneAuthDate.setText(
                                    context.getString(StringResources.student_app_authorize_indeterminate)
                            );
                        }
                    }
                }

                // The switch only reports the click; the fragment sends the toggled value and sets
                // the bean's loading flag, which redraws this row as a spinner.
                switchStudentAloneAuth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onAuthorizeToggle(view, position);
                        }
                    }
                });

                btnStudentAloneAuthChangeDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onChangeDateClick(view, position);
                        }
                    }
                });
            }
        }

        return view;
    }

    void setStudents(ArrayList<StudentNotificationBeans> students) {
        this.students = students;
    }

}
