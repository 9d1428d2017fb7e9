package com.galraria.fsf_library.Beans.Beans.LaneSaveInfo;

import java.util.ArrayList;

/**
 * The students of one part of a lane call: those called now, or those scheduled.
 */
public class CalledStudentsBeans {

    private ArrayList<CallStudentBeans> studentBeans = new ArrayList<>();

    public ArrayList<CallStudentBeans> getStudentBeans() {
        return studentBeans;
    }

    /**
     * The student ids separated by commas, as the server takes them.
     */
    public String getStudentIDs() {
        StringBuilder ids = new StringBuilder();
        for (CallStudentBeans student : studentBeans) {
            if (ids.length() > 0)
                ids.append(",");
            ids.append(student.getStudentID());
        }
        return ids.toString();
    }

    /**
     * Student ids with their gates ("id:gate,id:gate"), as the server takes them.
     */
    public String getGateIDs() {
        StringBuilder gates = new StringBuilder();
        for (CallStudentBeans student : studentBeans) {
            if (gates.length() > 0)
                gates.append(",");
            gates.append(student.getStudentID()).append(":").append(student.getGateID());
        }
        return gates.toString();
    }

    @Override
    public String toString() {
        return "[" + getStudentIDs() + "]";
    }
}
