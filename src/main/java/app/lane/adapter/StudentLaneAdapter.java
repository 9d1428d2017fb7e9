/*
 * List adapter that shows one row per student, with photo, name and the gate of the student's
 * waiting area. Gate names are kept per waiting area in gateNames, rebuilt on construction and in
 * updateStudents. getView matches each student to a waiting area by ID and writes the chosen gate
 * back into the StudentBeans. When the area has gates and no gate is selected yet, it picks the
 * first one.
 */
package app.lane.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.resources.DrawableRes;
import app.resources.FontRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galraria.fsf_library.Beans.Beans.GateBeans;
import com.solranor.fsfbase.beans.StudentBeans;
import com.solranor.fsfbase.beans.WaitingAreaBeans;

import java.util.ArrayList;

public class StudentLaneAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Fixed for the adapter's life; only the student list can be replaced.
     */
    private final ArrayList<WaitingAreaBeans> waitingAreas;
    private ArrayList<StudentBeans> students;
    /**
     * One inner list per waiting area, in the same order as waitingAreas. An area without gates
     * gets an empty list, so the indices stay aligned.
     */
    private ArrayList<ArrayList<String>> gateNames;

    public StudentLaneAdapter(Context context, ArrayList<StudentBeans> students, ArrayList<WaitingAreaBeans> waitingAreas) {
        this.context = context;
        this.waitingAreas = waitingAreas;
        inflater = LayoutInflater.from(context);
        this.students = students;
        buildGateNames();
    }

    private void buildGateNames() {
        gateNames = new ArrayList<>();
        for (WaitingAreaBeans wa : waitingAreas) {
            ArrayList<String> names = new ArrayList<>();
            if (wa.getGates() != null && wa.getGates().size() > 0) {
                for (GateBeans gate : wa.getGates()) {
                    names.add(gate.getName());
                }
            }
            gateNames.add(names);
        }
    }

    /**
     * Replaces the list and rebuilds the gate names but does not call notifyDataSetChanged, so the
     * caller must do that for the list to redraw.
     */
    public void updateStudents(ArrayList<StudentBeans> students) {
        this.students = students;
        buildGateNames();
    }

    @Override
    public int getCount() {
        return this.students.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the student, so a caller that needs the bean must index
        // the list it passed in.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = this.inflater.inflate(
                    LayoutIds.screen_lane_show_info_call_item,null);
        } else {
            view = LayoutInflater
                    .from(this.context.getApplicationContext())
                    .inflate(LayoutIds.screen_lane_show_info_call_item, viewGroup, false);
        }

        TextView tv_gate_name = view.findViewById(ViewIds.tv_gate_name);
        TextView tv_student_name = view.findViewById(ViewIds.tv_student_name);

        TextView tv_down = view.findViewById(ViewIds.tv_down);
        tv_down.setTypeface(ResourcesCompat.getFont(this.context, FontRes.font_awesome5_free_solid_900));

        StudentBeans st = this.students.get(i);

        tv_student_name.setText(st.getName());
        // Only the first waiting area whose ID equals the student's is used.
        // getStudentWaitingAreaID() must not be null, since equals is called on it. If no area
        // matches, the gate view keeps the inflated layout's text.
        for (WaitingAreaBeans wa : waitingAreas) {
            if (st.getStudentWaitingAreaID().equals(wa.getId())) {
                // An area without gates (none listed, or an empty list, as in buildGateNames)
                // shows its own name, and the student's selected gate ID is cleared to 0.
                if (wa.getGates() == null || wa.getGates().size() == 0) {
                    String gateName  = wa.getName();
                    st.setGateSelectedName(gateName);
                    tv_gate_name.setText(gateName);
                    tv_gate_name.setVisibility(View.VISIBLE);
                    st.setGateSelectedID(0);
                    tv_down.setVisibility(View.GONE);
                } else {
                    // A non-zero selected ID is looked up among the area's gates; if no gate has
                    // that ID, the gate text is left as inflated.
                    if (st.getGateSelectedID() != 0) {
                        //search the gate name
                        for (GateBeans gate : wa.getGates()) {
                            if (gate.getId() == st.getGateSelectedID()) {
                                tv_gate_name.setText(gate.getName());
                                break;
                            }
                        }
                    } else {
                        // With no selection yet, the first gate becomes the default and is stored
                        // in the bean, so callers reading the student afterwards see it as
                        // selected.
                        GateBeans gate = wa.getGates().get(0);
                        tv_gate_name.setText(gate.getName());
                        st.setGateSelectedID(gate.getId());
                        st.setGateSelectedName(gate.getName());
                    }
                    tv_gate_name.setVisibility(View.VISIBLE);
                    tv_down.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        ImageView imageView = view.findViewById(ViewIds.iv_foto);
        RequestOptions option = new RequestOptions();
        // The placeholder shows while the photo loads; CircleCrop and then RoundedCorners(50) are
        // applied in that order.
        option.placeholder(DrawableRes.foto).transform(new CircleCrop(),
                new RoundedCorners(50));
        Glide.with(this.context).load(st.getPhoto()).apply(option).into(imageView);
        return view;
    }
}
