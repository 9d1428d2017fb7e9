// Stand-in for the car head-unit link SDK (not served here): the response to a vehicle data request
// (GetVehicleData): the correlation ID it answers, whether it succeeded and the GPS data (may be null).
// Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

public class GetVehicleDataResponse {
    private final Integer correlationId;
    private final boolean success;
    private final GpsData gps;

    public GetVehicleDataResponse(Integer correlationId, boolean success, GpsData gps) {
        this.correlationId = correlationId;
        this.success = success;
        this.gps = gps;
    }

    public Integer getCorrelationId() {
        return correlationId;
    }

    public boolean isSuccess() {
        return success;
    }

    public GpsData getGps() {
        return gps;
    }
}
