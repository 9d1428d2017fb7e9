package com.solranor.fsfbase.beans.SchoolBus;

import com.solranor.fsfbase.beans.DateInfoBeans;

import java.io.Serializable;

/**
 * One bus travel of a student (GetTravelsJson.Info.travels): the student's name, the travel's
 * status (STATUS_*) and the time of its last change as the server sends it. postProcess turns that
 * time into the device's time zone once Gson has filled the object.
 */
public class TravelBeans implements Serializable {
    public static final int STATUS_WAITING_BOARDING = 0;
    public static final int STATUS_ON_BOARD = 1;
    public static final int STATUS_LAND = 2;
    public static final int STATUS_NOT_BOARD = 3;

    private String studentName;
    private int status;
    private DateInfoBeans date;
    private String time = "";

    public String getStudentName() {
        return studentName;
    }

    public int getStatus() {
        return status;
    }

    /** "dd/MM HH:mm" in the device's time zone, "" when the server sent no time. */
    public String getTime() {
        return time;
    }

    public void postProcess() {
        time = date == null ? "" : date.convertTimeZone("dd/MM HH:mm");
    }
}
