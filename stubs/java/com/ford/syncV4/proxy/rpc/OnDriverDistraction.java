// Stand-in for the car head-unit link SDK (not served here): the driver-distraction notification.
// AppLinkService only logs it.
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;

public class OnDriverDistraction {
    private final DriverDistractionState state;

    public OnDriverDistraction(DriverDistractionState state) {
        this.state = state;
    }

    public DriverDistractionState getState() {
        return state;
    }
}
