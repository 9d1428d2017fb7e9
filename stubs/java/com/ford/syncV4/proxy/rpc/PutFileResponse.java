// Stand-in for the car head-unit link SDK (not served here): the response to a file upload (PutFile):
// the correlation ID it answers and whether it succeeded. Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

public class PutFileResponse {
    private final Integer correlationId;
    private final boolean success;

    public PutFileResponse(Integer correlationId, boolean success) {
        this.correlationId = correlationId;
        this.success = success;
    }

    public Integer getCorrelationId() {
        return correlationId;
    }

    public boolean isSuccess() {
        return success;
    }
}
