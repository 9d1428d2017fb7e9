/*
 * Holds the views of one student row in a RecyclerView and handles its two buttons. The choose
 * button flips the row's checkbox and the bound student's selected flag, greys or restores the
 * photo, and reports the new selected count to the listener. The add-photo button passes the
 * student's ID to the listener. setStudent must be called when binding, before any click, because
 * both handlers read the student field.
 */
package app.lane.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import com.solranor.fsfbase.beans.StudentBeans;

public class StudentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by setStudent on each bind and read by the click handlers at the moment of the click.
     */
    private StudentBeans student;

    // Callbacks from a student row to its host
    public interface StudentActionListener {
        /**
         * A result above 0 blocks the choose button for this student.
         */
        int checkCovidRestriction(StudentBeans student);
        int getSelectedCount();
        void onSelectedCountChanged(int count);
        void onAddPhotoClicked(String studentID);
        void onSelectionCountChanged(int newCount);
    }

    public final ImageView photoView;
    public final ImageView covidLevelView;
    public final TextView unitView;
    public final TextView studentNameView;
    public final TextView covidFillDateView;

    public final CheckBox selectCheckBox;
    public final RelativeLayout photoBox;
    public final Button addPhotoButton;

    public StudentViewHolder(View itemView, final StudentActionListener listener) {
        super(itemView);
        photoView = itemView.findViewById(ViewIds.iv_photo);
        covidLevelView = itemView.findViewById(ViewIds.iv_covid_level);

        unitView = itemView.findViewById(ViewIds.tv_unit);
        studentNameView = itemView.findViewById(ViewIds.tv_studentName);


        Button chooseButton = itemView.findViewById(ViewIds.btnChooseStudent);
        selectCheckBox = itemView.findViewById(ViewIds.chk_student);
        photoBox = itemView.findViewById(ViewIds.rlBoxPhoto);
        addPhotoButton = itemView.findViewById(ViewIds.btnAddPhoto);
        covidFillDateView = itemView.findViewById(ViewIds.tv_covid_fill_date);

        chooseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The count starts from the listener's current total and moves by one. Without a
            // listener it ends as just -1 or 1 and is not reported anywhere.
            int count = 0;
            if (listener != null) {
                // A student with a COVID restriction cannot be selected or deselected.
                if (listener.checkCovidRestriction(student) > 0) {
                    return;
                }
            }

            if (listener != null) {
                count = listener.getSelectedCount();
            }

            if (selectCheckBox.isChecked()) {
                student.setSelected(false);
                selectCheckBox.setChecked(false);
                // Saturation 0 turns the photo greyscale to mark it unselected; the other branch
                // sets saturation 1, which restores full colour.
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                photoView.setColorFilter(filter);
                count--;
            } else {
                student.setSelected(true);
                selectCheckBox.setChecked(true);
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1);

                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                photoView.setColorFilter(filter);
                count++;
            }

            // Both callbacks receive the same value; for example, 3 selected before checking a row
            // gives 4 to each.
            if (listener != null) {
                listener.onSelectedCountChanged(count);
                listener.onSelectionCountChanged(count);

            }
        }
    });

        addPhotoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddPhotoClicked(student.getStudentID());
            }
        }
    });
}
    public void setStudent(StudentBeans student) {
        this.student = student;
    }

    public void bindPosition(int position) {
    }
}
