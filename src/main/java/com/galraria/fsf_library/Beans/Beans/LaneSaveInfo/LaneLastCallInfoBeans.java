package com.galraria.fsf_library.Beans.Beans.LaneSaveInfo;

import java.util.ArrayList;

/**
 * What the parent chose at the last lane call (driving or walking, vehicle, gate per student), kept
 * so the next call starts from the same choices.
 */
public class LaneLastCallInfoBeans {

    private boolean driving = true;
    private int vehicleID = -1;
    private ArrayList<GateInfo> gateInfo = new ArrayList<>();

    public boolean isDriving() {
        return driving;
    }

    public void setDriving(boolean driving) {
        this.driving = driving;
    }

    public void setVehicleID(int vehicleID) {
        this.vehicleID = vehicleID;
    }

    public ArrayList<GateInfo> getGateInfo() {
        return gateInfo;
    }

    /**
     * Keeps one entry per student: a new choice replaces the student's earlier one.
     */
    public void addNewGateInfo(String studentID, String waitingAreaID, int gateID, String gateName) {
        for (int i = gateInfo.size() - 1; i >= 0; i--) {
            if (gateInfo.get(i).getStudentID().equals(studentID))
                gateInfo.remove(i);
        }
        gateInfo.add(new GateInfo(studentID, waitingAreaID, gateID, gateName));
    }

    public static class GateInfo {
        private String studentID;
        private String waitingAreaID;
        private int gateID;
        private String gateName;

        public GateInfo(String studentID, String waitingAreaID, int gateID, String gateName) {
            this.studentID = studentID;
            this.waitingAreaID = waitingAreaID;
            this.gateID = gateID;
            this.gateName = gateName;
        }

        public String getStudentID() {
            return studentID;
        }

        public String getWaitingAreaID() {
            return waitingAreaID;
        }

        public int getGateID() {
            return gateID;
        }

        public String getGateName() {
            return gateName;
        }
    }
}
