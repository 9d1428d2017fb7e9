// Stand-in for the car head-unit link SDK (not served here): the request for vehicle data. AppLinkService
// asks for the GPS position with setGps(true) and turns the other item it names, l(...), off. A plain
// holder.
package com.ford.syncV4.proxy.rpc;

public class GetVehicleData extends RpcRequest {
    private boolean gps;
    private boolean otherItem;

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public void l(boolean otherItem) {
        this.otherItem = otherItem;
    }

    public boolean isGps() {
        return gps;
    }

    public boolean isOtherItem() {
        return otherItem;
    }
}
