// Stand-in for an enum of the car head-unit link SDK (not served here): why a SyncException was
// raised, with the two reasons AppLinkService tests for when the proxy closes.
package com.ford.syncV4.exception;

public enum SyncExceptionReason {
    SYNC_PROXY_CYCLED,
    BLUETOOTH_DISABLED
}
