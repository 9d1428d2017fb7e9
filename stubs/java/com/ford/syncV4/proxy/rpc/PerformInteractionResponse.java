// Stand-in for the car head-unit link SDK (not served here): the response to a choice interaction
// (PerformInteraction): whether the driver chose, and the chosen choice ID (null when nothing was
// chosen). Built by the proxy stand-in (SyncProxy).
package com.ford.syncV4.proxy.rpc;

public class PerformInteractionResponse {
    private final boolean success;
    private final Integer choiceId;

    public PerformInteractionResponse(boolean success, Integer choiceId) {
        this.success = success;
        this.choiceId = choiceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getChoiceId() {
        return choiceId;
    }
}
