// Stand-in for the car head-unit link SDK (not served here): what every request the app sends to the
// head unit has in common. Each request of AppLinkService takes its correlation ID through
// setCorrelationId.
package com.ford.syncV4.proxy.rpc;

public abstract class RpcRequest {
    private Integer correlationId;

    public void setCorrelationId(int correlationId) {
        this.correlationId = correlationId;
    }

    public Integer getCorrelationId() {
        return correlationId;
    }
}
