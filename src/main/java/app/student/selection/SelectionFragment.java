package app.student.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.student.detail.StudentDetailFragment;
import app.student.guardians.ui.GuardianFragment;

import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.util.AppSession;

import java.util.ArrayList;

/**
 * Lets the user pick one of the session user's students before a per-student screen opens in the
 * same container. configure(0): the authorizations (GuardianFragment), listing only the students
 * whose kinship is below 2. configure(1): the history (StudentDetailFragment), listing every
 * student.
 */
public class SelectionFragment extends Fragment {

    public static final int MODE_GUARDIANS = 0;
    public static final int MODE_HISTORY = 1;

    private int mode;
    /**
     * For each listed row, the index of its student in the session user's list.
     */
    private final ArrayList<Integer> positions = new ArrayList<>();

    public static SelectionFragment newInstance() {
        return new SelectionFragment();
    }

    /**
     * Must be called before the view is created.
     */
    public void configure(int mode) {
        this.mode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.screen_selection, container, false);

        ArrayList<String> names = new ArrayList<>();
        positions.clear();
        ArrayList<StudentBeans> students = AppSession.getInstance().getUser(requireContext().getApplicationContext()).getStudents();
        for (int i = 0; i < students.size(); i++) {
            if (mode != MODE_GUARDIANS || Integer.parseInt(students.get(i).getKinship()) < 2) {
                names.add(students.get(i).getName());
                positions.add(i);
            }
        }

        ListView list = view.findViewById(ViewIds.lv_students);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                openStudent(positions.get(position));
            }
        });
        return view;
    }

    /**
     * Replaces this screen with the chosen student's screen.
     */
    private void openStudent(int studentPosition) {
        Fragment next;
        if (mode == MODE_GUARDIANS) {
            GuardianFragment guardianFragment = GuardianFragment.newInstance();
            guardianFragment.setStudentPosition(studentPosition);
            next = guardianFragment;
        } else {
            StudentDetailFragment detailFragment = StudentDetailFragment.newInstance();
            detailFragment.setPosition(studentPosition);
            next = detailFragment;
        }
        getParentFragmentManager().beginTransaction().replace(getId(), next).commit();
    }
}
