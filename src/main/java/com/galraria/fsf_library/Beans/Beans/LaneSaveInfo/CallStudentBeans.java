package com.galraria.fsf_library.Beans.Beans.LaneSaveInfo;

/**
 * One student of a lane call, with the gate the parent chose for him (0 = none).
 */
public class CallStudentBeans {

    private String studentID;
    private int gateID;

    public CallStudentBeans(String studentID, int gateID) {
        this.studentID = studentID;
        this.gateID = gateID;
    }

    public String getStudentID() {
        return studentID;
    }

    public int getGateID() {
        return gateID;
    }
}
