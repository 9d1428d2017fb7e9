// Stand-in for the car head-unit link SDK (not served here): the driver-distraction notification.
// AppLinkService only logs it.
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.DriverDistractionState;

public class g0 {
    private final DriverDistractionState state;

    public g0(DriverDistractionState state) {
        this.state = state;
    }

    public DriverDistractionState i() {
        return state;
    }
}
