package app.student.detail;

import androidx.fragment.app.Fragment;

/**
 * History of one student (screen 3). So far only what the call flow reaches: the student's
 * position in the session's list; the exit records come with the history part.
 */
public class StudentDetailFragment extends Fragment {

    private int position;

    public static StudentDetailFragment newInstance() {
        return new StudentDetailFragment();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
