// Stand-in for the exception of the car head-unit link SDK (not served here). getReason() gives the
// reason; a null reason stands for any reason AppLinkService does not name.
package com.ford.syncV4.exception;

public class SyncException extends Exception {
    private final SyncExceptionReason reason;

    public SyncException(String message, SyncExceptionReason reason) {
        super(message);
        this.reason = reason;
    }

    public SyncExceptionReason getReason() {
        return reason;
    }
}
