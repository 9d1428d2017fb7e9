package com.galraria.fsf_library.Geofence;

/**
 * One registered fence: its request id, its type (0 close, 1 far) and the student it belongs to.
 */
public class GeofenceEntry {

    private String requestId;
    private int type;
    private String studentId;

    public String getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public String getStudentId() {
        return studentId;
    }
}
