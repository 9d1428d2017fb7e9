// Stand-in for the car head-unit link SDK (not served here): the HMI status notification: i() whether
// the app is heard, j() the HMI level, k() the system context. Built by the proxy stand-in (b.c.a.d.i).
package com.ford.syncV4.proxy.rpc;

import com.ford.syncV4.proxy.rpc.enums.AudibleState;
import com.ford.syncV4.proxy.rpc.enums.SystemContext;
import com.ford.syncV4.proxy.rpc.enums.HmiLevel;

public class OnHmiStatus {
    private final AudibleState audible;
    private final HmiLevel hmiLevel;
    private final SystemContext context;

    public OnHmiStatus(AudibleState audible, HmiLevel hmiLevel, SystemContext context) {
        this.audible = audible;
        this.hmiLevel = hmiLevel;
        this.context = context;
    }

    public AudibleState getAudibleState() {
        return audible;
    }

    public HmiLevel getHmiLevel() {
        return hmiLevel;
    }

    public SystemContext getSystemContext() {
        return context;
    }
}
