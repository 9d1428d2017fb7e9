// Stand-in for the car head-unit link SDK (not served here): the driver-distraction notification.
// AppLinkService only logs it.
package b.c.a.d.n;

import b.c.a.d.n.b2.e_2;

public class g0 {
    private final e_2 state;

    public g0(e_2 state) {
        this.state = state;
    }

    public e_2 i() {
        return state;
    }
}
