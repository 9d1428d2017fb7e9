// Stand-in for the car head-unit link SDK (not served here): the HMI status notification: whether the
// app is heard, the HMI level and the system context. Built by the proxy stand-in (SyncProxy).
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
