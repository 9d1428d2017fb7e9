package com.solranor.fsfbase.beans;

import com.galraria.fsf_library.Beans.Beans.GateBeans;

import java.util.ArrayList;

/**
 * A waiting area of the school as the server sends it: its place (latitude and longitude as text),
 * the radius in metres around it, whether its geofence is on, its gates and the calling hours.
 */
public class WaitingAreaBeans {

    private String id;
    private String name;
    private String latitude;
    private String longitude;
    private double distance;
    private int turnOnFence;
    private ArrayList<GateBeans> gates;
    /**
     * Calling hours as "HH:mm".
     */
    private String startCallTime;
    private String endCallTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }

    public int getTurnOnFence() {
        return turnOnFence;
    }

    public ArrayList<GateBeans> getGates() {
        return gates;
    }

    public String getStartCallTime() {
        return startCallTime;
    }

    public String getEndCallTime() {
        return endCallTime;
    }
}
