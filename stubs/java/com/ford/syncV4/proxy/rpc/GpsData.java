// Stand-in for the car head-unit link SDK (not served here): the GPS data of a vehicle data response
// (GetVehicleDataResponse): latitude and longitude. Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

public class GpsData {
    private final double latitude;
    private final double longitude;

    public GpsData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
