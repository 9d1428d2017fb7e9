// Stand-in for the car head-unit link SDK (not served here): the HMI status notification: i() whether
// the app is heard, j() the HMI level, k() the system context. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

import b.c.a.d.n.b2.AudibleState;
import b.c.a.d.n.b2.SystemContext;
import b.c.a.d.n.b2.g_2;

public class h0 {
    private final AudibleState audible;
    private final g_2 hmiLevel;
    private final SystemContext context;

    public h0(AudibleState audible, g_2 hmiLevel, SystemContext context) {
        this.audible = audible;
        this.hmiLevel = hmiLevel;
        this.context = context;
    }

    public AudibleState i() {
        return audible;
    }

    public g_2 j() {
        return hmiLevel;
    }

    public SystemContext k() {
        return context;
    }
}
