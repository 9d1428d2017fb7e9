/*
 * setStudents only swaps the list reference, so the caller must notify the adapter for a change to
 * show. Each bind fills a recycled holder from its student. Every view is set, or hidden, on every
 * bind, so no state is left over from the student the holder showed before.
 */
package app.lane.adapter;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.DrawableRes;
import app.resources.LayoutIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solranor.fsfbase.beans.StudentBeans;

import java.util.ArrayList;

/**
 * The lane's horizontal list of students to select for a call. A row shows the photo (grey while
 * not selected), name, grade and, when the school allows it, the add-photo button for a student
 * without a photo and the student's COVID level icon.
 */
public class StudentCallAdapter extends RecyclerView.Adapter<StudentViewHolder> {
    private final Activity activity;
    private final StudentViewHolder.StudentActionListener listener;
    private final boolean showAddPhoto;
    private final int covidLevelMode;
    /**
     * An empty list until setStudents; getItemCount also counts a null list as zero.
     */
    private ArrayList<StudentBeans> students = new ArrayList<>();

    public StudentCallAdapter(Activity activity, StudentViewHolder.StudentActionListener listener, boolean showAddPhoto,
                              int covidLevelMode, int showCovidReportTime, int allowCallWithoutNotification) {
        this.activity = activity;
        this.listener = listener;
        this.showAddPhoto = showAddPhoto;
        this.covidLevelMode = covidLevelMode;
    }

    public void setStudents(ArrayList<StudentBeans> students) {
        this.students = students;
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(LayoutIds.item_student_call, parent, false);
        return new StudentViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        StudentBeans student = students.get(position);
        holder.setStudent(student);
        holder.bindPosition(position);

        holder.studentNameView.setText(student.getName());
        holder.unitView.setText(student.getGrade());
        holder.selectCheckBox.setChecked(student.isSelected());

        // Saturation 1 keeps the photo's colours and 0 turns it grey. The filter is set on every
        // bind, so a reused holder never keeps the previous student's shade.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(student.isSelected() ? 1 : 0);
        holder.photoView.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The placeholder shows while loading, and for students without a photo. CircleCrop makes
        // the photo round. A new Glide load into the same view replaces that view's earlier
        // request.
        RequestOptions options = new RequestOptions().placeholder(DrawableRes.foto).transform(new CircleCrop());
        Glide.with(activity).load(student.getPhoto()).apply(options).into(holder.photoView);

        // A null or empty photo counts as none. The button shows only when the adapter was built
        // with showAddPhoto.
        boolean noPhoto = student.getPhoto() == null || student.getPhoto().equals("");
        holder.addPhotoButton.setVisibility(showAddPhoto && noPhoto ? View.VISIBLE : View.GONE);

        // Only mode 1 shows the level icon; any other mode hides it. The fill-date view is hidden
        // in every case.
        if (covidLevelMode == 1) {
            holder.covidLevelView.setVisibility(View.VISIBLE);
            holder.covidLevelView.setImageResource(covidLevelIcon(student.getRestrictClassToday()));
        } else {
            holder.covidLevelView.setVisibility(View.GONE);
        }
        holder.covidFillDateView.setVisibility(View.GONE);
    }

    // Levels as CallController.getCovidRestrictionLevel reads them: 1 restricted, 2 school rotation, 3 report to fill
    private int covidLevelIcon(int level) {
        // Any level outside 1 to 3, including 0 (no restriction), gets the no-restriction icon.
        switch (level) {
            case 1:
                return DrawableRes.photo_covid_serious;
            case 2:
                return DrawableRes.photo_covid_minor;
            case 3:
                return DrawableRes.photo_covid_no_fill;
            default:
                return DrawableRes.photo_covid_none;
        }
    }

    @Override
    public int getItemCount() {
        return students == null ? 0 : students.size();
    }
}
