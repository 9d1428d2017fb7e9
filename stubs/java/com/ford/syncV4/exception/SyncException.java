// Stand-in for the exception of the car head-unit link SDK (not served here). a() gives the reason;
// a null reason stands for any reason AppLinkService does not name.
package com.ford.syncV4.exception;

public class SyncException extends Exception {
    private final a_2 reason;

    public SyncException(String message, a_2 reason) {
        super(message);
        this.reason = reason;
    }

    public a_2 a() {
        return reason;
    }
}
