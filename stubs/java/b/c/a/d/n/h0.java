// Stand-in for the car head-unit link SDK (not served here): the HMI status notification: i() whether
// the app is heard, j() the HMI level, k() the system context. Built by the proxy stand-in (b.c.a.d.i).
package b.c.a.d.n;

import com.ford.syncV4.proxy.rpc.enums.AudibleState;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;
import com.ford.syncV4.proxy.rpc.enums.HmiLevel;

public class h0 {
    private final AudibleState audible;
    private final HmiLevel hmiLevel;
    private final SystemContext context;

    public h0(AudibleState audible, HmiLevel hmiLevel, SystemContext context) {
        this.audible = audible;
        this.hmiLevel = hmiLevel;
        this.context = context;
    }

    public AudibleState i() {
        return audible;
    }

    public HmiLevel j() {
        return hmiLevel;
    }

    public SystemContext k() {
        return context;
    }
}
