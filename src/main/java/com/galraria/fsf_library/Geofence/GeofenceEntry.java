package com.galraria.fsf_library.Geofence;

/**
 * One registered fence: its request id, its type (0 close, 1 far), the students of its waiting
 * area (ids separated by commas) and its circle.
 */
public class GeofenceEntry {

    private String requestId;
    private int type;
    private String studentId;
    private double latitude;
    private double longitude;
    private float radius;

    public GeofenceEntry(String requestId, int type, String studentId, double latitude, double longitude, float radius) {
        this.requestId = requestId;
        this.type = type;
        this.studentId = studentId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public String getStudentId() {
        return studentId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
